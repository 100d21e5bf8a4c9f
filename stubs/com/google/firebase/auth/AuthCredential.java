// Stand-in for Firebase Authentication's AuthCredential: the token a sign-in provider hands on.
package com.google.firebase.auth;

public class AuthCredential {

    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
