// Stand-in for Cloud Firestore's DocumentChange: one document ADDED to, MODIFIED in or REMOVED
// from a query's result since the previous snapshot.
package com.google.firebase.firestore;

public class DocumentChange {
    public enum Type { ADDED, MODIFIED, REMOVED }

    private final Type type;
    private final QueryDocumentSnapshot document;

    DocumentChange(Type type, QueryDocumentSnapshot document) {
        this.type = type;
        this.document = document;
    }

    public Type getType() {
        return type;
    }

    /** The document as it is now; for REMOVED, as it was last seen in the result. */
    public QueryDocumentSnapshot getDocument() {
        return document;
    }
}
