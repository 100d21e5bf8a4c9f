// Stand-in for Cloud Firestore's Query: equality filters, one orderBy field (ties broken by
// document id), startAt/endAt/startAfter cursors and a limit, run against the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final String path;
    private List<Object[]> filters = new ArrayList<>();
    private String orderBy;
    private int dir = 1;
    private Object[] startAt, endAt, after;
    private long limit = Long.MAX_VALUE;

    Query(String path) {
        this.path = path;
    }

    private Query next() {
        Query q = new Query(path);
        q.filters = new ArrayList<>(filters);
        q.orderBy = orderBy;
        q.dir = dir;
        q.startAt = startAt;
        q.endAt = endAt;
        q.after = after;
        q.limit = limit;
        return q;
    }

    public Query whereEqualTo(String field, Object value) {
        Query q = next();
        q.filters.add(new Object[]{field, Mapper.encode(value)});
        return q;
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        Query q = next();
        // A second orderBy replaces the first here; Firestore keeps both, the later one ordering
        // ties of the earlier.
        q.orderBy = field;
        q.dir = direction == Direction.DESCENDING ? -1 : 1;
        return q;
    }

    /** Starts at the first document whose orderBy value is at (or past) value; inclusive. */
    public Query startAt(Object value) {
        // With no orderBy set, this cursor matches every document; Firestore rejects more cursor
        // values than orderBy clauses.
        Query q = next();
        q.startAt = new Object[]{Mapper.encode(value), null};
        return q;
    }

    /** Ends at the last document whose orderBy value is at (or before) value; inclusive. */
    public Query endAt(Object value) {
        Query q = next();
        q.endAt = new Object[]{Mapper.encode(value), null};
        return q;
    }

    /** Starts right after the snapshot's position: its orderBy value, then its document id. */
    public Query startAfter(DocumentSnapshot snapshot) {
        if (!snapshot.exists() || (orderBy != null && !snapshot.data.containsKey(orderBy))) {
            throw new IllegalArgumentException("Invalid query. You are trying to start or end a query using a"
                    + " document for which the field '" + orderBy + "' (used as the orderBy) does not exist.");
        }
        Query q = next();
        q.after = new Object[]{orderBy == null ? null : snapshot.data.get(orderBy), snapshot.getId()};
        return q;
    }

    public Query limit(long limit) {
        Query q = next();
        q.limit = limit;
        return q;
    }

    /**
     * Completes at once from memory; the real query may have to reach the server first.
     */
    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> docs = run();
        List<DocumentChange> changes = new ArrayList<>();
        for (QueryDocumentSnapshot d : docs) changes.add(new DocumentChange(DocumentChange.Type.ADDED, d));
        return Tasks.forResult(new QuerySnapshot(docs, changes));
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return FirebaseFirestore.watch(new FirebaseFirestore.Watch() {
            private Map<String, QueryDocumentSnapshot> last = new HashMap<>();

            @Override
            void refresh(Set<String> touched) {
                List<QueryDocumentSnapshot> now = run();
                List<DocumentChange> changes = new ArrayList<>();
                Map<String, QueryDocumentSnapshot> current = new HashMap<>();
                for (QueryDocumentSnapshot d : now) current.put(d.path, d);
                for (QueryDocumentSnapshot old : last.values()) {
                    if (!current.containsKey(old.path)) changes.add(new DocumentChange(DocumentChange.Type.REMOVED, old));
                }
                for (QueryDocumentSnapshot d : now) {
                    if (!last.containsKey(d.path)) changes.add(new DocumentChange(DocumentChange.Type.ADDED, d));
                    else if (touched != null && touched.contains(d.path)) {
                        changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, d));
                    }
                }
                last = current;
                // The listener is never handed a FirebaseFirestoreException here, unlike
                // Firestore, which reports failures such as denied reads through it.
                if (touched == null || !changes.isEmpty()) deliver(listener, new QuerySnapshot(now, changes));
            }
        });
    }

    /** The matching documents under this collection, filtered, ordered, bounded and limited. */
    List<QueryDocumentSnapshot> run() {
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        synchronized (FirebaseFirestore.DOCS) {
            for (Map.Entry<String, Map<String, Object>> e : FirebaseFirestore.DOCS.entrySet()) {
                String p = e.getKey();
                Map<String, Object> d = e.getValue();
                if (!p.startsWith(path + "/") || p.indexOf('/', path.length() + 1) >= 0) continue;
                if (orderBy != null && !d.containsKey(orderBy)) continue;
                QueryDocumentSnapshot s = new QueryDocumentSnapshot(p, d);
                if (matches(s)) out.add(s);
            }
        }
        out.sort((a, b) -> compare(a, value(b), b.getId()));
        // A limit of zero gives an empty result here; Firestore rejects any limit that is not
        // positive.
        return new ArrayList<>(out.subList(0, (int) Math.min(limit, out.size())));
    }

    private boolean matches(QueryDocumentSnapshot s) {
        for (Object[] f : filters) {
            if (!s.data.containsKey(f[0]) || Mapper.compare(s.data.get(f[0]), f[1]) != 0) return false;
        }
        return (startAt == null || compare(s, startAt[0], null) >= 0)
                && (endAt == null || compare(s, endAt[0], null) <= 0)
                && (after == null || compare(s, after[0], (String) after[1]) > 0);
    }

    private Object value(DocumentSnapshot s) {
        return orderBy == null ? null : s.data.get(orderBy);
    }

    /** Position of s against (value, id) in this query's order; a null id ignores the id. */
    private int compare(DocumentSnapshot s, Object value, String id) {
        int c = orderBy == null ? 0 : Mapper.compare(value(s), value);
        if (c == 0 && id != null) c = s.getId().compareTo(id);
        return dir * c;
    }
}
