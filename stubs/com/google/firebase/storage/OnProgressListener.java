// Stand-in for Cloud Storage for Firebase's OnProgressListener.
package com.google.firebase.storage;

public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
