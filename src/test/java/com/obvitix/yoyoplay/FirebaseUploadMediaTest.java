/*
 * Exercises FirebaseUploadMedia against storage kept in a temporary folder. setUp points
 * firebase.storage.dir there, signs a user in, and records every download URL, progress value and
 * error message through the three listener callbacks. Uploaded bytes are checked by reading the
 * local file that a download URL's path names. The shadow class replaces
 * MediaExtractor.setDataSource for every test in the class.
 */
package com.obvitix.yoyoplay;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.net.Uri;
import android.os.Environment;

import com.obvitix.yoyoplay.utils.FirebaseUploadMedia;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FirebaseUploadMediaTest.DeviceExtractor.class)
public class FirebaseUploadMediaTest {

    /** The device's extractor: a file that isn't there can't be opened. */
    @Implements(MediaExtractor.class)
    public static class DeviceExtractor extends ShadowMediaExtractor {
        @Implementation
        @Override
        protected void setDataSource(String path) {
            // raise throws the checked FileNotFoundException without a throws clause, since
            // setDataSource(String) declares none. The type argument RuntimeException lets the
            // call compile.
            if (!new File(path).exists()) DeviceExtractor.<RuntimeException>raise(new FileNotFoundException(path));
            super.setDataSource(path);
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> void raise(Throwable e) throws T {
            throw (T) e;
        }
    }

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private Application app;
    private String uid;
    /**
     * The callbacks append in call order, so index n - 1 holds the result of the nth upload.
     */
    private final List<String> urls = new ArrayList<>();
    private final List<Double> progress = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private FirebaseUploadMedia upload;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        System.setProperty("firebase.storage.dir", temp.newFolder("storage").getPath());
        uid = TestSupport.signUp("up" + System.nanoTime() + "@example.com").getUid();
        upload = new FirebaseUploadMedia(app);
        upload.setNewProfilePicListener(urls::add, progress::add, errors::add);
    }

    /**
     * Waits for the count-th URL, checks that it lies under the signed-in user's photos/users
     * folder, and returns the stored file's bytes.
     */
    private byte[] uploaded(int count) throws Exception {
        TestSupport.waitFor(() -> urls.size() == count);
        String path = Uri.parse(urls.get(count - 1)).getPath();
        assertTrue(path, path.contains("/photos/users/" + uid + "/"));
        return Files.readAllBytes(new File(path).toPath());
    }

    private File file(String name, int size) throws Exception {
        byte[] data = new byte[size];
        // Every byte equals the name's length, for example 8 for take.m4a and 9 for photo.jpg, so
        // files with names of different lengths differ in content.
        Arrays.fill(data, (byte) name.length());
        File f = temp.newFile(name);
        Files.write(f.toPath(), data);
        return f;
    }

    @Test
    public void fileUriAndBitmapGiveDownloadUrlsAndProgressMissingFileAnError() throws Exception {
        File recording = file("take.m4a", 150_000);
        // No Uri and no bitmap, only a path, so the upload reads the file.
        upload.uploadNewMedia(null, null, app.getString(R.string.karaokeys), recording.getPath());
        assertArrayEquals(Files.readAllBytes(recording.toPath()), uploaded(1));
        assertTrue(Uri.parse(urls.get(0)).getLastPathSegment().startsWith("karaokeys"));
        // Progress is a percentage after each step: 65536 of 150000 bytes is about 43.69, 131072
        // is about 87.38, then 100. The expected list implies a report every 65536 bytes.
        assertEquals(Arrays.asList(100.0 * 65536 / 150_000, 100.0 * 131072 / 150_000, 100.0), progress);

        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        File photo = file("photo.jpg", 1000);
        // Given both a Uri and a bitmap, the expected bytes are the file's, so the Uri takes
        // precedence.
        upload.uploadNewMedia(Uri.fromFile(photo), bitmap, "photo", null);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), uploaded(2));

        // With only a bitmap, the stored bytes must start with 0x89 and 'P', the PNG signature, so
        // the bitmap is encoded as PNG.
        upload.uploadNewMedia(null, bitmap, "photo", null);
        byte[] png = uploaded(3);
        assertEquals((byte) 0x89, png[0]);
        assertEquals('P', png[1]);

        // A missing path must produce one error that names the file, and no fourth URL.
        upload.uploadNewMedia(null, null, "karaokeys", new File(temp.getRoot(), "gone.m4a").getPath());
        TestSupport.waitFor(() -> errors.size() == 1);
        assertTrue(errors.get(0), errors.get(0).contains("gone.m4a"));
        assertEquals(3, urls.size());
    }

    @Test
    public void withoutFfmpegTheRawRecordingIsUploadedWithItAMissingOneIsAnError() throws Exception {
        // commit rather than apply, so the flag is on disk before uploadMod reads it.
        app.getSharedPreferences(app.getString(R.string.settings), Context.MODE_PRIVATE).edit()
                .putBoolean(app.getString(R.string.ffmpeg), false).commit();
        File dir = Environment.getExternalStorageDirectory();
        dir.mkdirs();
        // uploadMod is expected to pick up AudioRecord.m4a from external storage. With the ffmpeg
        // flag false, the raw three bytes are uploaded unchanged.
        File take = new File(dir, "AudioRecord.m4a");
        Files.write(take.toPath(), new byte[]{1, 2, 3});
        upload.uploadMod();
        assertArrayEquals(new byte[]{1, 2, 3}, uploaded(1));

        app.getSharedPreferences(app.getString(R.string.settings), Context.MODE_PRIVATE).edit()
                .putBoolean(app.getString(R.string.ffmpeg), true).commit();
        // With the flag true and the recording deleted, the expected outcome is exactly one error
        // ending in the file name.
        assertTrue(take.delete());
        upload.uploadMod();
        assertEquals(1, errors.size());
        assertTrue(errors.get(0), errors.get(0).endsWith("AudioRecord.m4a"));
    }
}
