/*
 * Runs one two-player match screen. Given an opponent user id in its arguments, it asks
 * MainViewModel for the stored match record, falls back from Room to Firebase, and builds a fresh
 * record against that opponent when neither has one. The record (mKaraokeyNote) and the current
 * user's entity (mUserEntity) are shared by every callback, and the flags isRecording, isPlaying,
 * reply, elstoppo and result decide whether a new record starts a round, replays the other side's
 * turn or is ignored. View model LiveData drives the board, timer, progress bars and scores, while
 * board callbacks, the game menu and the upload listener feed input back. setPlay starts each turn
 * and calls checkForWinner, whose result overlay leads to playAgain, which saves the level, writes
 * the record and pops back.
 */
package com.obvitix.yoyoplay.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.obvitix.yoyoplay.Constants;
import com.obvitix.yoyoplay.R;
import com.obvitix.yoyoplay.databinding.MainFragmentBinding;
import com.obvitix.yoyoplay.room.KaraokeyNote;
import com.obvitix.yoyoplay.room.UserEntity;
import com.obvitix.yoyoplay.utils.FirebaseUploadMedia;
import com.obvitix.yoyoplay.utils.GameMenu;
import com.obvitix.yoyoplay.utils.IconAnimation;
import com.obvitix.yoyoplay.utils.InfoFrag;
import com.obvitix.yoyoplay.views.SquareDrawableImageView;

import java.util.ArrayList;
import java.util.Arrays;

import static android.Manifest.permission.MODIFY_AUDIO_SETTINGS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.Context.MODE_PRIVATE;
import static android.content.Context.VIBRATOR_SERVICE;

/**
 * Listens for touches on the board and for its mic, selection and switch callbacks, for upload
 * results and for game menu choices; all of these act on the same match record and flags.
 */
