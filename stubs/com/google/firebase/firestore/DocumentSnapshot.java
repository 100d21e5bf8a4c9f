// Stand-in for Cloud Firestore's DocumentSnapshot: an immutable copy of one document (or of its
// absence) taken from the in-memory store.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    final String path;
    final Map<String, Object> data;

    DocumentSnapshot(String path, Map<String, Object> data) {
        this.path = path;
        this.data = data;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public boolean exists() {
        return data != null;
    }

    public Object get(String field) {
        return data == null ? null : data.get(field);
    }

    /** Maps the fields onto a new instance through its setters; null if the document is missing. */
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : Mapper.toObject(data, getId(), valueType);
    }
}
