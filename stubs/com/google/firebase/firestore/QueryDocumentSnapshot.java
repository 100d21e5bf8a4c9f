// Stand-in for Cloud Firestore's QueryDocumentSnapshot: a DocumentSnapshot that came from a query
// result, so it always exists.
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(String path, Map<String, Object> data) {
        super(path, data);
    }
}
