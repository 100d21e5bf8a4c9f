// Stand-in for Cloud Firestore's FirebaseFirestore: one in-memory document store for the process
// (paths like users/{id}/karaokeys/{id} mapped to field maps), plus the live snapshot listeners.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    /** Document path -> field map. Stored maps are never changed in place, only replaced. */
    static final Map<String, Map<String, Object>> DOCS = new HashMap<>();
    private static final List<Watch> WATCHES = new ArrayList<>();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(path);
    }

    public WriteBatch batch() {
        return new WriteBatch();
    }

    /** Test helper: drops every document and every listener. */
    public static void resetForTests() {
        synchronized (DOCS) {
            DOCS.clear();
            for (Watch w : WATCHES) w.removed = true;
            WATCHES.clear();
        }
    }

    /**
     * Applies all writes together (path -> new field map), then refreshes every listener. As in
     * Firestore, a write that leaves a document's data unchanged raises no snapshot event.
     */
    static void write(Map<String, Map<String, Object>> writes) {
        synchronized (DOCS) {
            Set<String> changed = new HashSet<>();
            for (Map.Entry<String, Map<String, Object>> w : writes.entrySet()) {
                if (!w.getValue().equals(DOCS.get(w.getKey()))) changed.add(w.getKey());
            }
            DOCS.putAll(writes);
            for (Watch w : new ArrayList<>(WATCHES)) w.refresh(changed);
        }
    }

    static ListenerRegistration watch(Watch w) {
        synchronized (DOCS) {
            WATCHES.add(w);
            w.refresh(null);
        }
        return w;
    }

    /** A live listener; refresh runs under the store lock, touched == null on the first call. */
    abstract static class Watch implements ListenerRegistration {
        volatile boolean removed;

        abstract void refresh(Set<String> touched);

        <T> void deliver(EventListener<T> listener, T value) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!removed) listener.onEvent(value, null);
            });
        }

        @Override
        public void remove() {
            removed = true;
            synchronized (DOCS) {
                WATCHES.remove(this);
            }
        }
    }
}
