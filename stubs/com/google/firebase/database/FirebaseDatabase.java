// Stand-in for Firebase Realtime Database: one in-memory JSON-like tree for the process.
package com.google.firebase.database;

import java.util.ArrayList;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    // The tree: nested TreeMaps of String keys; leaves are String, Boolean, Long or Double.
    Object root;

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }
}
