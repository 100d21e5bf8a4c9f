/*
 * Keeps the signed-in user's karaokeys subcollection in Firestore in step with the local Room
 * karaokey table. It also exposes LiveData for the count of unplayed notes and for one user row
 * from the user table. The constructor starts a live listener that counts notes whose played field
 * is false. getAllKaraokeys loads pages of 15 notes, newest first, and attaches a live listener to
 * each page. queryData turns added documents into inserts or updates and modified documents into
 * updates. Call getSelUser before getCurrentUser when the Room row is wanted, because getSelUser
 * replaces the LiveData object.
 */
package com.obvitix.yoyoplay.repostories;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.obvitix.yoyoplay.R;
import com.obvitix.yoyoplay.room.KaraokeyDao;
import com.obvitix.yoyoplay.room.KaraokeyNote;
import com.obvitix.yoyoplay.room.KaraokeyRdb;
import com.obvitix.yoyoplay.room.UserDao;
import com.obvitix.yoyoplay.room.UserEntity;
import com.obvitix.yoyoplay.room.UserRdb;

import java.util.Objects;

public class FirebaseRepostories {
    public static final String TAG = "firepo";
    private CollectionReference myUserRef;
    private Context mContext;
    private KaraokeyDao karaokeyDao;
    private UserDao userDao;
    /**
     * Starts at 0. The unplayed listener updates it with the current number of unplayed notes.
     */
    private MutableLiveData<Integer> notPlayed;
    /**
     * Stays null until getSelUser sets it or getCurrentUser falls back to an empty
     * MutableLiveData.
     */
    private LiveData<UserEntity> currentUser;

