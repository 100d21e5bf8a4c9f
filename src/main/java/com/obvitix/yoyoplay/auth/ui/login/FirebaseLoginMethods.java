/*
 * Drives email sign-up, sign-in and password reset through FirebaseAuth, and reports each result
 * through the two listener fields. Sign-in goes on to checkIfUsernameExists, which reads the
 * user's Firestore document. When that document is missing, addNewUser writes it and then the
 * account settings in the Realtime Database, and each write starts only after the one before it
 * succeeds. Both branches end by inserting a local row on a background task and by having
 * ProfileRepo load the current user, whose LiveData value goes to the added listener. A failure at
 * any step goes to the error listener with the exception message.
 */
package com.obvitix.yoyoplay.auth.ui.login;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.obvitix.yoyoplay.Constants;
import com.obvitix.yoyoplay.R;
import com.obvitix.yoyoplay.models.User;
import com.obvitix.yoyoplay.models.UserAccountSettings;
import com.obvitix.yoyoplay.repostories.ProfileRepo;
import com.obvitix.yoyoplay.room.UserDao;
import com.obvitix.yoyoplay.room.UserEntity;
import com.obvitix.yoyoplay.room.UserRdb;
import com.obvitix.yoyoplay.utils.StringMunipulation;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers, signs in and resets accounts, and adds a first-time user to Firestore, the account
 * settings node and the local user table. Callers set the listeners after calling a method; the
 * outcome arrives later, from the task listeners.
 */
public class FirebaseLoginMethods {

    public interface OnAddUserErrorListener {
        void onAddUserError(String error);
    }

    public interface OnNewUserAddedListener {
        void onNewUserAdded(UserAccountSettings userAccountSettings);
    }

    private Context mContext;
    private FirebaseAuth mAuth;
    /**
     * Both listener fields are read only when a task callback fires, so setListeners must have run
     * before any task started here completes.
     */
    private OnAddUserErrorListener errorListener;
    private OnNewUserAddedListener addedListener;

    public FirebaseLoginMethods(Context context) {
        mContext = context;
        mAuth = FirebaseAuth.getInstance();
    }

    public void setListeners(OnAddUserErrorListener errorListener, OnNewUserAddedListener addedListener) {
        this.errorListener = errorListener;
        this.addedListener = addedListener;
    }

    /**
     * On success the new account is sent a verification email. The added listener is called only
     * when that send succeeds, and it gets null in place of settings. This method makes no users
     * document or local row.
     */
    public void registerNewEmail(String email, String password) {
        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnSuccessListener(authResult -> authResult.getUser().sendEmailVerification()
                        .addOnSuccessListener(aVoid -> addedListener.onNewUserAdded(null))
                        .addOnFailureListener(e -> errorListener.onAddUserError(e.getMessage())))
                .addOnFailureListener(e -> errorListener.onAddUserError(e.getMessage()));
    }

    /**
     * A successful sign-in passes the signed-in user to checkIfUsernameExists, so the added
     * listener fires only after the Firestore lookup and the ProfileRepo load. A rejected email or
     * password goes straight to the error listener.
     */
    public void allowingUserToLogin(String email, String password) {
        mAuth.signInWithEmailAndPassword(email, password)
                .addOnSuccessListener(authResult -> checkIfUsernameExists(authResult.getUser()))
                .addOnFailureListener(e -> errorListener.onAddUserError(e.getMessage()));
    }

    /**
     * Success is reported as onNewUserAdded(null), the same signal registerNewEmail sends, so the
     * listener cannot tell the two flows apart from the call alone.
     */
    public void allowingUserToReset(String email) {
        mAuth.sendPasswordResetEmail(email)
                .addOnSuccessListener(aVoid -> addedListener.onNewUserAdded(null))
                .addOnFailureListener(e -> errorListener.onAddUserError(e.getMessage()));
    }

    /**
     * A user with no users document yet is added; either way the local row is put in place and the
     * account settings are handed on.
     */
    public void checkIfUsernameExists(FirebaseUser firebaseUser) {
        // The document id is the auth uid, so each account maps to at most one document in the
        // collection named by R.string.database_user.
        DocumentReference userDoc = FirebaseFirestore.getInstance()
                .collection(mContext.getString(R.string.database_user)).document(firebaseUser.getUid());
        userDoc.get().addOnSuccessListener(documentSnapshot -> {
            if (documentSnapshot.exists()) {
                User user = documentSnapshot.toObject(User.class);
                // Only username, sprite and priority are taken from the document. The local row
                // gets empty profile photo, dob and status, and verified false.
                addLocalUser(firebaseUser.getUid(), user.getUsername(), user.getSprite(), user.getPriority());
                sendSettings(firebaseUser.getUid());
            } else {
                addNewUser(firebaseUser, userDoc);
            }
        }).addOnFailureListener(e -> errorListener.onAddUserError(e.getMessage()));
    }

