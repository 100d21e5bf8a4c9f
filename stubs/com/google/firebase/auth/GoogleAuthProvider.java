// Stand-in for Firebase Authentication's GoogleAuthProvider: wraps a Google ID token as a credential.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
