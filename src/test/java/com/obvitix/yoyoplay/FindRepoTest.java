/*
 * Checks that the search side fills the local user table from Firestore. setUp seeds documents u01
 * to u20 with priorities 1 to 20, the signed-in user with priority 12, and a document shop built
 * with the second argument true. Each test then reads back the ids Room holds. The expected lists
 * show that neither the signed-in user nor shop reaches the table, and that rows come back by
 * descending priority.
 */
package com.obvitix.yoyoplay;

import android.app.Application;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.obvitix.yoyoplay.repostories.FindRepo;
import com.obvitix.yoyoplay.room.UserDao;
import com.obvitix.yoyoplay.room.UserEntity;
import com.obvitix.yoyoplay.room.UserRdb;
import com.obvitix.yoyoplay.ui.main.SearchViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FindRepoTest {

    private Application app;
    private UserDao userDao;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        userDao = UserRdb.getUserRdbInstance(app).userDao();
        String me = TestSupport.signUp("find" + System.nanoTime() + "@example.com").getUid();
        CollectionReference users = FirebaseFirestore.getInstance().collection("users");
        // %02d keeps the ids two digits wide, u01 to u20, the same form that range builds.
        for (int p = 1; p <= 20; p++) users.document(String.format("u%02d", p)).set(TestSupport.player(p, false));
        users.document(me).set(TestSupport.player(12, false));
        users.document("shop").set(TestSupport.player(99, true));
    }

    /**
     * Loads every row off the main thread through RoomWait.bg and keeps only the Firestore ids, in
     * the order the DAO returns them.
     */
    private List<String> rows() {
        List<String> ids = new ArrayList<>();
        for (UserEntity u : RoomWait.bg(userDao::getAllUsers)) ids.add(u.getUser_id());
        return ids;
    }

    /**
     * Inclusive and descending: range(20, 7) gives 14 ids, u20 down to u07.
     */
    private static List<String> range(int from, int downTo) {
        List<String> ids = new ArrayList<>();
        for (int p = from; p >= downTo; p--) ids.add(String.format("u%02d", p));
        return ids;
    }

    @Test
    public void searchScreenPagesNonBizUsersByPriorityWithoutMe() throws Exception {
        new SearchViewModel(app);
        RoomWait.until(() -> rows().size() == 20);
        // Waits a little longer, so any late write would show up as an extra row in the
        // comparison.
        Thread.sleep(200);
        assertEquals(range(20, 1), rows());
    }

    @Test
    public void firstPageIsFifteenLessMeWithDefaultsAndAGoneCursorLoadsNothing() throws Exception {
        FindRepo repo = new FindRepo(app);
        // A starting document id that does not exist must load nothing, so the table stays empty.
        repo.getAllUsers("deleted-user");
        TestSupport.idle();
        Thread.sleep(200);
        assertTrue(rows().isEmpty());
        repo.getAllUsers(null);
        // A page of 15 by priority is u20 down to u07 plus the signed-in user, who ties u12 at 12.
        // With that user left out, 14 rows remain.
        RoomWait.until(() -> rows().size() == 14);
        Thread.sleep(200);
        assertEquals(range(20, 7), rows());
        UserEntity first = RoomWait.bg(userDao::getAllUsers).get(0);
        assertEquals(Constants.DEFAULT_SPRITE, first.getSprite());
        assertEquals("", first.getProfile_photo());
        assertEquals(20, first.getPriority());
    }
}
