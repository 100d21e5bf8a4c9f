// Stand-in for Firebase Authentication's FirebaseAuth: accounts live in memory for the process;
// results are gms Tasks completed on the main thread, failures carry a FirebaseException.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    // Users by identity: lower-case email, "google:" + ID token or "phone:" + number.
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        // Only clears the current user; Firebase's signOut also notifies auth state listeners,
        // which this stub gives no way to register.
        currentUser = null;
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        return signIn(() -> {
            String key = checkEmail(email);
            if (password == null || password.length() < 6) {
                throw new FirebaseException("The given password is invalid. [ Password should be at least 6 characters ]");
            }
            if (users.containsKey(key)) {
                throw new FirebaseException("The email address is already in use by another account.");
            }
            passwords.put(key, password);
            return addUser(key, email.trim(), null, null);
        });
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return signIn(() -> {
            String key = checkEmail(email);
            FirebaseUser user = existing(key);
            if (password == null || !password.equals(passwords.get(key))) {
                throw new FirebaseException("The password is invalid or the user does not have a password.");
            }
            return user;
        });
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        return run(() -> {
            existing(checkEmail(email));
            // Only logs; Firebase sends a reset email to the address.
            Log.i("FirebaseAuth", "Password reset mail sent to " + email);
            return null;
        });
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return signIn(() -> {
            if (credential instanceof PhoneAuthCredential) {
                String number = PhoneAuthProvider.check((PhoneAuthCredential) credential);
                FirebaseUser user = users.get("phone:" + number);
                return user != null ? user : addUser("phone:" + number, null, null, number);
            }
            // Accepts any non-empty token without verifying it, unlike Firebase, which checks the
            // credential with its servers; here the token text itself names the account.
            String token = credential == null ? null : credential.idToken;
            if (token == null || token.isEmpty()) {
                throw new FirebaseException("The supplied auth credential is malformed: missing ID token.");
            }
            // An ID token naming an email account signs that account in.
            boolean email = token.contains("@");
            String key = email ? token.trim().toLowerCase() : "google:" + token;
            FirebaseUser user = users.get(key);
            return user != null ? user : addUser(key, email ? token.trim() : null, email ? null : token, null);
        });
    }

    private FirebaseUser addUser(String key, String email, String name, String phone) {
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", "").substring(0, 28),
                email, name, phone);
        users.put(key, user);
        return user;
    }

    private FirebaseUser existing(String key) throws FirebaseException {
        FirebaseUser user = users.get(key);
        if (user == null) {
            throw new FirebaseException("There is no user record corresponding to this identifier. The user may have been deleted.");
        }
        return user;
    }

    private static String checkEmail(String email) throws FirebaseException {
        if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new FirebaseException("The email address is badly formatted.");
        }
        return email.trim().toLowerCase();
    }

    private Task<AuthResult> signIn(Callable<FirebaseUser> action) {
        return run(() -> {
            FirebaseUser user = action.call();
            currentUser = user;
            return () -> user;
        });
    }

    // Runs the action on the main thread and completes the task with its result or failure.
    static <T> Task<T> run(Callable<T> action) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            T result;
            synchronized (INSTANCE) {
                try {
                    result = action.call();
                } catch (Exception e) {
                    source.setException(e);
                    return;
                }
            }
            source.setResult(result);
        });
        return source.getTask();
    }
}
