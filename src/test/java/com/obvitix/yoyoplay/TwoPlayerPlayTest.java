/*
 * Plays whole two-player rounds through PlayActivity on Robolectric, with Firestore, file storage
 * in a temporary folder, Room and a shadowed Visualizer. The tests cover a match started from an
 * invite link; a searched player's turn that is recorded, uploaded and mirrored into both users'
 * karaokeys documents and then played by the opponent; and a player-two win with sprites. Setup
 * resets shared state, points storage at the temporary folder, grants audio and storage
 * permissions and seeds sixteen high-ranked players. Helpers sign up a pair, open settings and
 * press Save as sign-in does, and wait on the play screen. runUntil advances the fake clock in
 * steps, because the play flow posts delayed work from other threads.
 */
package com.obvitix.yoyoplay;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.obvitix.yoyoplay.room.KaraokeyNote;
import com.obvitix.yoyoplay.room.UserDao;
import com.obvitix.yoyoplay.room.UserRdb;
import com.obvitix.yoyoplay.ui.main.MainViewModel;
import com.obvitix.yoyoplay.ui.main.PlayFragment;
import com.obvitix.yoyoplay.views.SquareDrawableImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static android.Manifest.permission.MODIFY_AUDIO_SETTINGS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VisualizerShadow.class)
public class TwoPlayerPlayTest {

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    private Application app;
    private UserDao userDao;
    private ActivityController<PlayActivity> controller;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        // Points the storage directory used by these tests at the rule's temporary folder, so each
        // test's uploads land in a folder of their own.
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
        // Granted up front so recording and file access go ahead without a permission prompt.
        shadowOf(app).grantPermissions(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, MODIFY_AUDIO_SETTINGS);
        userDao = UserRdb.getUserRdbInstance(app).userDao();
        // More players rank above a new sign-up than one page of the players list holds.
        for (int p = 1; p <= 16; p++) {
            // Each seeded document comes from player(p, false), so its username is name followed
            // by p and its priority is p.
            FirebaseFirestore.getInstance().collection("users").document("top" + p).set(TestSupport.player(p, false));
        }
    }

    /** The opponent signs up on another device, so only Firestore knows them here; then I sign in. */
    private String[] signUpPair() {
        // nanoTime keeps each email unique, so a sign-up never collides with an account an earlier
        // test created.
        String otherEmail = "bob" + System.nanoTime() + "@example.com";
        String other = newUser(otherEmail);
        // Removing every Room row here is what keeps the opponent out of the local database; the
        // second sign-up then adds only its own row.
        RoomWait.run(userDao::deleteAll);
        return new String[]{otherEmail, other, newUser("ann" + System.nanoTime() + "@example.com")};
    }

    private String newUser(String email) {
        FirebaseUser user = TestSupport.signUp(email);
        TestSupport.addSignedInUser(app, user);
        return user.getUid();
    }

    /** Moves the fake clock on while background threads post, until done holds. */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // At most 400 rounds of 250 ms fake time plus 25 ms real sleep, which is 100 seconds of
        // clock and about 10 of wall time, before the assertion below fails.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(25);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static DocumentSnapshot note(String owner, String other) {
        // Snapshot of users/owner/karaokeys/other; the document may not exist, which callers check
        // with exists.
        return FirebaseFirestore.getInstance().collection("users").document(owner)
                .collection("karaokeys").document(other).get().getResult();
    }

    /** Launches the app, opens the settings screen as sign-in does, and presses Save. */
    private NavController openSearch(Intent intent) {
        controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
        TestSupport.idle();
        NavController nav = Navigation.findNavController(controller.get(), R.id.nav_host_fragment);
        // Navigating to settings and pressing Save puts the user where sign-in leaves them; the
        // destination after Save depends on the intent and the user's state.
        nav.navigate(R.id.settingsFragment);
        TestSupport.idle();
        controller.get().findViewById(R.id.settings_save).performClick();
        TestSupport.idle();
        return nav;
    }

    /** Waits for the play screen to show the opponent's name, once their row reaches Room. */
    private Fragment playWith(String otherEmail) throws InterruptedException {
        // The play fragment is the primary navigation fragment in the NavHost's child manager, not
        // a direct child of the activity.
        Fragment play = controller.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        TextView name = play.requireView().findViewById(R.id.p2_name);
        // The opponent's displayed name is the part of their email before the @.
        runUntil(() -> name.getText().toString().equals(otherEmail.split("@")[0]));
        return play;
    }

    @Test
    public void inviteLinkStartsNewMatchWithPlayerKnownOnlyToFirestore() throws Exception {
        String[] users = signUpPair();
        // The invite carries the opponent's uid in its ref parameter, encoded into the page link's
        // link parameter.
        NavController nav = openSearch(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.PAGE_LINK + "/?link="
                + Uri.encode(Constants.DOMAIN_LINK + "/invite?ref=" + users[1]))));
        // With an invite, Save sends the user straight to the play screen rather than leaving them
        // on settings.
        assertEquals(R.id.navigation_play, nav.getCurrentDestination().getId());
        playWith(users[0]);
    }

    private void openPlay(String otherUid) {
        controller = Robolectric.buildActivity(PlayActivity.class).setup();
        TestSupport.idle();
        Bundle args = new Bundle();
        // The opponent's uid is passed under the database_user string as the argument name.
        args.putString(app.getString(R.string.database_user), otherUid);
        Navigation.findNavController(controller.get(), R.id.nav_host_fragment).navigate(R.id.navigation_play, args);
    }

    @Test
    public void searchedPlayerTurnIsUploadedMirroredThenPlayedByOpponent() throws Exception {
        String[] users = signUpPair();
        String otherEmail = users[0], other = users[1], me = users[2];

        // A real one-second AAC file is written at this external-storage path, then registered
        // with the media shadows: MediaPlayer reports 1000 ms, and the extractor reports one mono
        // 44.1 kHz AAC track.
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        String recorded = dir.getAbsolutePath() + "/AudioRecord.m4a";
        TestSupport.recordTone(recorded);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recorded), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(recorded),
                MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1), new byte[0]);

        // A new player's first start opens their own game; back leads to the search screen.
        NavController nav = openSearch(new Intent(Intent.ACTION_MAIN));
        // Checked through the back stack entry's users argument, which holds my uid.
        assertEquals(me, nav.getCurrentBackStackEntry().getArguments().getString("users"));
        controller.get().onBackPressed();
        TestSupport.idle();
        ((EditText) controller.get().findViewById(R.id.search_field)).setText("bob");
        RecyclerView list = controller.get().findViewById(R.id.listView2);
        // Typing bob leaves only the opponent, since the seeded players are named name1 to name16.
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.comment_username).performClick();
        TestSupport.idle();
        Fragment play = playWith(otherEmail);
        MainViewModel model = new ViewModelProvider(play).get(MainViewModel.class);
        SquareDrawableImageView board = play.requireView().findViewById(R.id.play_view);
        // Waits until getPlay reports true before touching the board.
        TestSupport.waitFor(board::getPlay);
        int[][] grid = model.getGridArr().getValue();
        int row = 0, col = 0;
        // Scans row by row across six columns for the first cell below 5; with grid[0][0] = 9 and
        // grid[0][1] = 3, it stops at row 0, col 1. The grid must hold such a cell.
        while (grid[row][col] >= 5) {
            if (++col == 6) { col = 0; row++; }
        }
        // The board is taken to span the display width in six equal cells; on a 320-pixel-wide
        // display each cell is 53 pixels, and the tap lands at that cell's centre.
        int cell = app.getResources().getDisplayMetrics().widthPixels / 6;
        long t = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cell * col + cell / 2f, cell * row + cell / 2f, 0));
        board.draw(new Canvas(Bitmap.createBitmap(cell * 6, cell * 6, Bitmap.Config.ARGB_8888)));
        // isPlaying may flip only after delayed posts, so the clock is advanced with runUntil
        // rather than idled once.
        runUntil(() -> Boolean.TRUE.equals(model.getIsPlaying().getValue()));

        play.requireView().findViewById(R.id.menu).performClick();
        TestSupport.idle();
        // While playing, pressing the menu button adds no fragment under the menu tag.
        assertNull(play.getParentFragmentManager().findFragmentByTag(app.getString(R.string.menu)));

        // The opponent's copy appears only after the upload finishes, so its existence marks the
        // end of the turn.
        runUntil(() -> note(other, me).exists());
        DocumentSnapshot mine = note(me, other);
        DocumentSnapshot theirs = note(other, me);
        String url = (String) theirs.get("talkey_path");
        // talkey_path is a file URI into the temporary storage folder, and both documents carry
        // the same one.
        assertTrue(url, new File(Uri.parse(url).getPath()).isFile());
        assertEquals(url, mine.get("talkey_path"));
        assertEquals(true, mine.get("played"));
        assertEquals(false, theirs.get("played"));
        assertEquals(me, theirs.get("player_one"));
        // map_sel records the tapped cell as row,col followed by a tilde, for example 0,1~ for row
        // 0, column 1.
        assertEquals(row + "," + col + "~", theirs.get("map_sel"));
        // After the move, map_now must differ from Constants.ZERO_SUM.
        assertNotEquals(Constants.ZERO_SUM, theirs.get("map_now"));

        // The first device's activity is torn down before signing in as the opponent with the
        // password TestSupport.signUp always uses.
        controller.pause().stop().destroy();
        FirebaseAuth.getInstance().signOut();
        FirebaseAuth.getInstance().signInWithEmailAndPassword(otherEmail, "secret1");
        TestSupport.waitFor(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
        // The uploaded file is registered with a 1000 ms duration and a 100 ms preparation delay,
        // so the opponent's player can prepare and finish it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 100));
        openPlay(me);
        // The turn counts as played once the opponent's own document shows played as true.
        runUntil(() -> Boolean.TRUE.equals(note(other, me).get("played")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void playerTwoWinWithSpritesIsCountedOnceAndLeavesNoSpriteObserver() throws Exception {
        // The same strip file is used as my sprite and in the seeded game row, so both players
        // draw from one image.
        String strip = TestSupport.writeStrip(app);
        String me = TestSupport.signUpWithSprite(app, "dee" + System.nanoTime() + "@example.com", strip).getUid();
        String other = "cy" + System.nanoTime();
        // Both board fields of the seeded game get this same string.
        String board = "999999~999999~999999~999999~999999~999900";
        FirebaseFirestore.getInstance().collection("users").document(me).collection("karaokeys").document(other).set(
                new KaraokeyNote(other, strip, "", false, "cy", "", "", 2, 34, 0, 0, 1L, true, true,
                        other, other, app.getPackageName(), true, "", board, board, ""));
        // switch_mode is turned on in the menu preferences before the play screen opens.
        app.getSharedPreferences(app.getString(R.string.menu), Context.MODE_PRIVATE).edit()
                .putBoolean(app.getString(R.string.switch_mode), true).commit();
        openPlay(other);
        // A task at a time: a win counted again is saved again, and the screen never settles.
        MainViewModel model = null;
        int rounds = 0;
        // Stops at a second counted win, after 300 steps with mojis set, or after 5000 tasks,
        // whichever comes first, so a double-counted win reaches 2 and fails the assertion below.
        for (int i = 0; i < 5000 && wins(me, other) < 2 && rounds < 300; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(2);
            Fragment play = controller.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                    .getChildFragmentManager().getPrimaryNavigationFragment();
            // The ViewModel is looked up again on every step, since the play fragment may not be
            // the current destination yet.
            if (play instanceof PlayFragment) model = new ViewModelProvider(play).get(MainViewModel.class);
            if (model != null && model.getMojis().getValue() != null) rounds++;
        }
        // os_two is read through Number, so a stored long or integer both compare.
        assertEquals(1, wins(me, other));

        Navigation.findNavController(controller.get(), R.id.nav_host_fragment).popBackStack();
        TestSupport.idle();
        // Once the play screen is popped, nothing may still observe mojis.
        assertFalse(model.getMojis().hasObservers());
    }

    private int wins(String owner, String other) {
        // intValue is called directly on the field, so the document and its os_two field must
        // exist.
        return ((Number) note(owner, other).get("os_two")).intValue();
    }
}
