/*
 * Runs one round of a 6-by-6 board game driven by recorded sound, and exposes its state to the UI
 * as LiveData. Cells below 5 count for the current player and cells of 5 or more count for the
 * other. talkeyRec records the microphone to a fixed file while a one-second Handler tick counts
 * timeCounter up; at extraTime the recorder stops and initAudioRec plays the file, with a
 * Visualizer feeding FFT samples to amped. amped turns each sample into a level from 0 to 4,
 * rewrites each selected "x,y" cell, captures neighbouring runs, and moves points between the two
 * scores. replay optionally pitch-shifts the clip with FFmpeg, fills the selection on a background
 * thread and plays again; on completion the board is recounted and elStoppo tears everything down,
 * while setDoc and mapGrid move boards to and from MainRepo as digit strings.
 */
package com.obvitix.yoyoplay.ui.main;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.auth.FirebaseAuth;
import com.obvitix.yoyoplay.R;
import com.obvitix.yoyoplay.repostories.MainRepo;
import com.obvitix.yoyoplay.room.KaraokeyNote;
import com.obvitix.yoyoplay.room.UserEntity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;
import nl.bravobit.ffmpeg.exceptions.FFmpegCommandAlreadyRunningException;

/**
 * Extends AndroidViewModel so the Application is available for resources, shared preferences,
 * system services and Glide without holding an Activity.
 */
public class MainViewModel extends AndroidViewModel {
    public static final String TAG = "playFragment";
    /**
     * Plays short effects, with at most two streams at once as set in the constructor.
     */
    private SoundPool soundPool;
    /**
     * Sound ids returned by soundPool.load, which play() takes in place of resource ids. coinSound
     * plays for three-cell captures and bonusSound for two-cell ones, mosquitoSound replaces both
     * while otherSound is true, and voiceSound is played only by playPool.
     */
    private int coinSound, mosquitoSound, voiceSound, bonusSound;
    /**
     * True while recorded audio is playing back; updateTimeCounter counts down while it is true
     * and up while it is false.
     */
    private MutableLiveData<Boolean> isPlaying;
    private MutableLiveData<Integer> timeCounter;
    /**
     * Publishes gArr itself, not a copy, so observers receive the same array instance after every
     * change.
     */
    private MutableLiveData<int[][]> gridArr;
    /**
     * Working board, indexed [row][column] as setDoc writes it. amped, genGrid and mapGrid change
     * it in place and then republish it through gridArr.
     */
    private int[][] gArr = new int[6][6];
    /**
     * Second board parsed by mapGrid when both a back and a current map are given; elStoppo
     * publishes it and then clears it.
     */
    private int[][] matchGridArr;
    private AudioManager audio;
    private MediaRecorder mediaRecorder;
    /**
     * Fixed recording path; each new recording overwrites the same file, and both replay paths
     * read it.
     */
    private String audioSavePath;
    private MediaPlayer mediaPlayer;
    private MutableLiveData<Integer> currentScore;
    private MutableLiveData<Integer> otherScore;
    private MutableLiveData<Boolean> isFoundRoom;
    private MutableLiveData<Boolean> isFoundFirebase;
    private Application application;
    /**
     * Joined by elStoppo when it is set.
     */
    private Thread thread;
    private Thread playInBackGround;
    /**
     * Worker that prepares and starts the recorder; stopRecording and elStoppo join it before
     * dropping the reference.
     */
    private Thread recordInBackGround;
    /**
     * Worker that fills mSelRects during a replay; its loop ends once isReplay is false.
     */
    private Thread genThread;
    /**
     * Length of a recording in seconds: the tick stops the recorder when timeCounter reaches this
     * value, and playback then counts down from it.
     */
    private int extraTime;
    /**
     * Attached to the current player's audio session by setupVisualizerFxAndUI and released in
     * elStoppo.
     */
    private Visualizer mVisualizer;
    /**
     * Built with the no-arg constructor, so callbacks run on the looper of the thread that created
     * this view model, even when setupHandler is called from the recording thread.
     */
    private final Handler handler = new Handler();
    private LiveData<KaraokeyNote> selOpp;
    private LiveData<UserEntity> otherUser;
    private LiveData<UserEntity> userCurrent;
    /**
     * Milliseconds slept in each FFT callback before amped runs.
     */
    private static final int SAMPLE_DELAY = 75;
    private MainRepo mainRepo;
    /**
     * When true, every capture sound is replaced by mosquitoSound; playback completion resets it
     * to false.
     */
    public Boolean otherSound = false;
    /**
     * Filled only by getBitmaps' placeholder fallback; loadBitmap builds its own local list.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Created in the constructor, so unlike the lazily built fields it is never null.
     */
    private MutableLiveData<ArrayList<Bitmap>> mojis;
    /**
     * Conversion progress in percent, set only while replay runs FFmpeg.
     */
    private MutableLiveData<Integer> progress;

    /**
     * Set true when a freshly recorded clip has finished its first playback.
     */
    private MutableLiveData<Boolean> uploadNow;
    //temp list for random replay selections
    private ArrayList<String> mSelRects = new ArrayList<>();
    //count selection size to gen
    private int selSize;
    /**
     * Volatile so the genThread loop sees the false written by elStoppo and stops.
     */
    public volatile Boolean isReplay = false;
    private FFmpeg ffmpeg;




    /**
     * Builds sounds, FFmpeg and the repository right away and starts loading the signed-in user's
     * record.
     */
    public MainViewModel(@NonNull Application application) {
        //android view model is view model with context
        super(application);
        this.application = application;
        //audio manager helps to adjust the system volume
        audio = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);


        // The external storage root, the slash resource and a fixed file name form the single path
        // shared by the recorder and the plain replay.
        audioSavePath =
                Environment.getExternalStorageDirectory().getAbsolutePath()
                        + application.getString(R.string.slash)
                        + "AudioRecord.m4a";


        // SoundPool.load returns ids at once while decoding goes on in the background.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        coinSound = soundPool.load(application, R.raw.cartoon_coin, 1);
        mosquitoSound = soundPool.load(application, R.raw.mosquito_cry, 1);
        voiceSound = soundPool.load(application, R.raw.voice_play, 1);
        bonusSound = soundPool.load(application, R.raw.bonus, 1);

        ffmpeg = FFmpeg.getInstance(application);

        mojis = new MutableLiveData<>();
        progress = new MutableLiveData<>();

