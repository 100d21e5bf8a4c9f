// Stand-in for Firebase Authentication's PhoneAuthCredential: a verification id and a typed code.
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {

    final String verificationId;
    final String code;

    PhoneAuthCredential(String verificationId, String code) {
        super(null);
        this.verificationId = verificationId;
        this.code = code;
    }
}
