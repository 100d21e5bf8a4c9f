// Stand-in for Cloud Firestore's WriteBatch: collects document sets and applies them to the
// in-memory store together on commit.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class WriteBatch {
    private final Map<String, Map<String, Object>> writes = new LinkedHashMap<>();

    WriteBatch() {
    }

    public WriteBatch set(DocumentReference document, Object data) {
        writes.put(document.path, Mapper.toMap(data));
        return this;
    }

    public Task<Void> commit() {
        FirebaseFirestore.write(new LinkedHashMap<>(writes));
        return Tasks.forResult(null);
    }
}