public class PlayFragment extends Fragment implements
        View.OnTouchListener,
        SquareDrawableImageView.OnMicListener,
        SquareDrawableImageView.OnSelListener,
        FirebaseUploadMedia.OnNewProfilePicListener,
        GameMenu.OnModeButtonListener,
        SquareDrawableImageView.OnSwitchListener {

    /**
     * Animations for the menu button and both score labels: setPlay animates the menu button
     * twice, and checkForWinner animates the score label of the side it checks.
     */
    private IconAnimation animPlay;
    private IconAnimation animScoreOne;
    private IconAnimation animScoreTwo;
    public static final String TAG = "pfrag";
    /**
     * Request code that onRequestPermissionsResult matches before it reads the grant results.
     */
    private static final int RequestPermissionsCode = 1;
    /**
     * Context taken in onCreateView; every later callback uses it for preference files, string
     * resources, ads and the vibrator.
     */
    private Context mContext;
    MainViewModel mViewModel;
    private InterstitialAd mInterstitialAd;
    private NavController navController;
    private MainFragmentBinding binding;
    /**
     * Uid of the signed-in Firebase user, read in onCreateView, so a signed-in user is required
     * there; it is compared with player_one and last_play to tell which side this device plays.
     */
    private String mCurrentUserId;
    /**
     * Match record: an empty KaraokeyNote from onActivityCreated until a stored note arrives or
     * the new-match path fills it in. Most readers wrap their use in a NullPointerException catch,
     * because its string fields may still be unset.
     */
    private KaraokeyNote mKaraokeyNote;
    /**
     * Entity from getUserCurrent. Wherever the note's user_id equals this entity's id, the level
     * path runs: level numbers are kept in preferences and in talkey_path, and a finished
     * recording leads to a replay instead of uploadMod.
     */
    private UserEntity mUserEntity;
    private Vibrator vibe;
    private RewardedAd rewardedAd;
    private FirebaseUploadMedia firebaseUploadMedia;
    /**
     * True from a mic tap until setPlay or the end of playback; while it is set, further mic taps
     * are ignored and a newly delivered note does not restart the round.
     */
    private Boolean isRecording = false;
    /**
     * Mirrors getIsPlaying and is also set before a replay starts; while true, menu and bonus taps
     * do nothing and a new note does not restart the round.
     */
    private Boolean isPlaying = false;
    /**
     * Whether a replay of the recorded turn is pending; saveReply stores it under rec_path in the
     * menu preferences, and the level path reads it back to choose between replay and setPlay.
     */
    private Boolean reply = false;
    /**
     * Set in onStop; from then on setPlay no longer writes reply to preferences.
     */
    private Boolean elstoppo =false;
    /**
     * Set once a win or loss has been shown, and in playAgain; while true, setPlay skips
     * checkForWinner, so the result is not evaluated again.
     */
    private Boolean result = false;
    public PlayFragment() {}
    public static PlayFragment newInstance() {
        return new PlayFragment();
    }

    /**
     * Inflates the binding, sets up the score and menu animations, the upload listener and the
     * vibrator, and asks for the four permissions if any is missing; ads and observers are set up
     * later, in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MainFragmentBinding.inflate(getLayoutInflater());
        mContext = getContext();
        // getCurrentUser must be non-null at this point, as the uid is read from it directly.
        mCurrentUserId = FirebaseAuth.getInstance().getCurrentUser().getUid();
        animPlay = new IconAnimation(binding.menu);
        animScoreOne = new IconAnimation(binding.score1);
        animScoreTwo = new IconAnimation(binding.score2);
        firebaseUploadMedia = new FirebaseUploadMedia(mContext);
        // Registers this fragment for upload results, which arrive in onNewProfilePicAdded.
        firebaseUploadMedia.setNewProfilePicListener(this, null,null);
        // The vibrator gives the 100 ms pulses at the start of recording and of playback.
        if(mContext != null) vibe = (Vibrator) mContext.getSystemService(VIBRATOR_SERVICE);
        // The request goes out at view creation; onRequestPermissionsResult later resumes audio
        // loading or a pending recording once the grants come back.
        if (!CheckPermissions())  RequestPermissions();
        return binding.getRoot();
    }

    /**
     * Runs after onViewCreated, so navController is set before any observer here can call
     * popBackStack. It sets up the view model and ads, loads or creates the match for the user
     * argument, then registers the observers that keep the board, timer, scores and upload flow in
     * step with the view model.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the view model lives until onDestroy, which calls its
        // onDestroy.
        mViewModel = new ViewModelProvider(this).get(MainViewModel.class);
        // Empty record, so the observers below can read it before a stored note arrives; a field
        // that is read before it is set throws the NullPointerException those observers catch.
        mKaraokeyNote = new KaraokeyNote();
        // One request serves the banner, the interstitial and the rewarded ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        binding.adView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId("INTERSTITIAL_AD_UNIT_ID_PLACEHOLDER");
        mInterstitialAd.loadAd(adRequest);
        // Only onAdClosed acts: closing the interstitial shown by the levelUp button runs
        // playAgain, the same step the button takes directly when no interstitial is loaded.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                playAgain();
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }
        });
        // Loaded once per view; the bonus button checks isLoaded and grants extra time without the
        // ad when it is not loaded.
        rewardedAd = new RewardedAd(mContext,
                "REWARDED_AD_UNIT_ID_PLACEHOLDER");
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
            }
        };
        rewardedAd.loadAd(adRequest, adLoadCallback);

        // Default board images; sprite mode later replaces them with the players' sprites from
        // getMojis.
        binding.playView.addBitmaps(mViewModel.getBitmaps());

        // Opponent id from the arguments under the database_user key. Without it no match is
        // loaded, and only the observers after this block run.
        String user = null;
        if(getArguments() != null){
            user = getArguments().getString(getString(R.string.database_user));
            Log.d(TAG, "getSelOpp: get other user " + user);
        }
        if(user != null){
            // initOpp comes before getGame, and getSelOpp then delivers the stored note for this
            // opponent.
            mViewModel.initOpp(user);
            mViewModel.getGame();
            // Effectively final copy, so the lambdas below can pass the opponent id on.
            String finalUser = user;
            // Each delivered note replaces mKaraokeyNote, stops play and sets which side this
            // device draws as player one.
            mViewModel.getSelOpp().observe(getViewLifecycleOwner(), karaokeyNote -> {
                Log.d(TAG, "getSelOpp: get other user ");
                mKaraokeyNote = karaokeyNote;
                Log.d(TAG, "getSelOpp: is play loop in " + mKaraokeyNote.getPlayer_one() + " " + mKaraokeyNote.getUsername());
                binding.playView.setPlay(false);
                binding.playView.setPlayerOne(mKaraokeyNote.getPlayer_one().equals(mCurrentUserId));
                // Observers registered here follow this view's lifecycle, so none outlives it.
                mViewModel.getUserCurrent().observe(getViewLifecycleOwner(), userEntity -> {
                    // Once per note: Room delivers again on every change to the players table.
                    mViewModel.getUserCurrent().removeObservers(getViewLifecycleOwner());
                    Log.d(TAG, "getUserCurrent: get other user " + userEntity.getUser_id());
                   // A NullPointerException anywhere in this block ends the update silently and
                   // leaves the screen as it was.
                   try {
                       mUserEntity = userEntity;
                       // Marks this side online; the first argument says whether this device is
                       // player one, which picks the slot.
                       mViewModel.updateOnline(mKaraokeyNote.getPlayer_one().equals(mCurrentUserId), true, mKaraokeyNote.getUser_id());
                       SharedPreferences prefs = mContext.getSharedPreferences(mContext.getString(R.string.menu), MODE_PRIVATE);
                       // switch_mode false means talkey mode with the default images. True means
                       // sprite mode, which loads both players' sprites first and shows the
                       // loading text until they arrive.
                       if (!prefs.getBoolean(mContext.getString(R.string.switch_mode), false)) {
                           binding.playView.addBitmaps(mViewModel.getBitmaps());
                           binding.playView.resume();
                           Log.d(TAG, "onChanged: talkey mode");
                       }
                       else {
                           binding.menu.setText(mContext.getString(R.string.loading));
                           // Player one's sprite always goes first. If this device is player one
                           // its own sprite leads, otherwise the note's sprite does; e.g. with
                           // player_one equal to the current uid, emos is [own sprite, note
                           // sprite].
                           ArrayList<String> emos = new ArrayList<>();
                           if (mKaraokeyNote.getPlayer_one().equals(mCurrentUserId)){
                               emos.add(mUserEntity.getSprite());
                               emos.add(mKaraokeyNote.getSprite());
                           } else {
                               emos.add(mKaraokeyNote.getSprite());
                               emos.add(mUserEntity.getSprite());
                           }
                           mViewModel.loadBitmap(emos);
                           // One sprite observer at a time, however often the note changes.
                           mViewModel.getMojis().removeObservers(getViewLifecycleOwner());
                           mViewModel.getMojis().observe(getViewLifecycleOwner(), bitmaps -> {
                               try{
                                   binding.playView.addBitmaps(bitmaps);
                                   String tex = binding.playView.getPlay() ?
                                           mContext.getString(R.string.play) :
                                           mContext.getString(R.string.menu);
                                   binding.menu.setText(tex);
                                   binding.playView.resume();
                                   setPlay();
                               }catch(NullPointerException e){
                                   SharedPreferences.Editor editor = mContext.getSharedPreferences(mContext.getString
                                           (R.string.settings), MODE_PRIVATE).edit();
                                   editor.putString(mContext.getString(R.string.invite_ref), mKaraokeyNote.getUser_id());
                                   editor.apply();
                                   editor.commit();
                                   navController.popBackStack();
                               }
                           });
                       }
                       // A new note restarts the round only when nothing is being recorded or
                       // played, so a note written back during a turn does not reset it.
                       if (!isRecording && !isPlaying) {
                           // played true means this side is to move: the board comes from map_now,
                           // or is a fresh grid when map_now equals ZERO_SUM. played false means
                           // the other side's move is replayed in the else branch.
                           if (mKaraokeyNote.getPlayed()) {
                               reply = true;
                               if (!mKaraokeyNote.getMap_now().equals(Constants.ZERO_SUM)) mViewModel.mapGrid(null, mKaraokeyNote.getMap_now());
                               else mViewModel.genGrid();
                               // Goes on when the last play came from someone else, and always on
                               // the level path; otherwise nothing more is done for this note.
                               if (!mKaraokeyNote.getLast_play().equals(mCurrentUserId) || mKaraokeyNote.getUser_id().equals(mUserEntity.getUser_id())) {
                                   if (mKaraokeyNote.getUser_id().equals(mUserEntity.getUser_id())) {
                                       // On the level path talkey_path holds the level number, so
                                       // it must parse as an integer; a NumberFormatException is
                                       // not caught by the NullPointerException handler.
                                       int level = Integer.parseInt(karaokeyNote.getTalkey_path());
                                       Log.d(TAG, "getCurrentScore: get int inner level " + level);
                                       // The level from the note becomes the stored level that
                                       // checkForWinner and playAgain read.
                                       SharedPreferences.Editor editor = prefs.edit();
                                       editor.putInt(mContext.getString(R.string.level), level);
                                       editor.apply();
                                       editor.commit();
                                       String text = mContext.getString(R.string.level) + " " + level;
                                       // The bonus shows above level 10 while the reward flag is
                                       // false. playAgain writes that flag false only when moving
                                       // on from 10, 20 or 30; e.g. going from 10 to 11 writes
                                       // reward false, so level 11 shows the bonus, while 11 to 12
                                       // writes true and level 12 does not.
                                       if  (level > 10 && !prefs.getBoolean(mContext.getString(R.string.reward), false)) {
                                           binding.bonus.setVisibility(View.VISIBLE);
                                           IconAnimation animBonus = new IconAnimation(binding.bonus);
                                           animBonus.animatIcon(mContext);
                                           animBonus.animatIcon(mContext);
                                       }
                                       binding.level.setText(text);
                                       Glide.with(binding.circleImageView2).load(userEntity.getProfile_photo()).into(binding.circleImageView2);
                                       binding.circleImageView2.setRotation(180f);
                                       binding.p2Name.setText(userEntity.getUsername());
                                       // The stored rec_path flag decides. True means a recorded
                                       // turn is waiting, so play stays off, isPlaying blocks the
                                       // menu, and replay runs instead of setPlay.
                                       reply = prefs.getBoolean(mContext.getString(R.string.rec_path), false);
                                       Log.d(TAG, "onChanged: reply now init " + reply + " " + isPlaying);
                                       if (reply) {
                                           binding.playView.setPlay(false);
                                           isPlaying = true;
                                           binding.menu.setText(mContext.getString(R.string.loading));
                                           mViewModel.replay();
                                       }
                                       else {
                                           setPlay();
                                       }
                                   }
                                   else { //opponent
                                       // Outside the level path there is no replay, and the turn
                                       // starts at once.
                                       reply = false;
                                       setPlay();
                                   }
                               }
                           }
                           else {
                               // Other side's move: its board is rebuilt from map_back and
                               // map_now, its selected cells are marked, its sound is enabled and
                               // its recording is loaded from talkey_path in mode 2.
                               mViewModel.mapGrid(mKaraokeyNote.getMap_back(), mKaraokeyNote.getMap_now());
                               // map_sel is split on the separator string. onSelWidgets writes a
                               // separator after every position, and String.split drops the
                               // trailing empty string, so a stored 3, sep, 7, sep gives [3, 7].
                               String[] sel = mKaraokeyNote.getMap_sel().split(mContext.getString
                                       (R.string.seperator));
                               ArrayList<String> pos = new ArrayList<>(Arrays.asList(sel));
                               mViewModel.gridPos(pos);
                               mViewModel.setOtherSound(true);
                               // Loading needs all four permissions; if any is missing,
                               // onRequestPermissionsResult repeats this load once they are
                               // granted, provided the note is still unplayed.
                               if (CheckPermissions()){
                                   mViewModel.initAudioRec(mKaraokeyNote.getTalkey_path(), 2);
                                   binding.menu.setText(mContext.getString(R.string.loading));
                               }
                               else RequestPermissions();
                           }
                       }
                       // Puts the current user's photo and name on side 2 when this device is not
                       // player one, and on side 1 otherwise.
                       if(!mKaraokeyNote.getPlayer_one().equals(mCurrentUserId)){
                           Glide.with(binding.circleImageView2).load(userEntity.getProfile_photo()).into(binding.circleImageView2);
                           binding.p2Name.setText(userEntity.getUsername());
                       } else {
                           Glide.with(binding.circleImageView1).load(userEntity.getProfile_photo()).into(binding.circleImageView1);
                           binding.p1Name.setText(userEntity.getUsername());
                       }
                   } catch (NullPointerException e){

                   }

                });
                // The note's user goes on side 2 unless that user is player one; this runs for
                // every delivered note, outside the try.
                if(!mKaraokeyNote.getPlayer_one().equals(mKaraokeyNote.getUser_id())){
                    Glide.with(binding.circleImageView2).load(mKaraokeyNote.getProfile_photo()).into(binding.circleImageView2);
                    binding.p2Name.setText(mKaraokeyNote.getUsername());
                } else {
                    Glide.with(binding.circleImageView1).load(mKaraokeyNote.getProfile_photo()).into(binding.circleImageView1);
                    binding.p1Name.setText(mKaraokeyNote.getUsername());
                }
                // os_one and os_two are per-side counts that checkForWinner raises on a win or a
                // loss.
                binding.os1.setText(String.valueOf(mKaraokeyNote.getOs_one()));
                binding.os2.setText(String.valueOf(mKaraokeyNote.getOs_two()));
            });

            // Room is checked first; a miss there triggers Firebase, and a miss there triggers the
            // new-match path.
            mViewModel.initIsFoundFirebase();
            mViewModel.initIsFoundRoom();
            // Not in Room: the match is loaded from Firebase for this opponent and asked for again
            // through getGame.
            mViewModel.getIsFoundRoom().observe(getViewLifecycleOwner(), found -> {
                Log.d(TAG, "getIsFoundRoom: why outer");
                if(!found){
                    Log.d(TAG, "getIsFoundRoom: why ");
                    mViewModel.initFirebase(finalUser);
                    mViewModel.getGame();
                }
            });
            // Not in Firebase either: the opponent's entity is fetched and a new match record is
            // built from it.
            mViewModel.getIsFoundFirebase().observe(getViewLifecycleOwner(), found -> {
                Log.d(TAG, "getIsFoundFirebase: why outer ");
                if(!found){
                    Log.d(TAG, "getIsFoundFirebase: other user not found ");
                    mViewModel.initOther(finalUser);
                    mViewModel.getOtherUser().observe(getViewLifecycleOwner(), userEntity -> {
                        // Room gives null until the player's row is loaded, and delivers again on
                        // every later change to the players table: the match is built once, while
                        // its view is there.
                        if (userEntity == null || binding == null) return;
                        mViewModel.getOtherUser().removeObservers(getViewLifecycleOwner());
                        Log.d(TAG, "getOtherUser: get other user " + userEntity.getUser_id());
                        Glide.with(binding.circleImageView2).load(userEntity.getProfile_photo()).into(binding.circleImageView2);
                        binding.p2Name.setText(userEntity.getUsername());
                        // The new record copies the opponent's profile, starts with empty maps and
                        // zero counts, and makes this device player one, online, with player two
                        // offline.
                        mKaraokeyNote.setUser_id(userEntity.getUser_id());
                        mKaraokeyNote.setSprite(userEntity.getSprite());
                        mKaraokeyNote.setProfile_photo(userEntity.getProfile_photo());
                        mKaraokeyNote.setVerified(userEntity.getVerified());
                        mKaraokeyNote.setUsername(userEntity.getUsername());
                        mKaraokeyNote.setMap_back("");
                        mKaraokeyNote.setMap_now("");
                        mKaraokeyNote.setDob(userEntity.getDob());
                        mKaraokeyNote.setStatus(userEntity.getStatus());
                        mKaraokeyNote.setOs_one(0);
                        mKaraokeyNote.setOs_two(0);
                        mKaraokeyNote.setPlayer_one(mCurrentUserId);
                        mKaraokeyNote.setOnline_one(true);
                        mKaraokeyNote.setOnline_two(false);
                        // Taken once: the current user's entity completes the new match.
                        mViewModel.getUserCurrent().observe(getViewLifecycleOwner(), currentUser -> {
                            mViewModel.getUserCurrent().removeObservers(getViewLifecycleOwner());
                            Log.d(TAG, "getUserCurrent: get other user " + currentUser.getUser_id());
                            try{
                                mUserEntity = currentUser;
                                // Fresh grid, with this device as player one, matching the record
                                // built above.
                                mViewModel.genGrid();
                                binding.playView.setPlayerOne(true);
                                SharedPreferences.Editor editor = mContext.getSharedPreferences(mContext.getString(R.string.menu), MODE_PRIVATE).edit();
                                // Level path: the match starts at level 1, stored both in
                                // talkey_path and in preferences.
                                if (mUserEntity.getUser_id().equals(mKaraokeyNote.getUser_id())){
                                    Log.d(TAG, "onChanged: rotate ");
                                    binding.circleImageView2.setRotation(180f);
                                    mKaraokeyNote.setTalkey_path(String.valueOf(1));
                                    editor.putInt(mContext.getString(R.string.level), 1);
                                    editor.apply();
                                    editor.commit();
                                    String text = mContext.getString(R.string.level) + " " + 1;
                                    binding.level.setText(text);
                                }
                                // The default sprite selects talkey mode. Any other opponent
                                // sprite switches to sprite mode.
                                if (mKaraokeyNote.getSprite().equals(Constants.DEFAULT_SPRITE)){
                                    editor.putBoolean(mContext.getString(R.string.switch_mode), false);
                                    binding.playView.addBitmaps(mViewModel.getBitmaps());
                                    binding.playView.resume();
                                    setPlay();
                                    Log.d(TAG, "modeClicked: talkey mode ");
                                }
                                else {
                                    Log.d(TAG, "modeClicked: talkey yoyo mode ");
                                    binding.menu.setText(mContext.getString(R.string.loading));
                                    editor.putBoolean(mContext.getString(R.string.switch_mode), true);
                                    ArrayList<String> emos = new ArrayList<>();
                                    if (mKaraokeyNote.getPlayer_one().equals(mCurrentUserId)){
                                        emos.add(mUserEntity.getSprite());
                                        emos.add(mKaraokeyNote.getSprite());
                                    } else {
                                        emos.add(mKaraokeyNote.getSprite());
                                        emos.add(mUserEntity.getSprite());
                                    }
                                    mViewModel.loadBitmap(emos);
                                    mViewModel.getMojis().observe(getViewLifecycleOwner(), bitmaps -> {
                                        try{
                                            binding.playView.addBitmaps(bitmaps);
                                            String tex = binding.playView.getPlay() ?
                                                    mContext.getString(R.string.play) :
                                                    mContext.getString(R.string.menu);
                                            binding.menu.setText(tex);
                                            binding.playView.resume();
                                            setPlay();
                                        }catch(NullPointerException e){
                                            SharedPreferences.Editor settingsEditor = mContext.getSharedPreferences(mContext.getString
                                                    (R.string.settings), MODE_PRIVATE).edit();
                                            settingsEditor.putString(mContext.getString(R.string.invite_ref), mKaraokeyNote.getUser_id());
                                            settingsEditor.apply();
                                            settingsEditor.commit();
                                            navController.popBackStack();
                                        }
                                    });
                                }
                                // Writes switch_mode for both branches; the level value went out
                                // with the earlier apply.
                                editor.apply();
                                Glide.with(binding.circleImageView1).load(currentUser.getProfile_photo()).into(binding.circleImageView1);
                                binding.p1Name.setText(currentUser.getUsername());
                            } catch (NullPointerException e){

                            }
                        });
                    });
                }
            });
        }

        // True gives a 100 ms pulse and puts the board in recording mode. False means playback has
        // ended, so the round moves on.
        mViewModel.getIsPlaying().observe(getViewLifecycleOwner(), check -> {
           isPlaying = check;
           if (check){
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                   vibe.vibrate(VibrationEffect.createOneShot(100,VibrationEffect.DEFAULT_AMPLITUDE));
               } else {
                   vibe.vibrate(100);
               }
               binding.playView.setRec(true);
           } else {
               try{
                   // An unplayed note here means the other side's recorded move has just played:
                   // scores are shown, updatePlayed is called with the opponent's id and this
                   // side's turn starts.
                   if (!mKaraokeyNote.getPlayed()){
                         binding.score1.setText(String.valueOf(mKaraokeyNote.getScore_one()));
                         binding.score2.setText(String.valueOf(mKaraokeyNote.getScore_two()));
                         isRecording = false;
                         mViewModel.updatePlayed(mKaraokeyNote.getUser_id());
                         setPlay();
                   }
                   // Level path: the record is written unless either score is 36, then the next
                   // turn starts; both this branch and the one above may run, so setPlay can be
                   // called twice.
                   if(mKaraokeyNote.getUser_id().equals(mUserEntity.getUser_id())){
                       if (mKaraokeyNote.getScore_one() != 36 && mKaraokeyNote.getScore_two() != 36) mViewModel.setDoc(mKaraokeyNote, mUserEntity, false);
                       setPlay();
                   }
               } catch (NullPointerException e){

               }

               // The board is cleared after every playback, whichever branch ran.
               binding.playView.clear();
           }
        });

        // Turns the elapsed count into a bar percentage that falls as time runs out.
        mViewModel.getTimeCounter().observe(getViewLifecycleOwner(), time -> {
            int et  = mContext.getSharedPreferences(mContext.getString(R.string.menu), MODE_PRIVATE).getInt(mContext.getString(R.string.extra_time), 5);
            // et is extra_time from preferences, default 5. E.g. time 2 with et 5 gives 100 - 40 =
            // 60; time 0 gives 100 and time 5 gives 0, and a time above et gives a negative value.
            int timer = 100 - (int)((((double)time/et)) * 100);
            Log.d(TAG, "onChanged: timer " + time + " " + timer);
            try{
                        // The bar that moves depends on side and played: player one fills bar 1
                        // when the note is played and bar 2 otherwise, and the other side does the
                        // reverse.
                        if (mKaraokeyNote.getPlayer_one().equals(mCurrentUserId)){
                            if (mKaraokeyNote.getPlayed()) binding.progress1.setProgress(timer);
                            else binding.progress2.setProgress(timer);
                        } else {
                            if (!mKaraokeyNote.getPlayed()) binding.progress1.setProgress(timer);
                            else binding.progress2.setProgress(timer);
                        }
            } catch (NullPointerException e){

            }
            binding.time.setText(String.valueOf(time));
        });

        // Only on the level path: the progress value moves bar 2 and the menu shows the loading
        // text.
        mViewModel.getProgress().observe(getViewLifecycleOwner(), progress -> {
            try{
                if (mKaraokeyNote.getUser_id().equals(mUserEntity.getUser_id())) {
                   binding.progress2.setProgress(progress);
                   binding.menu.setText(mContext.getString(R.string.loading));
               }
            } catch (NullPointerException e){

            }
        });

        // Every grid the view model emits redraws the board.
        mViewModel.getGridArr().observe(getViewLifecycleOwner(), gridArr -> {
            Log.d(TAG, "updateGrid: updated " + gridArr.length);
            binding.playView.updateGrid(gridArr);
        });

        // checkForWinner parses the score1 text, so this observer keeps that label and score_one
        // in step.
        mViewModel.getCurrentScore().observe(getViewLifecycleOwner(), score -> {
            binding.score1.setText(String.valueOf(score));
            try {
                mKaraokeyNote.setScore_one(score);
            } catch (NullPointerException e){

            }

        });
        // Same for side 2: the score2 text and score_two.
        mViewModel.getOtherScore().observe(getViewLifecycleOwner(), score -> {
            binding.score2.setText(String.valueOf(score));
            Log.d(TAG, "getOtherScore: get int " + score);
            try {
                mKaraokeyNote.setScore_two(score);
            } catch (NullPointerException e){

            }

        });

        // True marks a finished recording. On the level path it starts one replay of the turn, and
        // a pending replay, a running playback or a visible result overlay blocks another. On any
        // other path, or while mUserEntity is still null, the recording is uploaded and its url
        // returns in onNewProfilePicAdded.
        mViewModel.getUploadNow().observe(getViewLifecycleOwner(), upload -> {
            Log.d(TAG, "onChanged: get state " + upload);
            if (upload){
                binding.playView.clear();
                binding.playView.setPlay(false);
                binding.menu.setText(mContext.getString(R.string.menu));
                try {
                    if (mKaraokeyNote.getUser_id().equals(mUserEntity.getUser_id())){
                        Log.d(TAG, "onChanged: reply now play " + reply);
                        if (!reply && !isPlaying && binding.resultHolder.getVisibility() == View.GONE){
                            Log.d(TAG, "replay: init reply in ");
                            reply = true;
                            // reply is set true before saveReply, so rec_path holds true if the
                            // screen is left before the replay ends.
                            saveReply();
                            binding.menu.setText(mContext.getString(R.string.loading));
                            isPlaying = true;
                            if (mKaraokeyNote.getScore_one() != 36 && mKaraokeyNote.getScore_two() != 36) mViewModel.setDoc(mKaraokeyNote, mUserEntity, false);
                            mViewModel.replay();
                        }
                    } else {
                        firebaseUploadMedia.uploadMod();
                    }
                } catch (NullPointerException e){
                    firebaseUploadMedia.uploadMod();
                }
            }
        });
        // Board touches are handed back to the board; mic, selection and switch callbacks come to
        // this fragment.
        binding.playView.setOnTouchListener(this);
        binding.playView.setListeners(this, this, this);
    }
    /**
     * Persists reply under rec_path in the menu preferences; apply is followed by commit, which
     * writes synchronously.
     */
    private void saveReply(){
        Log.d(TAG, "saveReply: get reply " + reply);
        SharedPreferences.Editor editor = mContext.getSharedPreferences(mContext.getString(R.string.menu), MODE_PRIVATE).edit();
        editor.putBoolean(mContext.getString(R.string.rec_path), reply);
        editor.apply();
        editor.commit();
    }
    /**
     * Starts this side's turn. reply is cleared first, so the saved flag is always false here, and
     * nothing is saved after onStop. The winner check runs only until result is set. The note is
     * marked played and recording is reset before the board accepts play.
     */
    private void setPlay(){
        reply = false;
        if (!elstoppo) saveReply();
        if (!result) checkForWinner();
        binding.menu.setText(mContext.getString(R.string.play));
        animPlay.animatIcon(mContext);
        animPlay.animatIcon(mContext);
        mViewModel.playPool();
        mKaraokeyNote.setPlayed(true);
        isRecording = false;
        binding.playView.setPlay(true);
    }
    /**
     * Reads scores from the labels, not from the record. A win is 33 to 35 (above 32 but not 36)
     * and a loss is 1 to 3 (below 4 but not 0); e.g. 34 wins, while 36 and 0 end nothing. The
     * first block checks side 1 when this device is player one; the second checks side 2 only off
     * the level path when it is not.
     */
    private void checkForWinner() {
        Log.d(TAG, "checkForWinner: get int ");
        if(mKaraokeyNote.getPlayer_one().equals(mCurrentUserId)){
            animScoreOne.animatIcon(mContext);
            int score = Integer.parseInt(binding.score1.getText().toString());
            Log.d(TAG, "getCurrentScore: get int " + score);
            boolean won = false;
            // Win for side 1: the overlay shows the result text, the view model is stopped, os_one
            // goes up and the record is written with true.
            if(score > 32 && score != 36){
                String text = mContext.getString(R.string.play_again);
                String res = mContext.getString(R.string.congrats_you_crushed_it_you_win);
                    // The level-path button text also tells playAgain to advance the level, which
                    // it does only when the button does not read play again.
                    if (mKaraokeyNote.getUser_id().equals(mUserEntity.getUser_id())) {
                        int level = mContext.getSharedPreferences(mContext.getString(R.string.menu), MODE_PRIVATE).getInt(mContext.getString(R.string.level), 1);
                        Log.d(TAG, "getCurrentScore: get int inner level " + level);
                        // At level 36 the win text is the grandmaster message. The button shows
                        // the next level, e.g. level 7 shows "level 8" and level 36 "level 1".
                        if (level == 36) res =  mContext.getString(R.string.grandmaster) + "\n\n" + mContext.getString(R.string.congrats_you_crushed_it_you_win);
                        text = mContext.getString(R.string.level) + " " + (level % 36 + 1);
                        binding.level.setText(text);
                    }
                binding.resultText.setText(res);
                binding.levelUp.setText(text);
                binding.resultHolder.setVisibility(View.VISIBLE);
                Log.d(TAG, "getCurrentScore: get int inner " + score + " " + binding.resultHolder.getVisibility() + " " + View.VISIBLE);
                result = true;
                won = true;
                mViewModel.elStoppo();
                mKaraokeyNote.setOs_one(mKaraokeyNote.getOs_one() + 1);
                if (mKaraokeyNote.getScore_one() != 36 && mKaraokeyNote.getScore_two() != 36) mViewModel.setDoc(mKaraokeyNote, mUserEntity, true);
            }
            else {
                // Not a win: an overlay left from an earlier check is hidden.
                if(binding.resultHolder.getVisibility() == View.VISIBLE){
                    binding.resultHolder.setVisibility(View.GONE);
                    Log.d(TAG, "getCurrentScore: get int outer control " + score);
                }
            }
            // Loss for side 1: game over overlay, the view model is stopped and os_two goes up;
            // the play again text keeps playAgain from advancing the level.
            if(score < 4 && score != 0){
                String text = mContext.getString(R.string.play_again);
                binding.levelUp.setText(text);
                result = true;
                if(binding.resultHolder.getVisibility() == View.GONE){
                    binding.resultHolder.setVisibility(View.VISIBLE);
                }
                binding.resultText.setText(mContext.getString(R.string.game_over));
                mViewModel.elStoppo();
                mKaraokeyNote.setOs_two(mKaraokeyNote.getOs_two() + 1);
                if (mKaraokeyNote.getScore_one() != 36 && mKaraokeyNote.getScore_two() != 36) mViewModel.setDoc(mKaraokeyNote, mUserEntity, false);
            } else {
                // won stops the loss branch from hiding the win overlay that was just shown.
                if(binding.resultHolder.getVisibility() == View.VISIBLE && !won){
                    binding.resultHolder.setVisibility(View.GONE);
                    Log.d(TAG, "getCurrentScore: get int outer other " + score);
                }
            }
        }
       // Side 2 on a device that is not player one, off the level path; same score bands, with
       // os_two raised on a win and os_one on a loss.
       try{ if(!mKaraokeyNote.getPlayer_one().equals(mCurrentUserId) && !mKaraokeyNote.getUser_id().equals(mUserEntity.getUser_id())){
            boolean won = false;
            animScoreTwo.animatIcon(mContext);
            int score = Integer.parseInt(binding.score2.getText().toString());
            if(score > 32 && score != 36){
                String text = mContext.getString(R.string.play_again);
                binding.resultText.setText(mContext.getString(R.string.congrats_you_crushed_it_you_win));
                binding.levelUp.setText(text);
                if(binding.resultHolder.getVisibility() == View.GONE){
                    binding.resultHolder.setVisibility(View.VISIBLE);
                }
                Log.d(TAG, "getOtherScore: get int inner " + score + " " + binding.resultHolder.getVisibility() + " " + View.VISIBLE);
                result = true;
                won = true;
                mViewModel.elStoppo();
                mKaraokeyNote.setOs_two(mKaraokeyNote.getOs_two() + 1);
                if (mKaraokeyNote.getScore_one() != 36 && mKaraokeyNote.getScore_two() != 36) mViewModel.setDoc(mKaraokeyNote, mUserEntity, true);
            }
            else {
                if(binding.resultHolder.getVisibility() == View.VISIBLE){
                    binding.resultHolder.setVisibility(View.GONE);
                    Log.d(TAG, "getOtherScore: get int outer control " + score);
                }
            }

            if(score < 4 && score != 0){
                String text = mContext.getString(R.string.play_again);
                binding.levelUp.setText(text);
                if(binding.resultHolder.getVisibility() == View.GONE){
                    binding.resultHolder.setVisibility(View.VISIBLE);
                }
                binding.resultText.setText(mContext.getString(R.string.game_over));
                result = true;
                mViewModel.elStoppo();
                mKaraokeyNote.setOs_one(mKaraokeyNote.getOs_one() + 1);
                mViewModel.setDoc(mKaraokeyNote, mUserEntity, false);
            }
            else {

                if(binding.resultHolder.getVisibility() == View.VISIBLE && !won){
                    binding.resultHolder.setVisibility(View.GONE);
                    Log.d(TAG, "getOtherScore: get int outer " + score);
                }
            }
        }} catch (NullPointerException e){

       }
    }
    /**
     * The board follows the fragment: drawing resumes in onResume and pauses in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        binding.playView.resume();
    }
    @Override
    public void onPause() {
        super.onPause();
        binding.playView.pause();
    }

    /**
     * Sets navController before onActivityCreated runs, so later popBackStack calls find it, and
     * wires the menu, overlay, bonus and level buttons.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        navController = Navigation.findNavController(view);
        binding.menu.setOnClickListener(v -> {
            if (!isPlaying)  showMenu();
        });
        // A click listener makes the overlay consume taps, so the board below cannot be touched
        // while it shows.
        binding.resultHolder.setOnClickListener(v -> {});
        // The bonus button hides itself at once. If nothing is playing, a loaded rewarded ad
        // grants extra time when the reward is earned; when none is loaded, extra time is granted
        // at once.
        binding.bonus.setOnClickListener(v -> {
            binding.bonus.setVisibility(View.GONE);

            if(!isPlaying){
                if (rewardedAd.isLoaded()) {
                    // The cast requires the fragment's context to be its host Activity.
                    Activity activityContext = (Activity)mContext;
                    RewardedAdCallback adCallback = new RewardedAdCallback() {
                        @Override
                        public void onRewardedAdOpened() {
                            // Ad opened.
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            // Ad closed.
                        }

                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem reward) {
                            mViewModel.setExtraTime();
                        }
                    };
                    rewardedAd.show(activityContext, adCallback);
                } else {
                    Log.d("TAG", "The rewarded ad wasn't loaded yet.");
                    mViewModel.setExtraTime();
                }
            }
        });
        // Hides the overlay, then runs playAgain when the interstitial closes, or at once when
        // none is loaded.
        binding.levelUp.setOnClickListener(v -> {
            binding.resultHolder.setVisibility(View.GONE);
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Log.d("TAG", "The interstitial wasn't loaded yet.");
                playAgain();
            }
        });
    }
    /**
     * Ends the match screen: a new grid, a level advance after a level-path win, a final setPlay,
     * a record write, invite_ref set to the opponent id, and a pop back.
     */
    private void playAgain(){
        String text;
        mViewModel.genGrid();
        // Advances only on the level path when the labels show a win as set in checkForWinner,
        // that is, neither play again nor game over.
        if(mKaraokeyNote.getUser_id().equals(mUserEntity.getUser_id()) &&
                !binding.levelUp.getText().toString().equals(mContext.getString(R.string.play_again)) &&
                !binding.resultText.getText().toString().equals(mContext.getString(R.string.game_over))){
            SharedPreferences prefs = mContext.getSharedPreferences(mContext.getString(R.string.menu), MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            int level = prefs.getInt(mContext.getString(R.string.level), 1);
            Log.d(TAG, "getCurrentScore: get int inner level " + level);
            // Wraps 36 to 0, so level 36 writes 1. E.g. level 7 writes 8 with reward true, level
            // 10 writes 11 with reward false, and level 36 writes 1 with reward true.
            if (level == 36) level = 0;
            mKaraokeyNote.setTalkey_path(String.valueOf(level + 1));
            editor.putInt(mContext.getString(R.string.level), level + 1);
            if (level != 0) editor.putBoolean(mContext.getString(R.string.reward), level % 10 != 0);
            else editor.putBoolean(mContext.getString(R.string.reward), true);
            editor.apply();
            editor.commit();
            text = mContext.getString(R.string.level) + " " + (level + 1);
            binding.level.setText(text);
        }
        // setPlay runs checkForWinner only if result is still false; result is then set, so
        // nothing later repeats the check.
        reply = false;
        setPlay();
        if (mKaraokeyNote.getScore_one() != 36 && mKaraokeyNote.getScore_two() != 36) mViewModel.setDoc(mKaraokeyNote, mUserEntity, false);
        result = true;
        SharedPreferences.Editor editor = mContext.getSharedPreferences(mContext.getString
                (R.string.settings), MODE_PRIVATE).edit();
        editor.putString(mContext.getString(R.string.invite_ref), mKaraokeyNote.getUser_id());
        editor.apply();
        editor.commit();
        navController.popBackStack();
    }
    /**
     * The menu reports choices back through modeClicked.
     */
    private void showMenu(){
        GameMenu fragment = GameMenu.newInstance(this);
        fragment.show(getParentFragmentManager(), mContext.getString(R.string.menu));
    }
    /**
     * Returns the board's answer, so the event counts as consumed only when the board handles it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return binding.playView.touchEvent(event);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        mViewModel.onDestroy();
    }

    /**
     * Stores reply under the same rec_path key that saveReply uses in preferences.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(mContext.getString(R.string.rec_path), reply);
        super.onSaveInstanceState(outState);
    }

    /**
     * Starts one recording per turn: isRecording blocks further taps until setPlay resets it.
     * Without permission isRecording stays true, and onRequestPermissionsResult starts the
     * recording once all grants arrive.
     */
    @Override
    public void onMicWidgets() {
        if (!isRecording){
            binding.playView.setRec(false);
            isRecording = true;
            if(CheckPermissions()){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibe.vibrate(VibrationEffect.createOneShot(100,VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibe.vibrate(100);
                }
                try {
                    // Waits 130 ms on the calling thread, after the 100 ms pulse, before the
                    // recording starts.
                    Thread.sleep(130);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "onMicWidgets: rec ");
                mViewModel.talkeyRec();
            } else {
                RequestPermissions();
            }
        }
    }
 private void RequestPermissions() {
        // The order of this array fixes the grantResults indexes read in
        // onRequestPermissionsResult, which the fragment's own request makes this screen receive.
        requestPermissions(new String[]{
                WRITE_EXTERNAL_STORAGE,
                RECORD_AUDIO,
                MODIFY_AUDIO_SETTINGS,
                READ_EXTERNAL_STORAGE
        }, RequestPermissionsCode);
    }
    /**
     * All four grants are needed. Then a running playback gets audio loaded with no path and mode
     * 0, an unplayed note whose talkey_path holds no level text gets the other side's recording
     * loaded, and a pending mic tap starts recording.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == RequestPermissionsCode && grantResults.length > 0) {
            // The indexes follow the order of the array in RequestPermissions.
            boolean writeStorageGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean recordAudioGranted = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            boolean modifyAudioGranted = grantResults[2] == PackageManager.PERMISSION_GRANTED;
            boolean readStorageGranted = grantResults[3] == PackageManager.PERMISSION_GRANTED;
            if (writeStorageGranted && recordAudioGranted && modifyAudioGranted && readStorageGranted) {
                if (isPlaying) {
                    mViewModel.initAudioRec(null, 0);
                }
                try {
                    if (!mKaraokeyNote.getPlayed() && !mKaraokeyNote.getTalkey_path().contains(mContext.getString(R.string.level))) {
                        mViewModel.initAudioRec(mKaraokeyNote.getTalkey_path(), 2);
                        binding.menu.setText(mContext.getString(R.string.loading));
                    }
                } catch (NullPointerException e){

                }
                if (isRecording) {
                    mViewModel.talkeyRec();
                }
            }
        }
    }
    /**
     * True only when write storage, record audio, modify audio settings and read storage are all
     * granted, each checked against the application context.
     */
    private boolean CheckPermissions() {
        int writeStorageResult = ContextCompat.checkSelfPermission(mContext.getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        int recordAudioResult = ContextCompat.checkSelfPermission(mContext.getApplicationContext(), RECORD_AUDIO);
        int modifyAudioResult = ContextCompat.checkSelfPermission(mContext.getApplicationContext(), MODIFY_AUDIO_SETTINGS);
        // This stays PERMISSION_GRANTED, so below Jelly Bean read access counts as granted.
        int readStorageResult = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            readStorageResult = ContextCompat.checkSelfPermission(mContext.getApplicationContext(), READ_EXTERNAL_STORAGE);
        }
        return writeStorageResult == PackageManager.PERMISSION_GRANTED && recordAudioResult == PackageManager.PERMISSION_GRANTED && modifyAudioResult == PackageManager.PERMISSION_GRANTED && readStorageResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Drops the binding along with the view; the new-match observer checks for null before using
     * it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Marks this side offline, sets elstoppo so later setPlay calls stop saving reply, and stops
     * the view model; an unset record field ends this silently.
     */
    @Override
    public void onStop() {
        super.onStop();
       try{
           mViewModel.updateOnline(mKaraokeyNote.getPlayer_one().equals(mCurrentUserId),false, mKaraokeyNote.getUser_id());
           elstoppo = true;
           mViewModel.elStoppo();
       } catch (NullPointerException e){

       }

    }

    /**
     * Clears reply, passes the selection on and stores it in map_sel with a separator after each
     * position; e.g. [3, 7] becomes 3, sep, 7, sep. An empty selection leaves map_sel unchanged.
     */
    @Override
    public void onSelWidgets(ArrayList<String> pos) {
        reply = false;
            mViewModel.gridPos(pos);
            if (pos.size() > 0) {
                StringBuilder positions = new StringBuilder();
                for (int i=0; i < pos.size(); i++) {
                    positions.append(pos.get(i));
                    positions.append(mContext.getString(R.string.seperator));
                }
                mKaraokeyNote.setMap_sel(positions.toString());
            }
    }

    /**
     * Gets the url of the recording sent by uploadMod and stores it as talkey_path, which the
     * unplayed-note path later loads with initAudioRec; the record is written unless a score is
     * 36.
     */
    @Override
    public void onNewProfilePicAdded(String url) {
        mKaraokeyNote.setTalkey_path(url);
        Log.d(TAG, "onNewProfilePicAdded: get object " + mKaraokeyNote);
        if (mKaraokeyNote.getScore_one() != 36 && mKaraokeyNote.getScore_two() != 36) mViewModel.setDoc(mKaraokeyNote, mUserEntity, false);

    }

    /**
     * Position 0 toggles between talkey mode and sprite mode and saves switch_mode; any other
     * position opens the info dialog.
     */
    @Override
    public void modeClicked(int pos) {
        if (pos == 0){
            SharedPreferences prefs = mContext.getSharedPreferences(mContext.getString(R.string.menu), MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            if (prefs.getBoolean(mContext.getString(R.string.switch_mode), false)){
                editor.putBoolean(mContext.getString(R.string.switch_mode), false);
                binding.playView.addBitmaps(mViewModel.getBitmaps());
                binding.playView.resume();
                Log.d(TAG, "modeClicked: talkey mode ");
            } else {
                Log.d(TAG, "modeClicked: talkey yoyo mode ");
                binding.menu.setText(mContext.getString(R.string.loading));
                editor.putBoolean(mContext.getString(R.string.switch_mode), true);
                ArrayList<String> emos = new ArrayList<>();
                if (mKaraokeyNote.getPlayer_one().equals(mCurrentUserId)){
                    emos.add(mUserEntity.getSprite());
                    emos.add(mKaraokeyNote.getSprite());
                } else {
                    emos.add(mKaraokeyNote.getSprite());
                    emos.add(mUserEntity.getSprite());
                }
                mViewModel.loadBitmap(emos);
                // This observer is tied to the fragment itself rather than to the view lifecycle.
                mViewModel.getMojis().observe(this, bitmaps -> {
                    Log.d(TAG, "modeClicked: talkey yoyo mode ");
                    binding.playView.addBitmaps(bitmaps);
                    String tex = binding.playView.getPlay() ?
                            mContext.getString(R.string.play) :
                            mContext.getString(R.string.menu);
                    binding.menu.setText(tex);
                    binding.playView.resume();
                });
            }
            editor.apply();
            editor.commit();
        } else {
            InfoFrag infoFrag = InfoFrag.newInstance();
            infoFrag.show(getParentFragmentManager(), mContext.getString(R.string.info));
        }
    }

    /**
     * A switch on the board acts like choosing position 0 in the menu.
     */
    @Override
    public void onSwitch() {
        modeClicked(0);
    }
}
