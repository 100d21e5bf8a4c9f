// Stand-in for Firebase Authentication's PhoneAuthProvider: "sends" a six-digit code by writing it
// to the log; only that code, with its verification id, signs the number in.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    // verification id -> {phone number, code}
    private static final Map<String, String[]> PENDING = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    /**
     * The timeout, unit and activity are ignored, and onVerificationCompleted is never called
     * here; the real provider can verify some numbers automatically and call it.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !phoneNumber.trim().matches("\\+?[0-9 ()-]{6,}")) {
            main.post(() -> callbacks.onVerificationFailed(
                    new FirebaseException("The format of the phone number provided is incorrect.")));
            return;
        }
        String id = UUID.randomUUID().toString();
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        PENDING.put(id, new String[]{phoneNumber.trim(), code});
        // The code only goes to the log, never by SMS, and stays valid for the life of the process
        // rather than expiring.
        Log.i("PhoneAuthProvider", "SMS to " + phoneNumber.trim() + ": your verification code is " + code);
        main.post(() -> callbacks.onCodeSent(id, new ForceResendingToken()));
    }

    // Returns the verified number, or throws when the id is unknown or the code is wrong.
    static String check(PhoneAuthCredential credential) throws FirebaseException {
        String[] pending = credential.verificationId == null ? null : PENDING.get(credential.verificationId);
        if (pending == null) {
            throw new FirebaseException("The verification ID used to create the phone auth credential is invalid.");
        }
        if (!pending[1].equals(credential.code)) {
            throw new FirebaseException("The sms verification code used to create the phone auth credential is invalid.");
        }
        return pending[0];
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
