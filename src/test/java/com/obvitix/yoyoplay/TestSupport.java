package com.obvitix.yoyoplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.obvitix.yoyoplay.auth.ui.login.FirebaseLoginMethods;
import com.obvitix.yoyoplay.room.KaraokeyRdb;
import com.obvitix.yoyoplay.room.UserEntity;
import com.obvitix.yoyoplay.room.UserRdb;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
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

    /**
     * Adds the signed-in user as sign-in does (users document, settings node, Room row) and waits
     * for the Room row.
     */
    public static void addSignedInUser(Context context, FirebaseUser user) {
        FirebaseLoginMethods login = new FirebaseLoginMethods(context);
        login.setListeners(e -> { }, s -> { });
        login.checkIfUsernameExists(user);
        AtomicReference<UserEntity> row = new AtomicReference<>();
        UserRdb.getUserRdbInstance(context).userDao().getUser(user.getUid()).observeForever(row::set);
        waitFor(() -> row.get() != null);
    }

    /**
     * Signs up with a players document that holds the given sprite, as a user who chose one has,
     * and adds the user as sign-in does.
     */
    public static FirebaseUser signUpWithSprite(Context context, String email, String sprite) {
        FirebaseUser user = signUp(email);
        Map<String, Object> profile = player(0, false);
        profile.put("sprite", sprite);
        FirebaseFirestore.getInstance().collection("users").document(user.getUid()).set(profile);
        addSignedInUser(context, user);
        return user;
    }

    /** A players document as the players list reads it: name, rank and whether it is a business. */
    public static Map<String, Object> player(long priority, boolean biz) {
        Map<String, Object> user = new HashMap<>();
        user.put("username", "name" + priority);
        user.put("priority", priority);
        user.put("biz", biz);
        return user;
    }

    /** The device's recording: a one-second tone that ffmpeg writes as AAC in MPEG-4. */
    public static void recordTone(String path) throws Exception {
        Process p = new ProcessBuilder("/usr/bin/ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi",
                "-i", "sine=frequency=440:duration=1", "-c:a", "aac", path).redirectErrorStream(true).start();
        p.getInputStream().transferTo(OutputStream.nullOutputStream());
        if (p.waitFor() != 0) throw new AssertionError("ffmpeg could not write " + path);
    }

    public static final int[] STRIP = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00, 0xFFFF00FF};

    /** A sprite strip of five 10x10 frames, one colour each, saved as a PNG file. */
    public static String writeStrip(Context context) throws Exception {
        Bitmap strip = Bitmap.createBitmap(50, 10, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 50; x++) for (int y = 0; y < 10; y++) strip.setPixel(x, y, STRIP[x / 10]);
        File file = new File(context.getCacheDir(), "strip.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            strip.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
