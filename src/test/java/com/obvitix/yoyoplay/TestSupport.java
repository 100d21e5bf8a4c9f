package com.obvitix.yoyoplay;

import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.obvitix.yoyoplay.room.KaraokeyRdb;
import com.obvitix.yoyoplay.room.UserRdb;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: a fresh process state for each test, and waiting on the main looper while
 * background work (Room, AsyncTask, ffmpeg, Glide) finishes.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Signs out, empties Firestore and drops the Room singletons and the ViewModel factory built on
     * an earlier test's app.
     */
    public static void reset() throws Exception {
        FirebaseAuth.getInstance().signOut();
        FirebaseFirestore.resetForTests();
        clearStatic(KaraokeyRdb.class, "karaokeyRdbInstance");
        clearStatic(UserRdb.class, "userRdbInstance");
        clearStatic(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Creates an email account through the Auth stand-in; it is signed in afterwards. */
    public static FirebaseUser signUp(String email) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        waitFor(() -> FirebaseAuth.getInstance().getCurrentUser() != null);
        return FirebaseAuth.getInstance().getCurrentUser();
    }
}