        // FirebaseAuth.getCurrentUser() returns null when nobody is signed in, so construction
        // needs a signed-in user or it throws here.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        mainRepo = new MainRepo(application);
        mainRepo.getSelUser(uid);
        userCurrent = mainRepo.getCurrentUser();
        // Starts from the stored extra time, defaulting to 5 seconds until setExtraTime stores
        // another value.
        extraTime = application.getSharedPreferences(application.getString(R.string.menu), Context.MODE_PRIVATE)
                .getInt(application.getString(R.string.extra_time), 5);
    }

    /**
     * Created on first call with false. The playback completion listener writes this field
     * directly, so the getter must have been called before a new recording plays back.
     */
    public MutableLiveData<Boolean> getUploadNow() {
        if (uploadNow == null) {
            uploadNow = new MutableLiveData<>();
            uploadNow.setValue(false);
        }
        return uploadNow;
    }

    /**
     * Created on first call with false. updateTimeCounter and elStoppo read and write the field
     * directly, so the UI has to fetch it before recording or playback starts.
     */
    public MutableLiveData<Boolean> getIsPlaying() {
        if (isPlaying == null) {
            isPlaying = new MutableLiveData<>();
            isPlaying.setValue(false);
        }
        return isPlaying;
    }

    /**
     * Asks the repository to load the opponent's note; getGame then picks up the resulting
     * LiveData.
     */
    public void initOpp(String opp) {
        mainRepo.getOpp(opp);

    }


    /**
     * Until this runs, getSelOpp returns null.
     */
    public void getGame() {
        selOpp = mainRepo.getSelOpp();
    }

    /**
     * Stores the board into the note as text and passes it to the repository; isCurrent is passed
     * through unchanged.
     */
    public void setDoc(KaraokeyNote note, UserEntity user, boolean isCurrent) {
        StringBuilder sb = new StringBuilder();
        // gridArr must already hold a board, for example from genGrid or mapGrid, or the loop
        // below fails on a null array.
        int[][] s = gridArr.getValue();
        // Rows are joined by the separator string and cells are written as bare digits, so a first
        // row of 1,2,3,4,5,6 starts the text with "123456". mapGrid reads one character per cell,
        // which relies on every value staying between 0 and 9.
        for (int i = 0; i < 6; i++) {
            if (i != 0)
                sb.append(application.getString(R.string.seperator));
            for (int j = 0; j < 6; j++) {
                sb.append(s[i][j]);
            }
        }

        // On the first save both maps are empty, so both receive the same board. Later saves move
        // now into back, so back always holds the board before the latest one.
        if (note.getMap_back().equals("") && note.getMap_now().equals("")) {
            note.setMap_back(sb.toString());
            note.setMap_now(sb.toString());
        } else {
            note.setMap_back(note.getMap_now());
            note.setMap_now(sb.toString());
        }

        mainRepo.addDoc(note, user, isCurrent);
    }

    public void initFirebase(String uid) {
        mainRepo.getKaraokey(uid);
    }

    /**
     * Returns null until initIsFoundRoom has run.
     */
    public MutableLiveData<Boolean> getIsFoundRoom() {
        return isFoundRoom;
    }

    /**
     * Returns null until initIsFoundFirebase has run.
     */
    public MutableLiveData<Boolean> getIsFoundFirebase() {
        return isFoundFirebase;
    }

    public void initIsFoundFirebase() {
        isFoundFirebase = mainRepo.getIsFoundFirebase();
    }

    public void initIsFoundRoom() {
        isFoundRoom = mainRepo.getIsFoundRoom();
    }


    /**
     * Starts the load of the other user and then takes the repository's LiveData for it;
     * getOtherUser returns null before this.
     */
    public void initOther(String otherUserID) {
        mainRepo.getOtherUser(otherUserID);
        otherUser = mainRepo.getOtherUser();
    }

    public LiveData<UserEntity> getOtherUser() {
        return otherUser;
    }

    public LiveData<KaraokeyNote> getSelOpp() {
        return selOpp;
    }


    public LiveData<UserEntity> getUserCurrent() {
        return userCurrent;
    }

    /**
     * Created empty on first call. amped, genGrid, mapGrid and elStoppo call setValue on the field
     * directly, so this getter must run first.
     */
    public MutableLiveData<int[][]> getGridArr() {
        if (gridArr == null) {
            gridArr = new MutableLiveData<>();
        }
        return gridArr;
    }

    /**
     * Starts at 0. amped and the board-counting methods change the field directly, so it must
     * exist before a board is loaded or played.
     */
    public MutableLiveData<Integer> getCurrentScore() {
        if (currentScore == null) {
            currentScore = new MutableLiveData<>();
            currentScore.setValue(0);
        }
        return currentScore;

    }

    /**
     * Mirror of currentScore for the other player, with the same need to be created first.
     */
    public MutableLiveData<Integer> getOtherScore() {
        if (otherScore == null) {
            otherScore = new MutableLiveData<>();
            otherScore.setValue(0);
        }
        return otherScore;

    }

    /**
     * Starts at 0; setExtraTime, talkeyRec, elStoppo and the tick use the field directly.
     */
    public MutableLiveData<Integer> getTimeCounter() {
        if (timeCounter == null) {
            timeCounter = new MutableLiveData<>();
            timeCounter.setValue(0);
        }
        return timeCounter;
    }

    /**
     * Derives the extra time from the saved level, shows it on the counter, and stores it together
     * with a reward flag.
     */
    public void setExtraTime() {
        SharedPreferences pref = application.getSharedPreferences(application.getString(R.string.menu), Context.MODE_PRIVATE);
        SharedPreferences.Editor edt = pref.edit();
        int level = pref.getInt(application.getString(R.string.level), 1);
        // Integer division: levels 0 to 9 give 5 seconds, level 23 gives 7, level 40 gives 9.
        extraTime = (level / 10) + 5;
        Log.d(TAG, "setExtraTime: get extra " + extraTime + " " + (level / 5));

        // Needs timeCounter to exist already, which getTimeCounter ensures.
        timeCounter.setValue(extraTime);
        edt.putInt(application.getString(R.string.extra_time), extraTime);
        edt.putBoolean(application.getString(R.string.reward), true);
        // Both apply and commit persist the same edits; commit writes synchronously on the calling
        // thread.
        edt.apply();
        edt.commit();
    }


    /**
     * Receives lists published by loadBitmap; it holds no value until some load finishes.
     */
    public MutableLiveData<ArrayList<Bitmap>> getMojis() {
        return mojis;
    }

    /**
     * Publishes when the request for the last index completes, a copy of whatever bitmaps have
     * arrived by then, in completion order. Glide completes them on its own threads, so the list is
     * filled under its lock. Failed loads are never added. An empty path list never publishes.
     */
    public void loadBitmap(List<String> path) {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        for (int i = 0; i < path.size(); i++) {
            int finalI = i;
            Glide.with(application)
                    .asBitmap()
                    .load(path.get(i))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {


                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            synchronized (bitmaps) {
                                bitmaps.add(resource);
                                if (finalI == path.size() - 1) {
                                    mojis.postValue(new ArrayList<>(bitmaps));
                                }
                            }


                            return false;
                        }
                    })
                    .submit();
        }
    }


    /**
     * Returns the field list itself, not a copy. When it is empty, the one decoded placeholder is
     * added twice, so both entries are the same Bitmap, and they stay in the list for later calls.
     * The placeholder is decoded on every call, even when it goes unused.
     */
    public ArrayList<Bitmap> getBitmaps() {

        Bitmap replacer = BitmapFactory.decodeResource(application.getResources(), R.drawable.play_spite);

        if (bitmaps.size() == 0) {
            bitmaps.add(replacer);
            bitmaps.add(replacer);
        }

        return bitmaps;
    }

    /**
     * Called from the tick once recording has run for extraTime seconds; it does nothing when no
     * recorder exists.
     */
    private void stopRecording() {
        if (mediaRecorder != null) {
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;

            // The recording thread finished once it had started the recorder, so this join returns
            // quickly; the reference is dropped afterwards.
            if (recordInBackGround != null) {
                try {
                    recordInBackGround.join();
                } catch (InterruptedException e) {
                }
            }

            recordInBackGround = null;
            // Plays back the file just written. The null url is what later makes the completion
            // listener raise uploadNow.
            initAudioRec(null, 0);
        }
    }

    /**
     * Runs one tick and then reposts itself, forming a once-a-second chain that lasts until
     * removeCallbacks is called.
     */
    private Runnable sendUpdatesToUI = new Runnable() {
        @Override
        public void run() {
            updateTimeCounter();
            //Rerun after a second to continue the counter
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Removing first keeps a single tick chain even if recording starts twice.
     */
    private void setupHandler() {
        handler.removeCallbacks(sendUpdatesToUI);
        //this is the runnable function add it to fire up after 1 sec delay
        handler.postDelayed(sendUpdatesToUI, 1000); // 1 second
    }

    /**
     * One second of game time, moving the counter in the direction set by isPlaying.
     */
    private void updateTimeCounter() {
        // Ticks change nothing while neither a recorder nor a player exists, although the chain
        // keeps running until elStoppo removes it.
        if ((mediaRecorder != null) || (mediaPlayer != null)) {
            int time = timeCounter.getValue();
            // Counts up while recording and down during playback; with no lower bound, a clip
            // longer than the counter drives it below zero.
            if (isPlaying.getValue()) {
                time--;
            } else {
                time++;
            }
            timeCounter.setValue(time);
            // With extraTime 5 the counter reads 1, 2, 3, 4, 5 and recording stops at 5; playback
            // then counts 4, 3, 2 and so on. The recorder check keeps the countdown from stopping
            // anything.
            if ((mediaRecorder != null) && (time == extraTime)) {
                Log.d(TAG, "talkeyRec: rec started ready stop " + time);
                isPlaying.setValue(true);
                stopRecording();
            }
        }
    }

    /**
     * Needs mediaPlayer to be non-null, so initAudioRec calls it after creating the player.
     */
    private void setupVisualizerFxAndUI() {
        mVisualizer = new Visualizer(mediaPlayer.getAudioSessionId());
        // Uses the largest capture size the device allows.
        mVisualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        // Only FFT data is requested (waveform false, fft true), at half the maximum capture rate,
        // and each callback sleeps SAMPLE_DELAY before scoring.
        mVisualizer.setDataCaptureListener(
                new Visualizer.OnDataCaptureListener() {
                    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                    }

                    public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                        try {
                            Thread.sleep(SAMPLE_DELAY);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        amped(bytes);

                    }
                }, Visualizer.getMaxCaptureRate() / 2, false, true);
    }

    /**
     * Turns one FFT capture into a level from 0 to 4, applies it to every selected cell, and
     * republishes the board.
     */
    private void amped(byte[] bytes) {
        int touchLevel = 0;
        // Squares the first two FFT bytes and adds them: bytes 20 and 10 give 400 + 100 = 500.
        double amplitude = bytes[0] * bytes[0] + bytes[1] * bytes[1];
        // Scales by 0.6 and truncates, so 500 becomes 300.
        double pilot = (int) (amplitude * 0.6);

        // 20 times log10: 300 gives about 49.5. A silent sample gives pilot 0, whose log is
        // negative infinity, so it falls through to level 0.
        double db = 20 * Math.log10(pilot);
        int curr = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        Log.d(TAG, "amped: get volume " + curr + " " + max);
        // If music is muted, raises the volume to a fifth of the maximum, re-reads it for the
        // ratio below, and warns with a toast.
        if (curr == 0) {
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 5, 0);
            curr = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            Log.d(TAG, "amped: get volume " + curr);
            Toast.makeText(application, application.getString(R.string.zero_vol), Toast.LENGTH_SHORT).show();
        }


        // Scales the level by how far the volume sits below maximum: 49.5 dB at volume 5 of 15
        // becomes 148.5 and reaches level 4, while at full volume it stays 49.5 and gives level 2.
        double tmpDB = (max / (double) curr) * db;
        // Bands are 30 to 40, 40 to 50, 50 to 60 and above 60 for levels 1 to 4, with each upper
        // bound inclusive; 30 or less gives 0.
        if ((tmpDB > 30) && (tmpDB <= 40)) {
            touchLevel = 1;
        } else if ((tmpDB > 40) && (tmpDB <= 50)) {
            touchLevel = 2;
        } else if ((tmpDB > 50) && (tmpDB <= 60)) {
            touchLevel = 3;
        } else if ((tmpDB > 60)) {
            touchLevel = 4;
        } else {
            touchLevel = 0;
        }

        Log.d(TAG, "amped: touch down bits " + tmpDB + " " + db + " " + touchLevel);

        // With no selection the board is unchanged, yet gridArr is still republished below.
        if (mSelRects.size() > 0) {
            try {
                // Each entry is "x,y", with x the row and y the column of gArr. The list can grow
                // on genThread while this loop runs, and a ConcurrentModificationException
                // abandons the remaining entries for this sample.
                for (String s : mSelRects) {
                    int x = Integer.parseInt(s.substring(0, s.indexOf(",")));
                    int y = Integer.parseInt(s.substring(s.indexOf(",") + 1));
                    // value of the selected cell before it is replaced
                    int cell = gArr[x][y];

                    // Current player's cell. Each pattern checks a run of neighbours in the same
                    // column or row that belong to the other player and hold the value paired with
                    // this cell by getOppositePos (cell 2 pairs with 7); a match turns them into
                    // this cell's value. Each check has its own try, so an index off the board
                    // skips just that pattern. The checks run in order on the updated board, so
                    // cells already captured fall below 5 and fail later checks.
                    if (cell < 5) {
                        try {
                            // Rows x-1, x+1 and x+2 in column y; a capture is worth 3 points and
                            // plays the coin sound.
                            if (((gArr[x - 1][y] >= 5) && (gArr[x + 1][y] >= 5) && (gArr[x + 2][y] >= 5) && ((gArr[x + 1][y] == getOppositePos(cell)) || (gArr[x + 2][y] == getOppositePos(cell)))) || (gArr[x - 1][y] == getOppositePos(cell))) {
                                gArr[x + 1][y] = cell;
                                gArr[x + 2][y] = cell;
                                gArr[x - 1][y] = cell;
                                currentScore.setValue(currentScore.getValue() + 3);
                                otherScore.setValue(otherScore.getValue() - 3);
                                // otherSound swaps every hit sound for mosquitoSound; it is reset to
                                // false when playback completes.
                                if (otherSound) {
                                    soundPool.play(mosquitoSound, 0.5f, 0.5f, 1, 0, 1f);
                                } else {
                                    soundPool.play(coinSound, 0.5f, 0.5f, 1, 0, 1f);
                                }

                            }

                        } catch (ArrayIndexOutOfBoundsException | NullPointerException e) {

                        }

                        // The two rows below, x+1 and x+2, worth 2 points with the bonus sound.
                        try {
                            if ((gArr[x + 1][y] >= 5) && (gArr[x + 2][y] >= 5)) {
                                if ((gArr[x + 1][y] == getOppositePos(cell)) || (gArr[x + 2][y] == getOppositePos(cell))) {
                                    gArr[x + 1][y] = cell;
                                    gArr[x + 2][y] = cell;
                                    currentScore.setValue(currentScore.getValue() + 2);
                                    otherScore.setValue(otherScore.getValue() - 2);
                                    if (otherSound) {
                                        soundPool.play(mosquitoSound, 0.5f, 0.5f, 1, 0, 1f);
                                    } else {
                                        soundPool.play(bonusSound, 0.5f, 0.5f, 1, 0, 1f);
                                    }
                                }

                            }
                        } catch (ArrayIndexOutOfBoundsException e) {

                        } catch (NullPointerException e) {

                        }

                        // One row on each side, x-1 and x+1, worth 2 points.
                        try {
                            if ((gArr[x + 1][y] >= 5) && (gArr[x - 1][y] >= 5)) {
                                if ((gArr[x + 1][y] == getOppositePos(cell)) || (gArr[x - 1][y] == getOppositePos(cell))) {
                                    gArr[x + 1][y] = cell;
                                    gArr[x - 1][y] = cell;
                                    currentScore.setValue(currentScore.getValue() + 2);
                                    otherScore.setValue(otherScore.getValue() - 2);
                                    if (otherSound) {
                                        soundPool.play(mosquitoSound, 0.5f, 0.5f, 1, 0, 1f);
                                    } else {
                                        soundPool.play(bonusSound, 0.5f, 0.5f, 1, 0, 1f);
                                    }
                                }

                            }
                        } catch (ArrayIndexOutOfBoundsException e) {

                        }

                        // Rows x-2, x-1 and x+1, worth 3 points.
                        try {
                            if (((gArr[x + 1][y] >= 5) && (gArr[x - 1][y] >= 5) && (gArr[x - 2][y] >= 5))) {
                                if ((gArr[x - 2][y] == getOppositePos(cell)) || (gArr[x - 1][y] == getOppositePos(cell)) || (gArr[x + 1][y] == getOppositePos(cell))) {
                                    gArr[x - 1][y] = cell;
                                    gArr[x + 1][y] = cell;
                                    gArr[x - 2][y] = cell;
                                    currentScore.setValue(currentScore.getValue() + 3);
                                    otherScore.setValue(otherScore.getValue() - 3);
                                    if (otherSound) {
                                        soundPool.play(mosquitoSound, 0.5f, 0.5f, 1, 0, 1f);
                                    } else {
                                        soundPool.play(coinSound, 0.5f, 0.5f, 1, 0, 1f);
                                    }

                                }
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {

                        }
                        // The two rows above, x-2 and x-1, worth 2 points.
                        try {
                            if ((gArr[x - 1][y] >= 5) && (gArr[x - 2][y] >= 5)) {
                                if ((gArr[x - 2][y] == getOppositePos(cell)) || (gArr[x - 1][y] == getOppositePos(cell))) {
                                    gArr[x - 1][y] = cell;
                                    gArr[x - 2][y] = cell;
                                    currentScore.setValue(currentScore.getValue() + 2);
                                    otherScore.setValue(otherScore.getValue() - 2);
                                    if (otherSound) {
                                        soundPool.play(mosquitoSound, 0.5f, 0.5f, 1, 0, 1f);
                                    } else {
                                        soundPool.play(bonusSound, 0.5f, 0.5f, 1, 0, 1f);
                                    }
                                }

                            }
                        } catch (ArrayIndexOutOfBoundsException e) {

                        }
                        // Columns y-1 and y+1 in row x, worth 2 points.
                        try {
                            if ((gArr[x][y - 1] >= 5) && (gArr[x][y + 1] >= 5)) {
                                if ((gArr[x][y + 1] == getOppositePos(cell)) || (gArr[x][y - 1] == getOppositePos(cell))) {
                                    gArr[x][y - 1] = cell;
                                    gArr[x][y + 1] = cell;
                                    currentScore.setValue(currentScore.getValue() + 2);
                                    otherScore.setValue(otherScore.getValue() - 2);
                                    if (otherSound) {
                                        soundPool.play(mosquitoSound, 0.5f, 0.5f, 1, 0, 1f);
                                    } else {
                                        soundPool.play(bonusSound, 0.5f, 0.5f, 1, 0, 1f);
                                    }
                                }

                            }
                        } catch (ArrayIndexOutOfBoundsException e) {

                        }
                        // Columns y-2, y-1 and y+1, worth 3 points.
                        try {
                            if ((gArr[x][y + 1] >= 5) && (gArr[x][y - 1] >= 5) && (gArr[x][y - 2] >= 5)) {
                                if ((gArr[x][y - 1] == getOppositePos(cell)) || (gArr[x][y - 2] == getOppositePos(cell)) || (gArr[x][y + 1] == getOppositePos(cell))) {
                                    gArr[x][y - 1] = cell;
                                    gArr[x][y + 1] = cell;
                                    gArr[x][y - 2] = cell;
                                    currentScore.setValue(currentScore.getValue() + 3);
                                    otherScore.setValue(otherScore.getValue() - 3);
                                    if (otherSound) {
                                        soundPool.play(mosquitoSound, 0.5f, 0.5f, 1, 0, 1f);
                                    } else {
                                        soundPool.play(coinSound, 0.5f, 0.5f, 1, 0, 1f);
                                    }

                                }
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {

                        }
                        // Columns y-2 and y-1, worth 2 points; this pattern plays the bonus sound
                        // at volume 1 instead of 0.5.
                        try {
                            if ((gArr[x][y - 1] >= 5) && (gArr[x][y - 2] >= 5)) {
                                if ((gArr[x][y - 1] == getOppositePos(cell)) || (gArr[x][y - 2] == getOppositePos(cell))) {
                                    gArr[x][y - 1] = cell;
                                    gArr[x][y - 2] = cell;
                                    currentScore.setValue(currentScore.getValue() + 2);
                                    otherScore.setValue(otherScore.getValue() - 2);
                                    if (otherSound) {
                                        soundPool.play(mosquitoSound, 0.5f, 0.5f, 1, 0, 1f);
                                    } else {
                                        soundPool.play(bonusSound, 1f, 1f, 1, 0, 1f);
                                    }
                                }

                            }
                        } catch (ArrayIndexOutOfBoundsException e) {

                        }
                        // Columns y-1, y+1 and y+2, worth 3 points.
                        try {
                            if (((gArr[x][y - 1] >= 5) && (gArr[x][y + 1] >= 5) && (gArr[x][y + 2] >= 5))) {
                                if ((gArr[x][y + 2] == getOppositePos(cell)) || (gArr[x][y + 1] == getOppositePos(cell)) || (gArr[x][y - 1] == getOppositePos(cell))) {
                                    gArr[x][y + 1] = cell;
                                    gArr[x][y + 2] = cell;
                                    gArr[x][y - 1] = cell;
                                    currentScore.setValue(currentScore.getValue() + 3);
                                    otherScore.setValue(otherScore.getValue() - 3);
                                    if (otherSound) {
                                        soundPool.play(mosquitoSound, 0.5f, 0.5f, 1, 0, 1f);
                                    } else {
                                        soundPool.play(coinSound, 0.5f, 0.5f, 1, 0, 1f);
                                    }

                                }
                            }

                        } catch (ArrayIndexOutOfBoundsException e) {

                        }
                        // Columns y+1 and y+2, worth 2 points.
                        try {
                            if ((gArr[x][y + 1] >= 5) && (gArr[x][y + 2] >= 5)) {
                                if ((gArr[x][y + 2] == getOppositePos(cell)) || (gArr[x][y + 1] == getOppositePos(cell))) {
                                    gArr[x][y + 1] = cell;
                                    gArr[x][y + 2] = cell;
                                    currentScore.setValue(currentScore.getValue() + 2);
                                    otherScore.setValue(otherScore.getValue() - 2);
                                    if (otherSound) {
                                        soundPool.play(mosquitoSound, 0.5f, 0.5f, 1, 0, 1f);
                                    } else {
                                        soundPool.play(bonusSound, 0.5f, 0.5f, 1, 0, 1f);
                                    }
                                }
                            }

                        } catch (ArrayIndexOutOfBoundsException e) {

                        }
                        // After the captures, the selected cell takes the new level from 0 to 4
                        // and stays the current player's; level 3 over a 1 leaves a 3.
                        gArr[x][y] = touchLevel;
                    } else {
                        // Other player's cell: the mirror case. Neighbours below 5 whose paired
                        // value equals this cell are taken over (a 7 takes a neighbouring 2), and
                        // while not replaying, points move from the current score to the other's.
                        try {
                            // Rows x-1, x+1 and x+2, where only the x+1 cell's paired value is
                            // compared.
                            if ((gArr[x - 1][y] < 5) && (gArr[x + 1][y] < 5) && (gArr[x + 2][y] < 5)) {
                                if (getOppositePos(gArr[x + 1][y]) == cell) {
                                    gArr[x + 1][y] = cell;
                                    gArr[x + 2][y] = cell;
                                    gArr[x - 1][y] = cell;
                                    if (!isReplay) {
                                        currentScore.setValue(currentScore.getValue() - 3);
                                        otherScore.setValue(otherScore.getValue() + 3);
                                    }
                                    if (otherSound) {
                                        soundPool.play(mosquitoSound, 0.5f, 0.5f, 1, 0, 1f);
                                    } else {
                                        soundPool.play(coinSound, 0.5f, 0.5f, 1, 0, 1f);
                                    }

                                }
                            }
                        } catch (ArrayIndexOutOfBoundsException | NullPointerException e) {

                        }
                        // Rows x+1 and x+2, worth 2 points.
                        try {
                            if ((gArr[x + 1][y] < 5) && (gArr[x + 2][y] < 5)) {
                                if ((getOppositePos(gArr[x + 1][y]) == cell) || (getOppositePos(gArr[x + 2][y]) == cell)) {
                                    gArr[x + 1][y] = cell;
                                    gArr[x + 2][y] = cell;
                                    if (!isReplay) {
                                        currentScore.setValue(currentScore.getValue() - 2);
                                        otherScore.setValue(otherScore.getValue() + 2);
                                    }
                                    if (otherSound) {
                                        soundPool.play(mosquitoSound, 0.5f, 0.5f, 1, 0, 1f);
                                    } else {
                                        soundPool.play(bonusSound, 0.5f, 0.5f, 1, 0, 1f);
                                    }
                                }

                            }

                        } catch (ArrayIndexOutOfBoundsException | NullPointerException e) {

                        }
                        try {
                            if ((gArr[x + 1][y] < 5) && (gArr[x - 1][y] < 5)) {
                                if ((getOppositePos(gArr[x + 1][y]) == cell) || (getOppositePos(gArr[x - 1][y]) == cell)) {
                                    gArr[x + 1][y] = cell;
                                    gArr[x - 1][y] = cell;
                                    if (!isReplay) {
                                        currentScore.setValue(currentScore.getValue() - 2);
                                        otherScore.setValue(otherScore.getValue() + 2);
                                    }
                                    if (otherSound) {
                                        soundPool.play(mosquitoSound, 0.5f, 0.5f, 1, 0, 1f);
                                    } else {
                                        soundPool.play(bonusSound, 0.5f, 0.5f, 1, 0, 1f);
                                    }
                                }

                            }
                        } catch (ArrayIndexOutOfBoundsException e) {

                        }
                        // Rows x-2, x-1 and x+1, worth 3 points, comparing only the two upper
                        // cells.
                        try {
                            if ((gArr[x + 1][y] < 5) && (gArr[x - 1][y] < 5) && (gArr[x - 2][y] < 5)) {
                                if ((getOppositePos(gArr[x - 2][y]) == cell) || (getOppositePos(gArr[x - 1][y]) == cell)) {
                                    gArr[x - 1][y] = cell;
                                    gArr[x + 1][y] = cell;
                                    gArr[x - 2][y] = cell;
                                    if (!isReplay) {
                                        currentScore.setValue(currentScore.getValue() - 3);
                                        otherScore.setValue(otherScore.getValue() + 3);
                                    }
                                    if (otherSound) {
                                        soundPool.play(mosquitoSound, 0.5f, 0.5f, 1, 0, 1f);
                                    } else {
                                        soundPool.play(coinSound, 0.5f, 0.5f, 1, 0, 1f);
                                    }

                                }
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {

                        }
                        try {
                            if ((gArr[x - 1][y] < 5) && (gArr[x - 2][y] < 5)) {
                                if ((getOppositePos(gArr[x - 2][y]) == cell) || (getOppositePos(gArr[x - 1][y]) == cell)) {
                                    gArr[x - 1][y] = cell;
                                    gArr[x - 2][y] = cell;
                                    if (!isReplay) {
                                        currentScore.setValue(currentScore.getValue() - 2);
                                        otherScore.setValue(otherScore.getValue() + 2);
                                    }
                                    if (otherSound) {
                                        soundPool.play(mosquitoSound, 0.5f, 0.5f, 1, 0, 1f);
                                    } else {
                                        soundPool.play(bonusSound, 0.5f, 0.5f, 1, 0, 1f);
                                    }
                                }

                            }
                        } catch (ArrayIndexOutOfBoundsException e) {

                        }
                        // Columns y-2, y-1 and y+1 in row x, worth 3 points.
                        try {
                            if (((gArr[x][y + 1] < 5) && (gArr[x][y - 1] < 5) && (gArr[x][y - 2] < 5) && (getOppositePos(gArr[x][y - 2]) == cell)) || (getOppositePos(gArr[x][y - 1]) == cell)) {
                                gArr[x][y - 2] = cell;
                                gArr[x][y - 1] = cell;
                                gArr[x][y + 1] = cell;
                                if (!isReplay) {
                                    currentScore.setValue(currentScore.getValue() - 3);
                                    otherScore.setValue(otherScore.getValue() + 3);
                                }
                                if (otherSound) {
                                    soundPool.play(mosquitoSound, 0.5f, 0.5f, 1, 0, 1f);
                                } else {
                                    soundPool.play(coinSound, 0.5f, 0.5f, 1, 0, 1f);
                                }

                            }
                        } catch (ArrayIndexOutOfBoundsException e) {

                        }
                        try {
                            if ((gArr[x][y - 1] < 5) && (gArr[x][y - 2] < 5)) {
                                if ((getOppositePos(gArr[x][y - 2]) == cell) || (getOppositePos(gArr[x][y - 1]) == cell)) {
                                    gArr[x][y - 2] = cell;
                                    gArr[x][y - 1] = cell;
                                    if (!isReplay) {
                                        currentScore.setValue(currentScore.getValue() - 2);
                                        otherScore.setValue(otherScore.getValue() + 2);
                                    }
                                    if (otherSound) {
                                        soundPool.play(mosquitoSound, 0.5f, 0.5f, 1, 0, 1f);
                                    } else {
                                        soundPool.play(bonusSound, 0.5f, 0.5f, 1, 0, 1f);
                                    }
                                }

                            }

                        } catch (ArrayIndexOutOfBoundsException e) {

                        }
                        try {
                            if ((gArr[x][y + 1] < 5) && (gArr[x][y - 1] < 5)) {
                                if ((getOppositePos(gArr[x][y - 1]) == cell) || (getOppositePos(gArr[x][y + 1]) == cell)) {
                                    gArr[x][y + 1] = cell;
                                    gArr[x][y - 1] = cell;
                                    if (!isReplay) {
                                        currentScore.setValue(currentScore.getValue() - 2);
                                        otherScore.setValue(otherScore.getValue() + 2);
                                    }
                                    if (otherSound) {
                                        soundPool.play(mosquitoSound, 0.5f, 0.5f, 1, 0, 1f);
                                    } else {
                                        soundPool.play(bonusSound, 0.5f, 0.5f, 1, 0, 1f);
                                    }
                                }

                            }
                        } catch (ArrayIndexOutOfBoundsException e) {

                        }
                        // Columns y-1, y+1 and y+2, worth 3 points; here the sound plays before
                        // the score update.
                        try {
                            if ((gArr[x][y - 1] < 5) && (gArr[x][y + 1] < 5) && (gArr[x][y + 2] < 5)) {
                                if ((getOppositePos(gArr[x][y + 2]) == cell) || (getOppositePos(gArr[x][y + 1]) == cell) || (getOppositePos(gArr[x][y - 1]) == cell)) {
                                    gArr[x][y + 2] = cell;
                                    gArr[x][y + 1] = cell;
                                    gArr[x][y - 1] = cell;
                                    if (otherSound) {
                                        soundPool.play(mosquitoSound, 0.5f, 0.5f, 1, 0, 1f);
                                    } else {
                                        soundPool.play(coinSound, 0.5f, 0.5f, 1, 0, 1f);
                                    }
                                    if (!isReplay) {
                                        currentScore.setValue(currentScore.getValue() - 3);
                                        otherScore.setValue(otherScore.getValue() + 3);
                                    }

                                }
                            }




                        } catch (ArrayIndexOutOfBoundsException e) {

                        }
                        try {
                            if ((gArr[x][y + 1] < 5) && (gArr[x][y + 2] < 5)) {
                                if ((getOppositePos(gArr[x][y + 2]) == cell) || (getOppositePos(gArr[x][y + 1]) == cell)) {
                                    gArr[x][y + 2] = cell;
                                    gArr[x][y + 1] = cell;
                                    if (!isReplay) {
                                        currentScore.setValue(currentScore.getValue() - 2);
                                        otherScore.setValue(otherScore.getValue() + 2);
                                    }
                                    if (otherSound) {
                                        soundPool.play(mosquitoSound, 0.5f, 0.5f, 1, 0, 1f);
                                    } else {
                                        soundPool.play(bonusSound, 0.5f, 0.5f, 1, 0, 1f);
                                    }
                                }

                            }

                        } catch (ArrayIndexOutOfBoundsException e) {

                        }
                        // The cell stays the other player's, taking the paired value of the level:
                        // level 0 gives 5 and level 2 gives 7.
                        gArr[x][y] = getOppositePos(touchLevel);
                    }
                }
            } catch (ConcurrentModificationException e) {

            }

        }
        // Publishes the same array instance on every sample.
        gridArr.setValue(gArr);
    }

    /**
     * Also reachable through the public field; the completion listener resets it.
     */
    public void setOtherSound(Boolean sound) {
        this.otherSound = sound;
    }

    /**
     * Plays the loaded voice effect once at half volume.
     */
    public void playPool() {
        soundPool.play(voiceSound, 0.5f, 0.5f, 1, 0, 1f);
    }


    /**
     * Created in the constructor; set to 0 when a conversion starts and raised from FFmpeg's
     * progress lines.
     */
    public MutableLiveData<Integer> getProgress() {
        return progress;
    }

    /**
     * Replays the last recording while background-picked cells react to it; calls made while a
     * replay is already running are ignored.
     */
    public void replay() {
        if (!isReplay) {
            isReplay = true;
            // Clears earlier picks so the new selection starts from nothing.
            mSelRects.clear();
            SharedPreferences savedLevel = application.getSharedPreferences(application.getString(R.string.menu), Context.MODE_PRIVATE);
            // The number of cells to pick equals the saved level, so level 3 picks three cells.
            selSize = savedLevel.getInt(application.getString(R.string.level), 1);
            SharedPreferences settings = application.getSharedPreferences(application.getString(R.string.settings), Context.MODE_PRIVATE);
            // The FFmpeg path runs only when the setting is on and the API level is above 23;
            // otherwise the recording plays unchanged.
            if (settings.getBoolean(application.getString(R.string.ffmpeg), false) && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

                // Converted output goes to a second fixed file beside the recording.
                String audioOut =
                        Environment.getExternalStorageDirectory().getAbsolutePath()
                                + application.getString(R.string.slash)
                                + "AudioOutput.m4a";

                // Reads the recording's duration and sample rate; if the file can't be opened, the
                // replay flag is cleared and nothing plays.
                MediaExtractor extractor = new MediaExtractor();
                try {
                    extractor.setDataSource(audioSavePath);
                } catch (IOException e) {
                    e.printStackTrace();
                    extractor.release();
                    isReplay = false;
                    return;
                }
                // Track 0 of the recorded file supplies both values.
                MediaFormat format = extractor.getTrackFormat(0);
                // In seconds, so 4,800,000 microseconds gives 4.8. That figure is the base for the
                // progress percentage.
                float duration = format.getLong(MediaFormat.KEY_DURATION) / 1_000_000f;
                // Used to build the asetrate value below.
                int sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                extractor.release();


                Log.d(TAG, "replay: ffmpeg in " + duration);


                // Any earlier output is deleted so FFmpeg writes a fresh file.
                File outputFile = new File(audioOut);
                if (outputFile.exists()) {
                    Log.d(TAG, "replay: ffmpeg file exists ");
                    outputFile.delete();
                }
                progress.setValue(0);

                String[] command;
                // asetrate at 1.33 times the rate speeds the clip up and raises its pitch, and
                // atempo 0.74 slows the tempo back; the net speed is 1.33 × 0.74, about 0.98, with
                // the raised pitch kept. A 44100 Hz clip gets a rate of about 58653.
                command = new String[]{"-i", audioSavePath, "-filter_complex", "asetrate=" + sampleRate * 1.33 + ",atempo=" + 0.74, audioOut};
                try {
                    ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {

                        @Override
                        public void onStart() {
                            Log.d(TAG, "onStart: ffmpeg ");
                        }

                        @Override
                        public void onProgress(String message) {

                            Log.d(TAG, "onProgress: ffmpeg " + message);
                            // Only lines of the form "time=HH:MM:SS.xx … bitrate=" carry progress;
                            // all other lines are just logged.
                            if (message.contains("time=")) {
                                String time = message.substring(message.indexOf("time=") + 5, message.indexOf(" bitrate="));

                                String[] s = time.split(":");
                                // "00:00:02.40" gives 0 + 0 + 2.4 = 2.4 seconds; against a
                                // duration of 4.8 this sets progress to 50.
                                float elapsed = (Integer.parseInt(s[0]) * (60 * 60)) + Integer.parseInt(s[1]) * 60 + Float.parseFloat(s[2]);
                                int prog = (int) ((elapsed / duration) * 100);
                                progress.setValue(prog);
                                Log.d(TAG, "onProgress: ffmpeg in " + elapsed + " " + prog);
                            }
                        }

                        // On failure only the replay flag is cleared; no cells are picked and
                        // nothing plays.
                        @Override
                        public void onFailure(String message) {
                            Log.d(TAG, "onFailure: ffmpeg " + message);
                            isReplay = false;
                        }

                        @Override
                        public void onSuccess(String message) {
                            Log.d(TAG, "onSuccess: ffmpeg " + message);
                            // Random selection and playback of the converted file begin only after
                            // ffmpeg succeeds; on failure neither starts and the replay ends.
                            genRandomSel();
                            initAudioRec(audioOut, 1);

                        }

                        @Override
                        public void onFinish() {
                            Log.d(TAG, "onFinish: ffmpeg ");
                        }
                    });
                } catch (FFmpegCommandAlreadyRunningException e) {
                    // Handle if FFmpeg is already running
                    Log.d(TAG, "replay: ffmpeg running ");
                    isReplay = false;
                }
            } else {
                // Without conversion, cells are picked and the original recording plays at once.
                genRandomSel();
                initAudioRec(audioSavePath, 1);
            }
        }

    }

    /**
     * Background thread picks random cells valued 5 or more until selSize distinct "x,y" entries
     * exist. If fewer such cells exist, it keeps looping until elStoppo ends the replay.
     */
    private void genRandomSel() {
        Log.d(TAG, "genRandomSel: init reply");
        // The thread reads gArr with no lock while amped may be writing it.
        genThread = new Thread(() -> {

            Log.d(TAG, "run: init reply get size " + mSelRects.size());
            while (isReplay && (mSelRects.size() < selSize)) {
                // Math.random() times 6, truncated, gives a uniform row and column from 0 to 5.
                int x = (int) (Math.random() * 6);
                int y = (int) (Math.random() * 6);
                int level = gArr[x][y];
                Log.d(TAG, "run: init reply get size inner " + mSelRects.size() + "  " + level);


                if (level >= 5) {
                    String xy = (x + "," + y);
                    if (!mSelRects.contains(xy)) {
                        mSelRects.add(xy);
                    }
                }
            }
        });
        genThread.start();
    }

    /**
     * Creates the player for one playback and wires the visualizer, completion scoring and volume
     * warning. local 0 plays the recording, local 1 plays url, and any other value streams url.
     */
    public void initAudioRec(String url, int local) {

        // Plays the fixed recording path and ignores url; stopRecording uses this mode with a null
        // url.
        if (local == 0) {
            Log.d(TAG, "initAudioRec: init reply ");
            mediaPlayer = MediaPlayer.create(application, Uri.parse(audioSavePath));

        } else if (local == 1) {
            Log.d(TAG, "initAudioRec: init reply ");
            // Plays the path given by the caller; both replay paths use this mode.
            mediaPlayer = MediaPlayer.create(application, Uri.parse(url));

        } else {
            // Other values load url with prepareAsync; an IOException is only printed, and the
            // player is still wired up below.
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync(); // might take long! (for buffering, etc)
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // The visualizer attaches to this new player's audio session, before the listeners are
        // set.
        setupVisualizerFxAndUI();

        // Playback itself starts from the prepared callback through startPlayback.
        mediaPlayer.setOnPreparedListener(mediaPlayer -> {
            Log.d(TAG, "onPrepared: init reply ");
            startPlayback();


        });
        // When the clip ends, the scores are rebuilt from the board: cells below 5 count for the
        // current player and the rest for the other.
        mediaPlayer.setOnCompletionListener(mediaPlayer -> {
            int currScore = 0, othScore = 0;
            for (int i = 0; i < 6; i++) {


                for (int j = 0; j < 6; j++) {
                    if (gArr[i][j] < 5) {
                        currScore++;
                    } else {
                        othScore++;
                    }
                }
            }
            // Neither score may be 0 or 36: a board of 36 cells below 5 ends as 35 against 1.
            if (currScore == 36) {
                currScore = 35;
            }
            if (othScore == 36) {
                othScore = 35;

            }
            if (currScore == 0) {
                currScore = 1;
            }
            if (othScore == 0) {
                othScore = 1;

            }
            currentScore.setValue(currScore);
            otherScore.setValue(othScore);
            otherSound = false;
            // elStoppo also ends the replay.
            elStoppo();
            // Only the mode-0 playback started by stopRecording passes a null url, so only a fresh
            // recording raises uploadNow; replays pass a path and do not.
            if (url == null) {
                uploadNow.setValue(true);
            }
        });

        // Warns after setup if music volume is zero; unlike amped, it does not raise the volume.
        int curr = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (curr == 0) {
            Toast.makeText(application, application.getString(R.string.zero_vol), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts the player and the visualizer on a new thread, stored so elStoppo can join it; a
     * player that is already playing is stopped first.
     */
    private void startPlayback() {
        playInBackGround = new Thread(() -> {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();

            Log.d(TAG, "run: init reply ");
            mediaPlayer.start();
            // Enabling capture after start begins the FFT callbacks that drive amped.
            mVisualizer.setEnabled(true);


        });
        playInBackGround.start();
    }


    /**
     * Ends any replay and joins worker threads before stopping the player. It also shows
     * matchGridArr, set when mapGrid received both grids, in place of the played board.
     */
    public void elStoppo() {
        timeCounter.setValue(0);
        // The picking thread loops until isReplay is false, so the replay ends before the join.
        isReplay = false;

        // Each worker is joined before its reference is cleared, so teardown waits for them to
        // finish.
        if (thread != null)
            try {
                thread.join();
            } catch (InterruptedException e) {
            }
        thread = null;
        if (genThread != null)
            try {
                genThread.join();
            } catch (InterruptedException e) {
            }
        genThread = null;
        if (recordInBackGround != null) {
            try {
                recordInBackGround.join();
            } catch (InterruptedException e) {
            }
        }
        recordInBackGround = null;
        // With a player present, it marks playback over, shows the pending match grid if any, then
        // stops and releases the player.
        if (mediaPlayer != null) {
            try {
                isPlaying.setValue(false);
                if (matchGridArr != null) {
                    gridArr.setValue(matchGridArr);
                    matchGridArr = null;
                }
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (NullPointerException ignored) {

            }

        }

        // A recorder still running, for example when stopped before extraTime, is stopped and
        // released here.
        if (mediaRecorder != null) {
            mediaRecorder.stop();
            mediaRecorder.release();
            mediaRecorder = null;
        }

        // The field keeps the released visualizer; a later initAudioRec replaces it.
        if (mVisualizer != null) {
            try {
                mVisualizer.setEnabled(false);
                mVisualizer.release();
            } catch (IllegalStateException e) {
            }
        }

        // Joined after the player is released, since that thread only starts playback and enables
        // capture.
        if (playInBackGround != null) {
            try {
                playInBackGround.join();
            } catch (InterruptedException e) {
            }
        }

        playInBackGround = null;

        // Ends the once-a-second tick chain begun by setupHandler.
        handler.removeCallbacks(sendUpdatesToUI);
    }


    /**
     * Public teardown hook that only delegates to elStoppo.
     */
    public void onDestroy() {
        elStoppo();

    }


    /**
     * Configures the recorder for microphone input to MPEG-4 with AAC at the fixed path, setting
     * source, format and encoder in the order MediaRecorder requires; talkeyRec prepares and
     * starts it.
     */
    private void MediaRecorderReady() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(audioSavePath);
        Log.d(TAG, "talkeyRec: rec started ready ");


    }

    /**
     * Stores the caller's list itself, so later changes by amped's readers, genRandomSel or
     * replay's clear act on that same list.
     */
    public void gridPos(ArrayList<String> rects) {
        mSelRects = rects;
        Log.d(TAG, "gridPos: init reply get size ");
    }

    /**
     * Starts a new recording unless a replay is running.
     */
    public void talkeyRec() {
        Log.d(TAG, "talkeyRec: rec started outer " + isReplay);
        if (!isReplay) {
            // Resets the counter so the tick counts up from 0 toward extraTime.
            timeCounter.setValue(0);
            // Prepare and start run off the calling thread, and the tick chain is set up there
            // too.
            recordInBackGround = new Thread(() -> {

                Log.d(TAG, "talkeyRec: rec started ");
                MediaRecorderReady();
                try {
                    mediaRecorder.prepare();
                    mediaRecorder.start();
                    Log.d(TAG, "talkeyRec: rec started ready recording ");

                    // The tick starts only after start succeeds; if prepare or start throws, no
                    // counter runs and the recorder is released.
                    setupHandler();

                } catch (IOException | IllegalStateException e) {
                    e.printStackTrace();
                    mediaRecorder.release();
                    mediaRecorder = null;
                }

            });
            recordInBackGround.start();

        }
    }


    /**
     * Fills the board with random cells and derives both scores from the cell counts.
     */
    public void genGrid() {
        Log.d(TAG, "genGrid: isCurrent " + currentScore.getValue());
        int currScore = 0, othScore = 0;
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 6; j++) {
                // Math.random() times 9, truncated, gives 0 to 8, so 9 never appears here and
                // values 5 to 8 go to the other player.
                int touchLevel = (int) ((Math.random() * 9));
                gArr[i][j] = touchLevel;
                if (touchLevel < 5) {
                    currScore++;
                } else {
                    othScore++;
                }
            }
        }
        currentScore.setValue(currScore);
        otherScore.setValue(othScore);
        gridArr.setValue(gArr);


    }

    /**
     * Loads a board saved by setDoc. With only currS it becomes the live board; with both, backS
     * becomes the live board and currS is held in matchGridArr until elStoppo shows it.
     */
    public void mapGrid(String backS, String currS) {
        //backs mean it has both back and current
        if (backS == null) {
            // String.split treats the separator as a regular expression.
            String[] rows = currS.split(application.getString(R.string.seperator));

            int currScore = 0, othScore = 0;
            for (int i = 0; i < rows.length; i++) {
                char[] s = rows[i].toCharArray();

                for (int j = 0; j < s.length; j++) {
                    // Each character must be a single digit or parsing throws; more than six rows
                    // or columns overflow gArr, and missing cells keep their old values without
                    // being counted.
                    int touchLevel = Integer.parseInt(String.valueOf(s[j]));
                    gArr[i][j] = touchLevel;

                    if (touchLevel < 5) {
                        currScore++;
                    } else {
                        othScore++;
                    }
                }
            }
            currentScore.setValue(currScore);
            otherScore.setValue(othScore);
            gridArr.setValue(gArr);


        } else {
            // The back board goes live and both scores are counted from it.
            String[] backRows = backS.split(application.getString(R.string.seperator));

            int currScore = 0, othScore = 0;
            for (int i = 0; i < backRows.length; i++) {
                char[] s = backRows[i].toCharArray();

                for (int j = 0; j < s.length; j++) {
                    int touchLevel = Integer.parseInt(String.valueOf(s[j]));
                    gArr[i][j] = touchLevel;

                    if (touchLevel < 5) {
                        currScore++;
                    } else {
                        othScore++;
                    }
                }
            }
            currentScore.setValue(currScore);
            otherScore.setValue(othScore);
            gridArr.setValue(gArr);


            // The current board is parsed into a fresh array and not published here.
            String[] currRows = currS.split(application.getString(R.string.seperator));
            matchGridArr = new int[6][6];
            for (int i = 0; i < currRows.length; i++) {
                char[] s = currRows[i].toCharArray();

                for (int j = 0; j < s.length; j++) {
                    int touchLevel = Integer.parseInt(String.valueOf(s[j]));

                    matchGridArr[i][j] = touchLevel;

                }
            }


        }
    }


    /**
     * Passes both online flags and the document id straight to the repository.
     */
    public void updateOnline(boolean onlineBack, boolean onlineCurr, String id) {
        mainRepo.updateDocOnline(onlineBack, onlineCurr, id);
    }

    /**
     * Marks the document with this id as played through the repository.
     */
    public void updatePlayed(String id) {
        mainRepo.updateDocPlayed(id);
    }

    /**
     * Pairs a current-player value with an other-player value: 1 to 4 map to 6 to 9, and every
     * other input, including 0 and values of 5 or more, maps to 5.
     */
    private int getOppositePos(int input) {
        if (input == 1) {
            return 6;
        }

        if (input == 2) {
            return 7;
        }

        if (input == 3) {
            return 8;
        }

        if (input == 4) {
            return 9;
        }


        return 5;
    }


}
