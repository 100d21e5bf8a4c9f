/*
 * Exercises MainViewModel's rules for a 6x6 board of digit cells without any screen. Boards are
 * written as six rows of six digits joined by '~', the form that mapGrid reads and encode writes
 * back. setUp resets shared test state, signs up a fresh account, records each MediaPlayer as it
 * is created, registers the sound file and sets music volume to its maximum. The loudness tests
 * call play() first, so the visualizer is capturing, then pick cells with gridPos and push one FFT
 * byte through capture(). The scores count cells below 5 for the current side and cells at 5 or
 * above for the other.
 */
package com.obvitix.yoyoplay.ui.main;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;

import com.obvitix.yoyoplay.Constants;
import com.obvitix.yoyoplay.R;
import com.obvitix.yoyoplay.TestSupport;
import com.obvitix.yoyoplay.VisualizerShadow;
import com.obvitix.yoyoplay.room.KaraokeyNote;
import com.obvitix.yoyoplay.room.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VisualizerShadow.class)
public class GridRulesTest {

    private static final String SOUND = "/sdcard/take.m4a";
    private Application app;
    private MainViewModel vm;
    /**
     * Filled in creation order by the create listener, so the last entry is the player made by the
     * latest initAudioRec or replay.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private AudioManager audio;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        TestSupport.signUp("rules" + System.nanoTime() + "@example.com");
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // MediaInfo(1000, 0) gives the sound a 1000 ms duration and no preparation delay, so the
        // player can be prepared at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(SOUND)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        audio = app.getSystemService(AudioManager.class);
        // Volume starts at the maximum because the loudness test shows the volume changes how a
        // capture is scored.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        vm = new MainViewModel(app);
        // Each getter is called once before any test reads its value directly.
        vm.getGridArr();
        vm.getCurrentScore();
        vm.getOtherScore();
        vm.getIsPlaying();
        vm.getTimeCounter();
        vm.getUploadNow();
    }

    /** Plays the sound file as the device would, so the visualizer is live. */
    private MediaPlayer play() {
        vm.initAudioRec(SOUND, 1);
        MediaPlayer player = players.get(players.size() - 1);
        // Fires the prepared callback as the device would when it finishes preparing; the wait
        // that follows ensures a later capture reaches the view model.
        shadowOf(player).invokePreparedListener();
        TestSupport.waitFor(() -> player.isPlaying() && VisualizerShadow.capturing());
        return player;
    }

