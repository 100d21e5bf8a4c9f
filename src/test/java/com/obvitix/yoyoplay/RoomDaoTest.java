/*
 * Exercises the two Room DAOs through their real singletons on Robolectric: single-row lookups,
 * last-row and paged listings, in-place updates and deleteAll. Writes run on a worker thread
 * through RoomWait, LiveData answers are read with RoomWait.first, and paged lists are collected
 * by paged, which builds a LivePagedListBuilder and waits until the list reaches the expected
 * size. TestSupport.reset clears the cached database instances before each test, so each test
 * builds its databases for the current application.
 */
package com.obvitix.yoyoplay;

import android.app.Application;

import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.obvitix.yoyoplay.room.KaraokeyDao;
import com.obvitix.yoyoplay.room.KaraokeyNote;
import com.obvitix.yoyoplay.room.KaraokeyRdb;
import com.obvitix.yoyoplay.room.UserDao;
import com.obvitix.yoyoplay.room.UserEntity;
import com.obvitix.yoyoplay.room.UserRdb;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RoomDaoTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private static UserEntity user(String id, String name) {
        // Only the id and username vary; every other field is fixed, so rows differ only in what
        // the assertions read.
        return new UserEntity(id, "sprite", "", false, name, "", "", 0);
    }

    private static <T> List<String> paged(androidx.paging.DataSource.Factory<Integer, T> factory,
                                          java.util.function.Function<T, String> key, int size) {
        AtomicReference<PagedList<T>> list = new AtomicReference<>();
        // A page size of 10 covers every row these tests insert, so the first loaded list is the
        // whole table.
        new LivePagedListBuilder<>(factory, 10).build().observeForever(list::set);
        // Waits for the exact size, so a list delivered before all rows are loaded is never read.
        TestSupport.waitFor(() -> list.get() != null && list.get().size() == size);
        List<String> keys = new ArrayList<>();
        for (T item : list.get()) keys.add(key.apply(item));
        return keys;
    }

    @Test
    public void userRowsKeepTheFirstCopyOfAnIdAndListInInsertOrder() {
        UserDao dao = UserRdb.getUserRdbInstance(app).userDao();
        // Before any insert, the last-user query delivers null, which first passes straight
        // through.
        assertNull(RoomWait.first(dao.getLastUser()));
        RoomWait.run(() -> {
            dao.insert(user("zed", "Zed"));
            dao.insert(user("amy", "Amy"));
            // A second insert with the id zed is ignored, so the stored name stays Zed and the
            // listing keeps three rows in insertion order.
            dao.insert(user("zed", "Other"));
            dao.insert(user("kim", "Kim"));
        });
        assertEquals("Zed", RoomWait.first(dao.getUser("zed")).getUsername());
        assertNull(RoomWait.first(dao.getUser("nobody")));
        // The last user is the row inserted last, kim, not the id that sorts last.
        assertEquals("kim", RoomWait.first(dao.getLastUser()).getUser_id());
        assertEquals(Arrays.asList("zed", "amy", "kim"), paged(dao.getUserData(), UserEntity::getUser_id, 3));
        RoomWait.run(dao::deleteAll);
        // getAllUsers returns a plain list, so it is read on a worker thread through RoomWait.bg.
        assertTrue(RoomWait.bg(dao::getAllUsers).isEmpty());
    }

    @Test
    public void gameRowsUpdateInPlaceOnlyForAKnownIdAndClear() {
        KaraokeyDao dao = KaraokeyRdb.getKaraokeyRdbInstance(app).karaokeyDao();
        RoomWait.run(() -> {
            dao.insert(KaraokeysViewModelTest.note("zed", 1, false));
            dao.insert(KaraokeysViewModelTest.note("amy", 2, false));
            dao.update(KaraokeysViewModelTest.note("zed", 5, true));
            // Updating an id that was never inserted adds no row, which the null lookup below
            // confirms.
            dao.update(KaraokeysViewModelTest.note("nobody", 9, true));
        });
        KaraokeyNote stored = RoomWait.first(dao.getUser("zed"));
        assertEquals(5, stored.getTimestamp());
        assertTrue(stored.getPlayed());
        assertNull(RoomWait.first(dao.getUser("nobody")));
        List<String> listed = paged(dao.getUserData(), KaraokeyNote::getUser_id, 2);
        // Sorted before comparing, because the test makes no claim about the order in which the
        // game listing returns rows.
        Collections.sort(listed);
        assertEquals(Arrays.asList("amy", "zed"), listed);
        RoomWait.run(dao::deleteAll);
        assertTrue(RoomWait.bg(dao::getAllUsers).isEmpty());
    }
}
