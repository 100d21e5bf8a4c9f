/*
 * Keeps one signed-in user's karaokey notes in step between Firestore and the local Room database
 * and exposes the results as LiveData. getKaraokey listens to a Firestore document, pushes each
 * snapshot into selOpp and inserts or updates the Room row on a background task. getOpp and
 * getOppState read Room synchronously, and getOpp reports the outcome through isFoundRoom. The
 * update methods and addDoc write to the current user's karaokeys subcollection and to the other
 * user's. A signed-in Firebase user is needed before construction, since its uid keys every path.
 */
package com.obvitix.yoyoplay.repostories;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.WriteBatch;
import com.obvitix.yoyoplay.R;
import com.obvitix.yoyoplay.room.KaraokeyDao;
import com.obvitix.yoyoplay.room.KaraokeyNote;
import com.obvitix.yoyoplay.room.KaraokeyRdb;
import com.obvitix.yoyoplay.room.UserDao;
import com.obvitix.yoyoplay.room.UserEntity;
import com.obvitix.yoyoplay.room.UserRdb;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class MainRepo {

    public static final String TAG = "mainrepo";

    /**
     * Both flags start true, so observers see "found" until a lookup sets them false.
     */
    private MutableLiveData<Boolean> isFoundRoom, isFoundFirebase;
    private CollectionReference myUserRef;
    private LiveData<UserEntity> currentUser, otherUser;
    private UserDao userDao ;
    private KaraokeyDao karaokeyDao ;
    private MutableLiveData<KaraokeyNote> selOpp ;
    private String mCurrentUserID ;
    private Context mContext ;

    public MainRepo(Context context){
        mContext = context;
        myUserRef = FirebaseFirestore.getInstance().collection(mContext.getString(R.string.database_user));
        // Throws NullPointerException when no user is signed in; the uid is captured once and
        // reused for the repo's lifetime.
        mCurrentUserID = FirebaseAuth.getInstance().getCurrentUser().getUid();
        karaokeyDao = KaraokeyRdb.getKaraokeyRdbInstance(mContext).karaokeyDao();
        userDao = UserRdb.getUserRdbInstance(mContext).userDao();
        isFoundFirebase = new MutableLiveData<>();
        isFoundFirebase.setValue(true);
        isFoundRoom = new MutableLiveData<>();
        isFoundRoom.setValue(true);
        selOpp = new MutableLiveData<>();
    }

    public MutableLiveData<Boolean> getIsFoundRoom() {
        return isFoundRoom;
    }

    public MutableLiveData<Boolean> getIsFoundFirebase() {
        return isFoundFirebase ;
    }

    /**
     * Replaces the currentUser reference instead of setting a value, so call this before
     * getCurrentUser; observers of the earlier LiveData never see the new user.
     */
    public void getSelUser(final String user_id){
        currentUser = userDao.getUser(user_id);
    }

    public void getOtherUser(final String user_id){
        otherUser = userDao.getUser(user_id);
        Log.d(TAG, "getOtherUser: other user ");
    }

    /**
     * Reads the Room LiveData's value at once, without observing it, and sets isFoundRoom to
     * reflect whether a note was there.
     */
    public void getOpp(String id) {
        LiveData<KaraokeyNote> opp = karaokeyDao.getUser(id);
        Log.d(TAG, "getOpp: get other user ");
        String played = null;
        try{
            // String.valueOf never returns null, so played stays null only when getValue() or the
            // note was null and the catch ran.
            played = String.valueOf(opp.getValue().getPlayed());
            Log.d(TAG, "notnull: get other user try ");
        }catch (NullPointerException npe){
            Log.d(TAG, "null: get other user try ");
        }
        if(played == null) {
            Log.d(TAG, "notnull: get other user ");
            isFoundRoom.setValue(false);

        }
        else{
            // selOpp takes the note only on this path; on the not-found path it keeps its previous
            // value.
            selOpp.setValue(opp.getValue());
            isFoundRoom.setValue(true);
        }
    }

    public LiveData<KaraokeyNote> getSelOpp() {
        return selOpp ;
    }

    public LiveData<UserEntity> getOtherUser() {
        return otherUser;
    }

    public LiveData<UserEntity> getCurrentUser() {
        return currentUser ;
    }

    /**
     * first chooses which of the two online fields is written. The target is the other user's
     * karaokeys document for the current user, and update fails when that document does not exist.
     */
    public void updateDocOnline(boolean first, boolean online, String other_user_id) {
        myUserRef.document(other_user_id).collection(mContext.getString(R.string.karaokeys)).document(mCurrentUserID).update(
                first ? mContext.getString(R.string.online_one) : mContext.getString(R.string.online_two), online
        );
    }

    public void updateDocPlayed(String other_user_id) {
        myUserRef.document(mCurrentUserID).collection(mContext.getString(R.string.karaokeys)).document(other_user_id).update(
                mContext.getString(R.string.played), true
        );

    }
    /**
     * Mutates first_note in place: it is stamped with the time, played true and the app package,
     * then written under the current user. For another user it is rewritten with the current
     * user's profile and played false, then written under that user too.
     */
    public void addDoc(KaraokeyNote first_note, UserEntity mCurrentUser,boolean isCurrentUser) {
        first_note.setTimestamp(currentTimeMillis());
        first_note.setLast_play(mCurrentUserID);
        first_note.setPlayed(true);
        first_note.setLast_play(mCurrentUserID);
        first_note.setApp(mContext.getPackageName());
        // The batch commits both writes together or neither; the commit result is not observed
        // here.
        WriteBatch batch = FirebaseFirestore.getInstance().batch() ;
        batch.set(myUserRef.document(mCurrentUserID).collection(mContext.getString(R.string.karaokeys)).document(first_note.getUser_id()),first_note);
        // Skips the mirror write when the note points at the current user, so a self note is
        // stored once.
        if(!first_note.getUser_id().equals(mCurrentUser.getUser_id())){
            first_note.setUsername(mCurrentUser.getUsername());
            first_note.setProfile_photo(mCurrentUser.getProfile_photo());
            first_note.setSprite(mCurrentUser.getSprite());
            first_note.setDob(mCurrentUser.getDob());
            first_note.setStatus(mCurrentUser.getStatus());
            first_note.setPlayed(false);
            batch.set(myUserRef.document(first_note.getUser_id()).collection(mContext.getString(R.string.karaokeys)).document(mCurrentUserID),first_note);
        }
        batch.commit();
        // The new priority is computed from the local entity's value plus one, not incremented on
        // the server.
        if(isCurrentUser)
            myUserRef
                    .document(mCurrentUserID)
                    .update(mContext.getString(R.string.priority),mCurrentUser.getPriority()+1L);

    }

    private static long currentTimeMillis() {
        Calendar calendar = GregorianCalendar.getInstance();
        return calendar.getTimeInMillis();
    }

    /**
     * Returns true only when Room's LiveData already holds a note with a non-null user id; an
     * empty LiveData or null note gives false.
     */
    public Boolean getOppState(String id) {
        LiveData<KaraokeyNote> opp = karaokeyDao.getUser(id);
        String oppID = null ;
        try {
             oppID = opp.getValue().getUser_id();
        }catch (NullPointerException ignored){

        }
        if(oppID == null) {
            return false;
        }else{
            return true ;
        }
    }

    public void getKaraokey(String documentId){
         myUserRef
                .document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .collection(mContext.getString(R.string.karaokeys))
                .document(documentId)
                .addSnapshotListener((documentSnapshot, e) -> {
                    // Errors are dropped silently and leave both flags and selOpp unchanged.
                    if(e!=null){
                        return;
                    }
                    if (documentSnapshot != null && documentSnapshot.exists()) {
                        KaraokeyNote karaokeyNote = documentSnapshot.toObject(KaraokeyNote.class);
                        // The id lives in the document key, not its fields, so it is copied onto
                        // the note before caching.
                        karaokeyNote.setUser_id(documentSnapshot.getId());
                        Log.d(TAG, "onEvent: get the sucker " + getOppState(documentSnapshot.getId()));
                        selOpp.setValue(karaokeyNote);
                        // Chooses insert or update by the synchronous Room check. The write runs
                        // on an AsyncTask because Room DAO calls are made off the main thread
                        // here.
                        if(!getOppState(documentSnapshot.getId()))
                            new MainRepo.InsertTask(karaokeyDao).execute(karaokeyNote);
                        else
                            new MainRepo.UpdateTask(karaokeyDao).execute(karaokeyNote);

                    }else{
                        Log.d(TAG, "onEvent: get other user not found ");
                        // A missing document sets isFoundFirebase false and leaves selOpp
                        // unchanged.
                        isFoundFirebase.setValue(false);
                    }
                });


    }

    /**
     * Inserts only the first note passed to execute; any others are ignored.
     */
    private static  class InsertTask extends AsyncTask<KaraokeyNote, Void,Void> {
        KaraokeyDao karaokeyDao ;

        public InsertTask(KaraokeyDao karaokeyDao) {
            this.karaokeyDao = karaokeyDao ;
        }

        @Override
        protected Void doInBackground(KaraokeyNote... karaokeyNotes) {
            karaokeyDao.insert(karaokeyNotes[0]);
            return null;
        }
    }

    /**
     * Updates only the first note passed to execute, matched by its Room key.
     */
    private static  class UpdateTask extends AsyncTask<KaraokeyNote, Void,Void> {
        KaraokeyDao karaokeyDao ;

        public UpdateTask(KaraokeyDao karaokeyDao) {
            this.karaokeyDao = karaokeyDao ;
        }

        @Override
        protected Void doInBackground(KaraokeyNote... karaokeyNotes) {
            karaokeyDao.update(karaokeyNotes[0]);
            return null;
        }
    }

}