    public FirebaseRepostories(Context context) {
        mContext = context;
        FirebaseFirestore firebaseFirestoreDB = FirebaseFirestore.getInstance();
        myUserRef = firebaseFirestoreDB.collection(context.getString(R.string.database_user));
        KaraokeyRdb karaokeyRdb = KaraokeyRdb.getKaraokeyRdbInstance(mContext);
        karaokeyDao = karaokeyRdb.karaokeyDao();
        UserRdb userRdb = UserRdb.getUserRdbInstance(mContext);
        userDao = userRdb.userDao();
        // setValue throws IllegalStateException when it is called off the main thread. In that
        // case notPlayed exists without a value and no listener is attached.
        try {
            notPlayed = new MutableLiveData<>();
            notPlayed.setValue(0);
            getAllNotPlayed();
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * Swaps in a new LiveData object. Observers already attached to the one returned earlier by
     * getCurrentUser are not moved over to it.
     */
    public void getSelUser(String user_id) {
        currentUser = userDao.getUser(user_id);
    }

    public MutableLiveData<Integer> getUnseen() {
        return notPlayed;
    }

    public LiveData<UserEntity> getCurrentUser() {
        // Without a prior getSelUser, this returns an empty MutableLiveData that nothing in this
        // class ever sets.
        if (currentUser == null) {
            currentUser = new MutableLiveData<>();
        }
        return currentUser;
    }

    /**
     * Returns true only if the LiveData already holds a note with a non-null user_id at the moment
     * it is read. A null value makes requireNonNull throw, and the catch turns that into false.
     */
    private Boolean getOpp(String uid) {
        LiveData<KaraokeyNote> karaokeyNoteLiveData = karaokeyDao.getUser(uid);
        String user_id = null;
        try {
            user_id = Objects.requireNonNull(karaokeyNoteLiveData.getValue()).getUser_id();
            Log.d(TAG, "getOpp: ");

        } catch (NullPointerException e) {
            Log.d(TAG, "getOpp: null");
        }
        return user_id != null;
    }

    private void getAllNotPlayed() {
        Log.d(TAG, "getAllKaraokeys: get the sucker ");

        // The listener stays attached for the life of the process. Each snapshot holds the full
        // set of notes whose played field is false, so its size is the current count. Firestore
        // delivers these callbacks on the main thread, which setValue requires.
        myUserRef.document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                .collection(mContext.getString(R.string.karaokeys))
                .whereEqualTo(mContext.getString(R.string.played), false).addSnapshotListener((value, error) -> {
            // On an error the count keeps its last value.
            if (error != null) {
                return;
            }
            // When the last unplayed note is played, the count drops to zero.
            if (value != null) {
                notPlayed.setValue(value.size());
            }
        });
    }

    /**
     * Same paging as FindRepo, but by timestamp, newest first. uid names a note in the user's
     * karaokeys, and that snapshot serves as the page cursor.
     */
    public void getAllKaraokeys(String uid) {
        Log.d(TAG, "getAllKaraokeys: get the sucker " + uid);
        // With no cursor, loads the newest 15 notes by timestamp.
        if (uid == null) {
            Query query = myUserRef.document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                    .collection(mContext.getString(R.string.karaokeys))
                    .orderBy(mContext.getString(R.string.timestamp), Query.Direction.DESCENDING)
                    .limit(15);
            queryData(query);
        } else {
            // Fetches the cursor note first. If it is missing or the fetch fails, no page is
            // loaded.
            myUserRef.document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                    .collection(mContext.getString(R.string.karaokeys)).document(uid)
                    .get().addOnSuccessListener(documentSnapshot -> {
                if (documentSnapshot.exists()) {
                    Log.d(TAG, "getAllKaraokeys: get the sucker keyed ");
                    // If building the query throws IllegalArgumentException, the page is skipped
                    // without any callback.
                    try {
                        Query query = myUserRef.document(FirebaseAuth.getInstance().getCurrentUser().getUid())
                                .collection(mContext.getString(R.string.karaokeys))
                                .orderBy(mContext.getString(R.string.timestamp), Query.Direction.DESCENDING)
                                .startAfter(documentSnapshot)
                                .limit(15);
                        queryData(query);
                    } catch (IllegalArgumentException ignored) {

                    }

                }
            });
        }
    }

    /**
     * Uses a snapshot listener that is never removed, so every page loaded stays live. The first
     * snapshot reports each document as ADDED, and later edits arrive as MODIFIED.
     */
    private void queryData(Query query) {

        query.addSnapshotListener((value, error) -> {
            if (error != null) {
                return;
            }
            // Empty snapshots are ignored.
            if (value != null && value.size() > 0) {
                for (DocumentChange dc : value.getDocumentChanges()) {
                     {
                        DocumentSnapshot documentSnapshot = dc.getDocument();
                        KaraokeyNote karaokeyNote = documentSnapshot.toObject(KaraokeyNote.class);
                        // The document id becomes the note's user_id, which is the same key getOpp
                        // looks up.
                        karaokeyNote.setUser_id(documentSnapshot.getId());
                        // REMOVED changes match no case, so a note deleted in Firestore keeps its
                        // Room row.
                        switch (dc.getType()) {
                            case ADDED:
                                /**check whether this note is already stored locally*/
                                boolean storedLocally = getOpp(documentSnapshot.getId());
                                Log.d(TAG, "onEvent: get the sucker " + storedLocally);
                                // A NullPointerException here is swallowed, and that note is then
                                // neither inserted nor updated.
                                try {
                                    if (!storedLocally) {
                                        new InsertTask(karaokeyDao).execute(karaokeyNote);
                                    } else {
                                        new UpdateTask(karaokeyDao).execute(karaokeyNote);
                                    }
                                } catch (NullPointerException ignored) {

                                }
                                break;

                            case MODIFIED:
                                // Always updates, which relies on the row already being in Room.
                                new UpdateTask(karaokeyDao).execute(karaokeyNote);
                                Log.d(TAG, "onEvent: get the sucker MODIFIED ");
                                break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Static, so it holds only the DAO. Like InsertTask, it writes only the first note it is
     * given, and each execute call passes exactly one.
     */
    private static class UpdateTask extends AsyncTask<KaraokeyNote, Void, Void> {
        KaraokeyDao karaokeyDao;

        public UpdateTask(KaraokeyDao karaokeyDao) {
            this.karaokeyDao = karaokeyDao;
        }

        @Override
        protected Void doInBackground(KaraokeyNote... karaokeyNotes) {
            karaokeyDao.update(karaokeyNotes[0]);
            return null;
        }
    }

    private static class InsertTask extends AsyncTask<KaraokeyNote, Void, Void> {
        KaraokeyDao karaokeyDao;

        public InsertTask(KaraokeyDao karaokeyDao) {
            this.karaokeyDao = karaokeyDao;
        }

        @Override
        protected Void doInBackground(KaraokeyNote... karaokeyNotes) {
            karaokeyDao.insert(karaokeyNotes[0]);
            Log.d(TAG, "onEvent: get the sucker inner ");
            return null;
        }
    }
}
