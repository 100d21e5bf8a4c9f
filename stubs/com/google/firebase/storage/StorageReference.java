// Stand-in for Cloud Storage for Firebase's StorageReference: a path to a file under the storage
// folder; the download URL is that file's file: URI.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.io.File;

public class StorageReference {

    private final File root;
    private final String path;

    StorageReference(File root, String path) {
        this.root = root;
        this.path = path;
    }

    public StorageReference child(String childPath) {
        StringBuilder p = new StringBuilder(path);
        for (String part : childPath.split("/")) {
            if (!part.isEmpty()) {
                p.append(p.length() == 0 ? "" : "/").append(part);
            }
        }
        return new StorageReference(root, p.toString());
    }

    public String getPath() {
        return "/" + path;
    }

    File getFile() {
        return new File(root, path);
    }

    /** Uploads a file: Uri or a plain path; other schemes (content:) cannot be opened and fail. */
    public UploadTask putFile(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        if (uri == null || uri.getPath() == null || (scheme != null && !scheme.equals("file"))) {
            return new UploadTask(this, null, null, "Cannot open " + uri + ": only file paths can be uploaded");
        }
        return new UploadTask(this, new File(uri.getPath()), null, null);
    }

    public UploadTask putBytes(byte[] bytes) {
        return new UploadTask(this, null, bytes, bytes == null ? "No bytes to upload" : null);
    }

    public Task<Uri> getDownloadUrl() {
        File file = getFile();
        return file.isFile() ? Tasks.forResult(Uri.fromFile(file))
                : Tasks.forException(new FirebaseException("Object does not exist at location " + getPath() + "."));
    }
}
