// Stand-in for Cloud Firestore's DocumentReference: reads, writes and listens to one document of
// the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DocumentReference {
    final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(path + "/" + name);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    /** Replaces the whole document with the bean's properties or the map's entries. */
    public Task<Void> set(Object data) {
        FirebaseFirestore.write(Collections.singletonMap(path, Mapper.toMap(data)));
        return Tasks.forResult(null);
    }

    /** Sets top-level fields given as field, value pairs; fails if the document does not exist. */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        synchronized (FirebaseFirestore.DOCS) {
            Map<String, Object> old = FirebaseFirestore.DOCS.get(path);
            if (old == null) {
                return Tasks.forException(new FirebaseFirestoreException(
                        "NOT_FOUND: No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND));
            }
            Map<String, Object> data = new LinkedHashMap<>(old);
            // Field names are stored as literal keys; real Firestore reads dots in them as nested
            // field paths.
            data.put(field, Mapper.encode(value));
            // A trailing name without a value is dropped here, where Firestore rejects an odd
            // count.
            for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) {
                data.put((String) moreFieldsAndValues[i], Mapper.encode(moreFieldsAndValues[i + 1]));
            }
            FirebaseFirestore.write(Collections.singletonMap(path, data));
        }
        return Tasks.forResult(null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return FirebaseFirestore.watch(new FirebaseFirestore.Watch() {
            @Override
            void refresh(Set<String> touched) {
                if (touched == null || touched.contains(path)) deliver(listener, snapshot());
            }
        });
    }

    private DocumentSnapshot snapshot() {
        synchronized (FirebaseFirestore.DOCS) {
            return new DocumentSnapshot(path, FirebaseFirestore.DOCS.get(path));
        }
    }
}
