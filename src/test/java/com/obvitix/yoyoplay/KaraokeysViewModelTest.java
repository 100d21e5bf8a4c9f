/*
 * Checks that KaraokeysViewModel copies the signed-in user's karaokeys subcollection from
 * Firestore into Room, pages it out as a PagedList, and keeps the count of unplayed notes up to
 * date as Firestore documents change. The seed holds three named notes, fifteen older played ones,
 * and one note under another user that must not show up.
 */
package com.obvitix.yoyoplay;

import android.app.Application;

import androidx.paging.PagedList;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.obvitix.yoyoplay.room.KaraokeyNote;
import com.obvitix.yoyoplay.room.KaraokeyRdb;
import com.obvitix.yoyoplay.ui.main.KaraokeysViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class KaraokeysViewModelTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Only the id, timestamp and played flag vary between notes; the id fills the first argument
     * and two later ones.
     */
    static KaraokeyNote note(String id, long timestamp, boolean played) {
        return new KaraokeyNote(id, "sprite", "", false, "name-" + id, "", "", 20, 16, 0, 0, timestamp,
                true, false, id, id, "app", played, "file:/t.m4a", "", "", "");
    }

    private static List<String> ids(PagedList<KaraokeyNote> list) {
        List<String> ids = new ArrayList<>();
        // Sorting takes page order out of the check. Each entry pairs the stored user_id with its
        // played flag.
        for (KaraokeyNote n : list) ids.add(n.getUser_id() + ":" + n.getPlayed());
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void gamesFillFromFirestoreIntoRoomAndUnplayedAreCounted() {
        String me = TestSupport.signUp("games" + System.nanoTime() + "@example.com").getUid();
        CollectionReference users = FirebaseFirestore.getInstance().collection("users");
        CollectionReference games = users.document(me).collection("karaokeys");
        // Document carol holds a note whose own id is stored-as-other-id. The expected carol:false
        // shows that the document id becomes user_id.
        games.document("carol").set(note("stored-as-other-id", 300, false));
        games.document("alice").set(note("alice", 100, true));
        games.document("bob").set(note("bob", 200, false));
        for (int i = 0; i < 15; i++) games.document("old" + i).set(note("old" + i, i, true));
        // A note under another user: the expected 18 rows, 3 named plus 15 old, show it is not
        // picked up.
        users.document("someone").collection("karaokeys")
                .document("dave").set(note("dave", 400, false));

        KaraokeysViewModel model = new KaraokeysViewModel(app);
        AtomicReference<PagedList<KaraokeyNote>> list = new AtomicReference<>();
        model.getPagedListLiveData().observeForever(list::set);
        // The second page starts after the last note of the first, the older ones.
        TestSupport.waitFor(() -> list.get() != null && list.get().size() == 18);
        // The 18 rows are alice, bob, carol and old0 to old14. After sorting, the named notes come
        // first because a, b and c sort before o.
        assertEquals(Arrays.asList("alice:true", "bob:false", "carol:false"), ids(list.get()).subList(0, 3));
        // Unplayed are bob and carol, so 2; alice and every old note were seeded as played.
        assertEquals(Integer.valueOf(2), model.getNotPlayed().getValue());

        games.document("bob").update("played", true);
        // Waits for Room to reflect the update first: 15 old notes plus alice plus bob make 17
        // played rows. Only then is the count expected to drop to 1.
        RoomWait.until(() -> RoomWait.bg(() -> KaraokeyRdb.getKaraokeyRdbInstance(app).karaokeyDao().getAllUsers())
                .stream().filter(KaraokeyNote::getPlayed).count() == 17);
        TestSupport.waitFor(() -> model.getNotPlayed().getValue() == 1);
        games.document("carol").update("played", true);
        TestSupport.waitFor(() -> model.getNotPlayed().getValue() == 0);
    }
}
