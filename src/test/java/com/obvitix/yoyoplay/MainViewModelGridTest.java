package com.obvitix.yoyoplay;

import android.app.Application;

import com.obvitix.yoyoplay.room.KaraokeyNote;
import com.obvitix.yoyoplay.room.UserEntity;
import com.obvitix.yoyoplay.ui.main.MainViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainViewModelGridTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void gridIsScoredAndSavedAsSixRowsWithTheLastSaveMovedBack() {
        String me = TestSupport.signUp("grid" + System.nanoTime() + "@example.com").getUid();
        MainViewModel model = new MainViewModel(app);
        model.getGridArr();
        model.getCurrentScore();
        model.getOtherScore();
        String first = "012345~678012~345678~000000~888888~444555";
        model.mapGrid(null, first);
        assertEquals(Integer.valueOf(19), model.getCurrentScore().getValue());
        assertEquals(Integer.valueOf(17), model.getOtherScore().getValue());
        assertEquals(8, model.getGridArr().getValue()[1][2]);

        KaraokeyNote note = KaraokeysViewModelTest.note("rival", 0, false);
        UserEntity self = new UserEntity(me, "sprite", "", false, "me", "", "", 0);
        model.setDoc(note, self, false);
        assertEquals(first, note.getMap_back());
        assertEquals(first, note.getMap_now());

        String second = "555555~555555~555555~555555~555555~555551";
        model.mapGrid(null, second);
        model.setDoc(note, self, false);
        assertEquals(first, note.getMap_back());
        assertEquals(second, note.getMap_now());
        assertEquals(Integer.valueOf(1), model.getCurrentScore().getValue());
    }
}
