// Stand-in for Cloud Firestore's FirebaseFirestoreException: the error a failed task or listener
// reports.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    public enum Code { NOT_FOUND }

    public FirebaseFirestoreException(String message, Code code) {
        super(message);
    }
}
