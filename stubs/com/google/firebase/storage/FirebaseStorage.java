// Stand-in for Cloud Storage for Firebase: objects are files under a local folder, the system
// property "firebase.storage.dir" or else <java.io.tmpdir>/firebase-storage.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        String dir = System.getProperty("firebase.storage.dir");
        return new StorageReference(dir != null ? new File(dir)
                : new File(System.getProperty("java.io.tmpdir"), "firebase-storage"), "");
    }
}
