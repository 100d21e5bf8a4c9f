// Stand-in for Cloud Storage for Firebase's UploadTask: copies the bytes into the storage file in
// 64 KiB chunks; progress (real byte counts) and the result are delivered on the main thread. The
// listener methods return UploadTask so they chain as the Firebase API does.
package com.google.firebase.storage;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * Unlike Firebase, which uploads in the background and returns at once, this stub copies the whole
 * file on the caller's thread inside the constructor, so putFile and putBytes block until it is
 * done; only the callbacks are deferred, posted to the main looper. It has no pause, resume or
 * cancel, and isCanceled stays false.
 */
public class UploadTask extends Task<UploadTask.TaskSnapshot> {

    private final TaskCompletionSource<TaskSnapshot> source = new TaskCompletionSource<>();
    private final Task<TaskSnapshot> task = source.getTask();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    // The copy runs now; every callback is posted, so listeners added right after the call see all.
    UploadTask(StorageReference ref, File file, byte[] bytes, String error) {
        if (error != null) {
            main.post(() -> source.setException(new FirebaseException(error)));
            return;
        }
        File target = ref.getFile();
        long total = bytes != null ? bytes.length : file.length();
        long done = 0;
        File part = new File(target.getPath() + ".part");
        target.getParentFile().mkdirs();
        try (InputStream in = bytes != null ? new ByteArrayInputStream(bytes) : new FileInputStream(file);
             OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[65536];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                progress(new TaskSnapshot(done, total));
            }
            if (done == 0) {
                progress(new TaskSnapshot(0, total));
            }
            out.close();
            Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            part.delete();
            main.post(() -> source.setException(new FirebaseException("Upload failed: " + e.getMessage(), e)));
            return;
        }
        TaskSnapshot result = new TaskSnapshot(done, total);
        main.post(() -> source.setResult(result));
    }

    private void progress(TaskSnapshot snapshot) {
        main.post(() -> {
            for (OnProgressListener<? super TaskSnapshot> l : progressListeners) {
                l.onProgress(snapshot);
            }
        });
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    @Override
    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    @Override
    public UploadTask addOnSuccessListener(Executor executor, OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(executor, listener);
        return this;
    }

    @Override
    public UploadTask addOnSuccessListener(Activity activity, OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(activity, listener);
        return this;
    }

    @Override
    public UploadTask addOnFailureListener(OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    @Override
    public UploadTask addOnFailureListener(Executor executor, OnFailureListener listener) {
        task.addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public UploadTask addOnFailureListener(Activity activity, OnFailureListener listener) {
        task.addOnFailureListener(activity, listener);
        return this;
    }

    @Override
    public boolean isComplete() {
        return task.isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return task.isSuccessful();
    }

    @Override
    public boolean isCanceled() {
        return task.isCanceled();
    }

    @Override
    public TaskSnapshot getResult() {
        return task.getResult();
    }

    @Override
    public <X extends Throwable> TaskSnapshot getResult(Class<X> type) throws X {
        return task.getResult(type);
    }

    @Override
    public Exception getException() {
        return task.getException();
    }

    /**
     * Carries only byte counts, whereas Firebase's snapshot also gives the object's metadata and
     * storage reference.
     */
    public class TaskSnapshot {

        private final long transferred;
        private final long total;

        TaskSnapshot(long transferred, long total) {
            this.transferred = transferred;
            this.total = total;
        }

        public long getBytesTransferred() {
            return transferred;
        }

        public long getTotalByteCount() {
            return total;
        }
    }
}