    private void addNewUser(FirebaseUser firebaseUser, DocumentReference userDoc) {
        String name = firebaseUser.getDisplayName();
        if (name == null || name.isEmpty()) {
            name = firebaseUser.getEmail() != null ? firebaseUser.getEmail().split("@")[0] : firebaseUser.getPhoneNumber();
        }
        // The same condensed, lowercased name goes into the users document, the settings display
        // name and the local row.
        String username = StringMunipulation.condenseUsername(name, mContext).toLowerCase();
        Map<String, Object> user = new HashMap<>();
        user.put(mContext.getString(R.string.field_username), username);
        user.put("sprite", Constants.DEFAULT_SPRITE);
        user.put("profile_photo", "");
        user.put("verified", false);
        user.put(mContext.getString(R.string.dob), "");
        user.put("status", "");
        user.put(mContext.getString(R.string.priority), 0L);
        user.put(mContext.getString(R.string.biz), false);

        Map<String, Object> settings = new HashMap<>();
        settings.put(mContext.getString(R.string.feild_display_name), username);
        settings.put(mContext.getString(R.string.dob), "");
        settings.put(mContext.getString(R.string.sex), "");
        settings.put(mContext.getString(R.string.relationship), "");
        settings.put(mContext.getString(R.string.feild_website), "");
        settings.put(mContext.getString(R.string.database_following), 0L);
        settings.put(mContext.getString(R.string.database_followers), 0L);

        // The settings write waits for the users document to be saved, and the local row and
        // settings load wait for both writes. If the settings write fails, the users document is
        // already stored, so the next sign-in takes the existing-user branch.
        userDoc.set(user).addOnSuccessListener(aVoid -> FirebaseDatabase.getInstance().getReference()
                .child(mContext.getString(R.string.database_user_account_settings))
                .child(firebaseUser.getUid())
                .setValue(settings)
                .addOnSuccessListener(aVoid1 -> {
                    // Uses the values just written instead of reading the document back: the
                    // default sprite and priority 0.
                    addLocalUser(firebaseUser.getUid(), username, Constants.DEFAULT_SPRITE, 0);
                    sendSettings(firebaseUser.getUid());
                })
                .addOnFailureListener(e -> errorListener.onAddUserError(e.getMessage())))
                .addOnFailureListener(e -> errorListener.onAddUserError(e.getMessage()));
    }

    /**
     * observeForever attaches an observer that no lifecycle removes, so every value getCurrentUser
     * later emits is passed to the added listener. getUserFromDB(uid) is then asked to load that
     * value.
     */
    private void sendSettings(String uid) {
        ProfileRepo profileRepo = new ProfileRepo(mContext);
        profileRepo.getCurrentUser().observeForever(addedListener::onNewUserAdded);
        profileRepo.getUserFromDB(uid);
    }

    /**
     * A null sprite, which a stored document may hold, is replaced by the default sprite.
     */
    private void addLocalUser(String uid, String username, String sprite, long priority) {
        UserEntity userEntity = new UserEntity(uid, sprite == null ? Constants.DEFAULT_SPRITE : sprite, "", false,
                username, "", "", priority);
        // The insert is not waited on, and sendSettings runs right after this returns. The
        // background thread is needed because the DAO's transaction runs Room's main-thread check.
        new InsertTask(UserRdb.getUserRdbInstance(mContext).userDao()).execute(userEntity);
    }

    /**
     * Static, so the task holds no reference to the outer instance or its Context while it runs.
     */
    private static class InsertTask extends AsyncTask<UserEntity, Void, Void> {
        UserDao userDao;

        public InsertTask(UserDao userDao) {
            this.userDao = userDao;
        }

        @Override
        protected Void doInBackground(UserEntity... userEntities) {
            // Only the first entity passed to execute is inserted. addLocalUser always passes
            // exactly one.
            userDao.insert(userEntities[0]);
            return null;
        }
    }
}
