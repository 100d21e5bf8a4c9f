/*
 * Checks MainRepo's writes for the signed-in user. addDoc is expected to store the user's own note
 * once under their karaokeys, marked played, and to raise their priority field in Firestore.
 * Updates aimed at a user with no note must create nothing on either side.
 */
package com.obvitix.yoyoplay;

import android.app.Application;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.obvitix.yoyoplay.repostories.MainRepo;
import com.obvitix.yoyoplay.room.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MainRepoTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void selfNoteIsWrittenOnceRaisesPriorityAndMissingNotesAreNotCreated() {
        String me = TestSupport.signUp("repo" + System.nanoTime() + "@example.com").getUid();
        CollectionReference users = FirebaseFirestore.getInstance().collection("users");
        // The remote priority is 9 while the local UserEntity says 4. The expected 5 is 4 + 1, so
        // the new priority comes from the entity, not from the document.
        users.document(me).set(Collections.singletonMap("priority", 9L));
        MainRepo repo = new MainRepo(app);
        UserEntity self = new UserEntity(me, "sprite", "", false, "me", "", "", 4);

        repo.addDoc(KaraokeysViewModelTest.note(me, 0, false), self, true);
        CollectionReference mine = users.document(me).collection("karaokeys");
        assertEquals(1, mine.get().getResult().size());
        // The note was built unplayed, yet the stored copy is expected to have played set to true.
        assertEquals(true, mine.document(me).get().getResult().get("played"));
        assertEquals(5L, users.document(me).get().getResult().get("priority"));

        // Neither call may create a stranger document in the user's list, nor the user's document
        // in the stranger's list.
        repo.updateDocPlayed("stranger");
        repo.updateDocOnline(true, true, "stranger");
        assertFalse(mine.document("stranger").get().getResult().exists());
        assertFalse(users.document("stranger").collection("karaokeys").document(me).get().getResult().exists());
    }
}
