/*
 * Loads pages of non-business users from the Firestore user collection, 15 at a time and highest
 * priority first, and stores each one in the Room user table through UserDao. Nothing is returned:
 * results reach callers only through that table. getAllUsers(null) fetches the first page.
 * getAllUsers(uid) first fetches that user's document and uses it as the cursor for the next page.
 * queryData maps each document to a User, skips the signed-in user, fills nulls with defaults, and
 * queues one background insert per user.
 */
package com.obvitix.yoyoplay.repostories;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.obvitix.yoyoplay.Constants;
import com.obvitix.yoyoplay.R;
import com.obvitix.yoyoplay.models.User;
import com.obvitix.yoyoplay.room.UserDao;
import com.obvitix.yoyoplay.room.UserEntity;
import com.obvitix.yoyoplay.room.UserRdb;

public class FindRepo {
    public static final String TAG = "FindRepo";
    private CollectionReference myUserRef;
    private Context mContext;
    private UserDao userDao;

    /**
     * The context supplies the string resources that name the collection and its fields, and it
     * opens the Room database.
     */
    public FindRepo(Context context) {
        mContext = context;
        FirebaseFirestore firebaseFirestoreDB = FirebaseFirestore.getInstance();
        myUserRef = firebaseFirestoreDB.collection(context.getString(R.string.database_user));
        UserRdb userRdb = UserRdb.getUserRdbInstance(mContext);
        userDao = userRdb.userDao();
    }

    /**
     * uid is the id of the last user already loaded; null asks for the first page. Example: after
     * a first page whose last user is "u15", calling getAllUsers("u15") loads the next 15 users
     * after u15.
     */
    public void getAllUsers(String uid) {
        if (uid == null) {
            // Only documents whose biz field equals false match. They are sorted by the priority
            // field, descending.
            Query query = myUserRef.whereEqualTo(mContext.getString(R.string.biz), false)
                    .orderBy(mContext.getString(R.string.priority), Query.Direction.DESCENDING)
                    .limit(15);
            queryData(query);
        } else {
            // The cursor is the snapshot itself, so startAfter continues past its place in the
            // priority ordering. If the document no longer exists, or the fetch fails, no page is
            // loaded and nothing is reported.
            myUserRef.document(uid).get().addOnSuccessListener(documentSnapshot -> {
                if (documentSnapshot.exists()) {
                    Query query = myUserRef.whereEqualTo(mContext.getString(R.string.biz), false)
                            .orderBy(mContext.getString(R.string.priority), Query.Direction.DESCENDING)
                            .startAfter(documentSnapshot)
                            .limit(15);
                    queryData(query);
                }
            });
        }
    }

    /**
     * A one-time get, not a listener, so later changes to these users are not picked up until
     * another call.
     */
    private void queryData(Query query) {
        query.get()
                .addOnSuccessListener(queryDocumentSnapshots -> {
                    for (QueryDocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                        User user = documentSnapshot.toObject(User.class);
                        // Copies the snapshot's id into the User, so the id comparison below and
                        // the Room key come from the document id.
                        user.setUser_id(documentSnapshot.getId());
                        // Logs once per document, each time with the size of the whole page.
                        Log.d(TAG, "getAllUsers: query size " + queryDocumentSnapshots.size());
                        // Assumes a signed-in user, since getCurrentUser() is dereferenced for
                        // every document. The signed-in user's own document is never cached.
                        if (!user.getUser_id().equals(FirebaseAuth.getInstance().getCurrentUser().getUid())) {
                            // The Room row never gets nulls. Missing strings become "", a missing
                            // verified becomes false, and a missing sprite gets the default
                            // sprite.
                            UserEntity userEntity = new UserEntity(user.getUser_id() == null
                                    ? "" : user.getUser_id(),
                                    user.getSprite() == null
                                            ? Constants.DEFAULT_SPRITE : user.getSprite(),
                                    user.getProfile_photo() == null
                                            ? "" : user.getProfile_photo(),
                                    user.getVerified() == null
                                            ? false : user.getVerified(),
                                    user.getUsername() == null
                                            ? "" : user.getUsername(),
                                    user.getDob() == null
                                            ? "" : user.getDob(),
                                    user.getStatus() == null
                                            ? "" : user.getStatus(),
                                    user.getPriority());
                            // Each user gets its own task. AsyncTask.execute runs tasks one after
                            // another on its default serial executor, off the main thread, so Room
                            // is never written on the main thread.
                            new InsertTask(userDao).execute(userEntity);
                        }
                    }
                }).addOnFailureListener(e -> Log.d(TAG, "onFailure: query " + e.getMessage()));
    }

    /**
     * Static, so the task holds only the DAO and no reference to the enclosing FindRepo or its
     * Context.
     */
    private static class InsertTask extends AsyncTask<UserEntity, Void, Void> {
        UserDao userDao;

        public InsertTask(UserDao userDao) {
            this.userDao = userDao;
        }

        @Override
        protected Void doInBackground(UserEntity... UserEntities) {
            Log.d(TAG, "getAllUsers: query size " + UserEntities[0]);
            userDao.insert(UserEntities[0]);
            return null;
        }
    }
}
