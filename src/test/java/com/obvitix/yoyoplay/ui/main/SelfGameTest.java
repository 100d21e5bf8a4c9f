/*
 * Plays self games end to end through PlayActivity and PlayFragment. A test signs in, calls
 * device() where recording is needed, may seed a saved game, then openPlay() navigates to the play
 * screen with the user's own id. Taps on board cells and the fake MediaPlayer and Visualizer
 * callbacks drive a turn. Results are read from screen text, the view model's grid, the saved
 * Firestore note, the Room row and the menu preferences. current() and the helpers built on it
 * assume the play screen is the primary fragment in the navigation host.
 */
package com.obvitix.yoyoplay.ui.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.obvitix.yoyoplay.Constants;
import com.obvitix.yoyoplay.PlayActivity;
import com.obvitix.yoyoplay.R;
import com.obvitix.yoyoplay.TestSupport;
import com.obvitix.yoyoplay.VisualizerShadow;
import com.obvitix.yoyoplay.room.KaraokeyNote;
import com.obvitix.yoyoplay.room.KaraokeyRdb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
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
public class SelfGameTest {

    /**
     * Column 5 is all 9s, and column 2 holds a 4 at row 2 and 9s at rows 3 and 4, so 28 cells are
     * below 5 and 8 are at 5 or above.
     */
    private static final String BOARD = "000009~000009~004009~009009~009009~000009";
    private Application app;
    private String uid;
    private PlayActivity activity;
    /**
     * Filled in creation order, so playNewest(n) takes the n-th player made in the test.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** The device: granted permissions, full music volume, a recorded take and its media info. */
    private void device() throws Exception {
        // Grants the audio and storage permissions the recording path checks; one test later
        // denies them again.
        shadowOf(app).grantPermissions(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, MODIFY_AUDIO_SETTINGS);
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
        new File(dir).mkdirs();
        String take = dir + "/AudioRecord.m4a";
        TestSupport.recordTone(take);
        // Both the recorded take and the output file get a 1000 ms media entry, so either can be
        // prepared by a player.
        for (String path : new String[]{take, dir + "/AudioOutput.m4a"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(path)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
        format.setLong(MediaFormat.KEY_DURATION, 1_000_000L);
        // The extractor sees the take as one second of mono 44.1 kHz AAC.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(take), format, new byte[0]);
    }

    private static void tickUntil(BooleanSupplier done) {
        TestSupport.waitFor(() -> {
            // Each poll moves the main looper on by one second, so delayed work posted there runs
            // while the test waits.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return done.getAsBoolean();
        });
    }

    /** The board's cell size: a sixth of the screen width. */
    private int square() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels / 6;
    }

    /** Taps the board cell (row, col) and lets the view draw a frame, as the screen would. */
    private void tap(int row, int col) {
        View board = current().requireView().findViewById(R.id.play_view);
        int square = square();
        // The touch lands in the middle of the cell, with x from the column and y from the row:
        // with 80-pixel cells, tap(2, 2) touches (200, 200).
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                square * col + square / 2f, square * row + square / 2f, 0));
        board.draw(new Canvas(Bitmap.createBitmap(square * 6, square * 6, Bitmap.Config.ARGB_8888)));
        TestSupport.idle();
    }

    /** The device plays the newest player: it reports prepared and starts. */
    private MediaPlayer playNewest(int count) {
        // Waits for the count-th player to exist, then uses it rather than the last one, in case
        // more players are created meanwhile.
        TestSupport.waitFor(() -> players.size() >= count);
        MediaPlayer player = players.get(count - 1);
        shadowOf(player).invokePreparedListener();
        TestSupport.waitFor(() -> player.isPlaying() && VisualizerShadow.capturing());
        return player;
    }

    private static ShadowVisualizer.VisualizerSource fft(int first) {
        return new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                fft[0] = (byte) first;
                return 0;
            }
        };
    }

    private PlayFragment openPlay() {
        // The activity is built only once; later calls reuse it and navigate again.
        if (activity == null) activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString(app.getString(R.string.database_user), uid);
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.navigation_play, bundle);
        // The menu button showing the play label marks the screen as ready.
        TestSupport.waitFor(() -> app.getString(R.string.play).equals(text(R.id.menu)));
        return current();
    }

    /** A self game saved earlier at this level with this board. */
    private void seedGame(int level, String board) {
        KaraokeyNote note = new KaraokeyNote(uid, Constants.DEFAULT_SPRITE, "", false, "me", "", "", 0, 0, 0, 0,
                1L, true, false, uid, uid, app.getPackageName(), true, String.valueOf(level), board, board, "");
        // Written at users/uid/karaokeys/uid, the same document savedNote reads.
        FirebaseFirestore.getInstance().collection("users").document(uid).collection("karaokeys").document(uid).set(note);
    }

    /** The colour the board shows at the centre of cell (0, 0), and the strip frame it would have. */
    private int[] cornerCell() {
        View board = current().requireView().findViewById(R.id.play_view);
        int square = square();
        Bitmap shot = Bitmap.createBitmap(square * 6, square * 6, Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(shot));
        // The expected frame is picked by cell (0,0)'s value modulo 5 from the strip frames in
        // TestSupport.
        return new int[]{shot.getPixel(square / 2, square / 2), TestSupport.STRIP[current().mViewModel.getGridArr().getValue()[0][0] % 5]};
    }

    private void menu(int button) {
        click(R.id.menu);
        // The menu is a fragment found by its tag, the menu string, in the play screen's parent
        // fragment manager.
        Fragment menu = current().getParentFragmentManager().findFragmentByTag(app.getString(R.string.menu));
        menu.requireView().findViewById(button).performClick();
        TestSupport.idle();
    }

    private void click(int id) {
        current().requireView().findViewById(id).performClick();
        TestSupport.idle();
    }

    private int level() {
        // Reads 0 when no level has been saved.
        return prefs(R.string.menu).getInt(app.getString(R.string.level), 0);
    }

    private KaraokeyNote savedNote() {
        // Reads the result of the get straight away, so the document must be available without
        // waiting.
        return FirebaseFirestore.getInstance().collection("users").document(uid)
                .collection("karaokeys").document(uid).get().getResult().toObject(KaraokeyNote.class);
    }

    private SharedPreferences prefs(int name) {
        return app.getSharedPreferences(app.getString(name), Context.MODE_PRIVATE);
    }

    private void signIn(String email) {
        FirebaseUser user = TestSupport.signUp(email);
        uid = user.getUid();
        // Registers the account with the app as well, so the play screen treats it as the
        // signed-in user.
        TestSupport.addSignedInUser(app, user);
    }

    private PlayFragment current() {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return (PlayFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private String text(int id) {
        return ((TextView) current().requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void newSelfGameStartsAtLevelOneInTalkeyMode() {
        signIn("fresh@example.com");
        // Level 7 and switch_mode true are preset so the test can show that a new self game resets
        // both.
        prefs(R.string.menu).edit().putInt(app.getString(R.string.level), 7)
                .putBoolean(app.getString(R.string.switch_mode), true).commit();
        activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
        // Waits until the activity has stored the user's own id as invite_ref.
        TestSupport.waitFor(() -> uid.equals(prefs(R.string.settings).getString(app.getString(R.string.invite_ref), "")));
        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        nav.navigate(R.id.searchFragment);
        // Although the test asks for the search screen, it ends up on the play screen for a fresh
        // account.
        TestSupport.waitFor(() -> nav.getCurrentDestination().getId() == R.id.navigation_play);
        TestSupport.waitFor(() -> app.getString(R.string.play).equals(text(R.id.menu)));
        assertEquals(app.getString(R.string.level) + " 1", text(R.id.level));
        assertEquals(1, level());
        assertFalse(prefs(R.string.menu).getBoolean(app.getString(R.string.switch_mode), true));
        PlayFragment play = current();
        // A new board always splits its 36 cells between the two scores.
        assertEquals(36, play.mViewModel.getCurrentScore().getValue() + play.mViewModel.getOtherScore().getValue());
        assertNull(play.mViewModel.getMojis().getValue());
    }

    @Test
    public void aTurnRecordsPlaysBackFlipsCellsAndSavesTheNote() throws Exception {
        signIn("turn@example.com");
        device();
        PlayFragment play = openPlay();
        MainViewModel vm = play.mViewModel;
        vm.mapGrid(null, BOARD);
        // Tapping (0,5), a 9 cell, leaves the timer at "0" after two seconds.
        tap(0, 5);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0", text(R.id.time));
        tap(2, 2);
        tickUntil(() -> vm.getIsPlaying().getValue());
        playNewest(1);
        // A capture with first byte 30 sets the picked cell (2,2) to 3 and turns the 9s below it
        // at rows 3 and 4 into 4s, so the low count goes from 28 to 30.
        VisualizerShadow.last.setSource(fft(30));
        VisualizerShadow.last.triggerDataCapture();
        int[][] grid = vm.getGridArr().getValue();
        assertEquals(3, grid[2][2]);
        assertEquals(4, grid[3][2]);
        assertEquals(4, grid[4][2]);
        assertEquals("30", text(R.id.score1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The second player's capture at 50 leaves the grid as the first capture left it; the
        // saved map_now shows the same board.
        playNewest(2);
        VisualizerShadow.last.setSource(fft(50));
        VisualizerShadow.last.triggerDataCapture();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String expected = "000009~000009~003009~004009~004009~000009";
        KaraokeyNote note = savedNote();
        assertEquals(expected, note.getMap_now());
        assertEquals(30, note.getScore_one());
        // Scores saved are 30 cells below 5 and 6 at 5 or above.
        assertEquals(6, note.getScore_two());
        assertEquals("1", note.getTalkey_path());
        AtomicReference<KaraokeyNote> row = new AtomicReference<>();
        // The Room copy is read through observeForever because the DAO returns LiveData, which
        // only delivers to an active observer.
        KaraokeyRdb.getKaraokeyRdbInstance(app).karaokeyDao().getUser(uid).observeForever(row::set);
        TestSupport.waitFor(() -> row.get() != null);
        assertEquals(expected, row.get().getMap_now());
    }

    @Test
    public void permissionsGrantedOnThePlayScreenStartTheRecordingAskedFor() throws Exception {
        signIn("ask@example.com");
        device();
        // Denying the permissions makes opening the play screen ask for them; that first request
        // is answered with denied.
        shadowOf(app).denyPermissions(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, MODIFY_AUDIO_SETTINGS);
        MainViewModel vm = openPlay().mViewModel;
        answerPermissionDialog(PackageManager.PERMISSION_DENIED);
        vm.mapGrid(null, BOARD);
        tap(2, 2);
        shadowOf(app).grantPermissions(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, MODIFY_AUDIO_SETTINGS);
        // Only after this grant does the earlier tap's recording start.
        answerPermissionDialog(PackageManager.PERMISSION_GRANTED);
        tickUntil(() -> vm.getIsPlaying().getValue());
    }

    /** The device's permission dialog gives one answer to all that the screen's last request asked. */
    private void answerPermissionDialog(int answer) {
        ShadowActivity.IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        // Uses the extras of the activity-result permission request, so every permission asked
        // gets the same answer back.
        String[] asked = dialog.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[asked.length];
        Arrays.fill(results, answer);
        shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        TestSupport.idle();
    }

    /** The device's microphone is busy: starting fails, and so does stopping a recorder that never started. */
    @Implements(MediaRecorder.class)
    public static class BusyMicrophone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            throw new IllegalStateException("microphone busy");
        }

        @Implementation
        @Override
        protected void stop() {
            if (getState() != STATE_RECORDING) throw new IllegalStateException("not recording");
            super.stop();
        }
    }

    @Test
    @Config(shadows = {VisualizerShadow.class, BusyMicrophone.class})
    public void aRecordingThatCannotStartLeavesNothingToStopWhenTheScreenCloses() throws Exception {
        signIn("busy@example.com");
        device();
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class).setup();
        activity = controller.get();
        MainViewModel vm = openPlay().mViewModel;
        vm.mapGrid(null, BOARD);
        tap(2, 2);
        // Pausing and stopping the screen after the failed start must not throw, and the timer
        // still reads "0".
        controller.pause().stop();
        assertEquals("0", text(R.id.time));
    }

    @Test
    public void aWinAboveThirtyTwoRaisesTheLevelAndALossDoesNot() {
        signIn("win@example.com");
        // 34 cells at 9 and two at 0 give a loss, and pressing level_up keeps level 3.
        seedGame(3, "999999~999999~999999~999999~999999~999900");
        openPlay();
        assertEquals(app.getString(R.string.game_over), text(R.id.result_text));
        click(R.id.level_up);
        assertEquals(3, level());
        // The reverse board, with 34 cells at 0, scores 34, above 32, so level_up offers level 8,
        // saves "8" in the note and returns to the welcome screen.
        seedGame(7, "000000~000000~000000~000000~000000~000099");
        openPlay();
        assertEquals("34", text(R.id.score1));
        assertEquals(View.VISIBLE, current().requireView().findViewById(R.id.result_holder).getVisibility());
        assertEquals(app.getString(R.string.level) + " 8", text(R.id.level_up));
        click(R.id.level_up);
        assertEquals(8, level());
        assertEquals("8", savedNote().getTalkey_path());
        assertEquals(R.id.welcomeFragment, Navigation.findNavController(activity, R.id.nav_host_fragment)
                .getCurrentDestination().getId());
    }

    @Test
    public void theBonusFromLevelElevenGivesExtraRecordingTimeOnce() throws Exception {
        signIn("bonus@example.com");
        device();
        // A game seeded at level 11 shows the bonus button.
        seedGame(11, BOARD);
        openPlay();
        View bonus = current().requireView().findViewById(R.id.bonus);
        assertEquals(View.VISIBLE, bonus.getVisibility());
        click(R.id.bonus);
        // The bonus sets six seconds of recording time on screen and in the extra_time preference.
        assertEquals("6", text(R.id.time));
        assertEquals(6, prefs(R.string.menu).getInt(app.getString(R.string.extra_time), 0));
        Navigation.findNavController(activity, R.id.nav_host_fragment).popBackStack();
        openPlay();
        // On the next visit the bonus is hidden, yet a recording still starts at six seconds.
        assertEquals(View.GONE, current().requireView().findViewById(R.id.bonus).getVisibility());
        MainViewModel vm = current().mViewModel;
        tap(2, 2);
        tickUntil(() -> vm.getIsPlaying().getValue());
        assertEquals("6", text(R.id.time));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theGameMenuSwitchesBetweenTalkeyAndLoadedSprites() throws Exception {
        // The account is set up with a strip of sprite frames, so the board draws cells from the
        // strip.
        uid = TestSupport.signUpWithSprite(app, "sprite@example.com", TestSupport.writeStrip(app)).getUid();
        openPlay();
        int[] cell = cornerCell();
        assertEquals(cell[1], cell[0]);
        // The info button leaves switch_mode true, and the first mode press turns it off, so the
        // corner cell is no longer drawn from the strip.
        menu(R.id.info);
        assertTrue(prefs(R.string.menu).getBoolean(app.getString(R.string.switch_mode), false));
        menu(R.id.mode);
        assertFalse(prefs(R.string.menu).getBoolean(app.getString(R.string.switch_mode), true));
        cell = cornerCell();
        assertNotEquals(cell[1], cell[0]);
        // A second mode press brings the strip frames back once the screen is ready again.
        menu(R.id.mode);
        TestSupport.waitFor(() -> app.getString(R.string.play).equals(text(R.id.menu)));
        cell = cornerCell();
        assertEquals(cell[1], cell[0]);
    }
}