    private void capture(int first) {
        // The source writes only the first FFT byte and returns 0; the byte cast keeps the values
        // used here, all 50 or less, unchanged.
        VisualizerShadow.last.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                fft[0] = (byte) first;
                return 0;
            }
        });
        VisualizerShadow.last.triggerDataCapture();
    }

    /**
     * Concatenates each row's cells and puts '~' between rows, so {{0,1},{2,3}} becomes "01~23";
     * only single-digit cells encode back to a board string.
     */
    private static String encode(int[][] grid) {
        StringBuilder sb = new StringBuilder();
        for (int[] row : grid) {
            if (sb.length() > 0) sb.append('~');
            for (int cell : row) sb.append(cell);
        }
        return sb.toString();
    }

    @Test
    public void setDocEncodesTheGridThatMapGridReadsBack() {
        // Counting cells below 5 gives 5 + 3 + 6 + 0 + 2 + 3 = 19 for the current side, which
        // leaves 17 for the other side.
        String board = "012345~678012~340000~555555~876543~210987";
        vm.mapGrid(null, board);
        assertEquals(19, (int) vm.getCurrentScore().getValue());
        assertEquals(17, (int) vm.getOtherScore().getValue());
        KaraokeyNote note = new KaraokeyNote();
        note.setUser_id("friend");
        note.setMap_back("");
        note.setMap_now("");
        UserEntity me = new UserEntity("me", Constants.DEFAULT_SPRITE, "", false, "me", "", "", 0);
        vm.setDoc(note, me, false);
        assertEquals(board, note.getMap_now());
        assertEquals(board, note.getMap_back());
        // Once map_back holds a board, setDoc leaves it alone, so it keeps the first board while
        // this all-9 board becomes the current grid.
        vm.mapGrid(null, "999999~999999~999999~999999~999999~999999");
        vm.setDoc(note, me, false);
        assertEquals(board, note.getMap_back());
        // A second view model loads the saved map_back and must rebuild the same grid and the same
        // other score.
        MainViewModel other = new MainViewModel(app);
        other.getGridArr();
        other.getCurrentScore();
        other.getOtherScore();
        other.mapGrid(null, note.getMap_back());
        assertEquals(board, encode(other.getGridArr().getValue()));
        assertEquals(17, (int) other.getOtherScore().getValue());
    }

    @Test
    public void genGridScoresCountBothSidesOfTheBoard() {
        // Five boards are checked, each one made by a fresh genGrid call.
        for (int round = 0; round < 5; round++) {
            vm.genGrid();
            int low = 0;
            for (int[] row : vm.getGridArr().getValue()) {
                for (int cell : row) {
                    assertTrue(cell >= 0 && cell <= 8);
                    if (cell < 5) low++;
                }
            }
            assertEquals(low, (int) vm.getCurrentScore().getValue());
            assertEquals(36 - low, (int) vm.getOtherScore().getValue());
        }
    }

    @Test
    public void loudnessSetsTheTouchLevelAndLowerVolumeCountsLouder() {
        play();
        vm.gridPos(new ArrayList<>(Arrays.asList("2,2")));
        // At full volume, first FFT bytes of 0, 10, 20, 30 and 50 put levels 0 to 4 into the
        // picked cell (2,2).
        int[] bytes = {0, 10, 20, 30, 50};
        for (int level = 0; level < 5; level++) {
            // The board is cleared before each capture so the cell starts from 0.
            vm.mapGrid(null, "000000~000000~000000~000000~000000~000000");
            capture(bytes[level]);
            assertEquals(level, vm.getGridArr().getValue()[2][2]);
        }
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // At half volume the same byte 10 that gave level 1 at full volume gives level 4.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 2, 0);
        vm.mapGrid(null, "000000~000000~000000~000000~000000~000000");
        capture(10);
        assertEquals(4, vm.getGridArr().getValue()[2][2]);
        // With the volume at 0, a capture sets the music stream to a fifth of its maximum.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        capture(10);
        assertEquals(max / 5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void cellsOnTheEdgesFlipTheirInsideNeighbours() {
        play();
        // The three picked corners take new values from a level 3 capture, and the cells below
        // (0,0) and above (5,5) drop from 6 and 5 to 1. That leaves only (0,5)'s 8 at 5 or above,
        // so the scores are 35 and 1.
        vm.mapGrid(null, "100009~600000~500000~000005~000006~000001");
        vm.gridPos(new ArrayList<>(Arrays.asList("0,0", "5,5", "0,5")));
        capture(30);
        assertEquals("300008~100000~100000~000001~000001~000003", encode(vm.getGridArr().getValue()));
        assertEquals(35, (int) vm.getCurrentScore().getValue());
        assertEquals(1, (int) vm.getOtherScore().getValue());
    }

    @Test
    public void theFinalScoreNeverShowsAFullOrEmptySide() {
        // An all-low board would score 36 to 0, and an all-5 board 0 to 36; the completion
        // listener reports 35 to 1 and 1 to 35 instead.
        vm.mapGrid(null, "000000~000000~000000~000000~000000~000000");
        shadowOf(play()).invokeCompletionListener();
        assertEquals(35, (int) vm.getCurrentScore().getValue());
        assertEquals(1, (int) vm.getOtherScore().getValue());
        vm.mapGrid(null, "555555~555555~555555~555555~555555~555555");
        shadowOf(play()).invokeCompletionListener();
        assertEquals(1, (int) vm.getCurrentScore().getValue());
        assertEquals(35, (int) vm.getOtherScore().getValue());
    }

    @Test
    public void eachStopShowsTheBoardOfTheMatchPlayedLast() {
        String mine = "111111~111111~111111~111111~111111~111111";
        vm.mapGrid(null, mine);
        play();
        vm.elStoppo();
        assertEquals(mine, encode(vm.getGridArr().getValue()));
        for (String theirs : new String[]{"555555~555555~555555~555555~555555~555555", "666666~666666~666666~666666~666666~666666"}) {
            // Each round loads the opponent's board as the current one, and each stop must show
            // that board, not the one from the round before.
            vm.mapGrid(mine, theirs);
            play();
            vm.elStoppo();
            assertEquals(theirs, encode(vm.getGridArr().getValue()));
        }
    }

    @Test
    public void aReplayEndsWhenTooFewCellsCanBePickedOrFfmpegFails() throws Exception {
        File take = new File(Environment.getExternalStorageDirectory(), "AudioRecord.m4a");
        take.getParentFile().mkdirs();
        // A three-byte file is written as the recorded take so the replay has a file to open.
        Files.write(take.toPath(), new byte[]{1, 2, 3});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(take.getPath())), new ShadowMediaPlayer.MediaInfo(1000, 0));
        app.getSharedPreferences(app.getString(R.string.menu), Context.MODE_PRIVATE).edit().putInt(app.getString(R.string.level), 5).commit();
        // Level 5 and a board with only two cells at 5 or above set up the case from the test's
        // name where too few cells can be picked.
        vm.mapGrid(null, "000000~000000~000000~000000~000000~000099");
        vm.replay();
        // The device's watchdog: a main thread still blocked after three seconds is woken.
        Thread main = Thread.currentThread();
        // A daemon timer interrupts the main thread after three seconds, so a completion handler
        // blocked on the picking thread is woken and the elapsed time fails the assertion below.
        Timer watchdog = new Timer(true);
        watchdog.schedule(new TimerTask() {
            @Override
            public void run() {
                main.interrupt();
            }
        }, 3000);
        long start = System.nanoTime();
        shadowOf(players.get(players.size() - 1)).invokeCompletionListener();
        watchdog.cancel();
        assertTrue("the end of the replay waited for its picking thread", System.nanoTime() - start < 3_000_000_000L);

        // Second case: the take gets a one-second AAC track and the ffmpeg setting is turned on,
        // and the replay must still clear isReplay.
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
        format.setLong(MediaFormat.KEY_DURATION, 1_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(take.getPath()), format, new byte[0]);
        app.getSharedPreferences(app.getString(R.string.settings), Context.MODE_PRIVATE).edit().putBoolean(app.getString(R.string.ffmpeg), true).commit();
        vm.replay();
        TestSupport.waitFor(() -> !vm.isReplay);
    }
}
