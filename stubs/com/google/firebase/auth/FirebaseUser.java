// Stand-in for Firebase Authentication's FirebaseUser: an in-memory account made by FirebaseAuth.
package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {

    private final String uid;
    private final String email;
    private final String displayName;
    private final String phoneNumber;

    FirebaseUser(String uid, String email, String displayName, String phoneNumber) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.phoneNumber = phoneNumber;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Task<Void> sendEmailVerification() {
        return FirebaseAuth.run(() -> {
            if (email == null) {
                throw new com.google.firebase.FirebaseException("The user has no email address.");
            }
            // Only writes the address to the log; the real method has Firebase send a verification
            // email to it.
            Log.i("FirebaseAuth", "Verification mail sent to " + email);
            return null;
        });
    }
}
