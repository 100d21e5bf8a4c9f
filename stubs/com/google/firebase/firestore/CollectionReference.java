// Stand-in for Cloud Firestore's CollectionReference: a Query over the documents directly under a
// collection path of the in-memory store.
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(String path) {
        super(path);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(path + "/" + id);
    }
}
