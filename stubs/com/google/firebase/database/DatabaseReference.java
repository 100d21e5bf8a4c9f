// Stand-in for Firebase Realtime Database's DatabaseReference: a path into FirebaseDatabase's
// in-memory tree. Writes convert maps, lists and beans (public getters/fields) to tree nodes and
// whole numbers to Long; listeners are called on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long pushCount;

    private final FirebaseDatabase db;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase db, List<String> path) {
        this.db = db;
        this.path = path;
    }

    public DatabaseReference child(String childPath) {
        List<String> p = new ArrayList<>(path);
        for (String part : childPath.split("/")) {
            if (!part.isEmpty()) {
                p.add(part);
            }
        }
        return new DatabaseReference(db, p);
    }

    // Keys are 8 characters of time then 12 of a process-wide counter, so they sort in creation order.
    public DatabaseReference push() {
        long n;
        synchronized (DatabaseReference.class) {
            n = pushCount++;
        }
        // Real push ids also begin with 8 characters of time, but their other 12 are random; here
        // they come from a process-wide counter.
        return child(encode(System.currentTimeMillis(), 8) + encode(n, 12));
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public Task<Void> setValue(Object value) {
        Object node = toNode(value);
        synchronized (db) {
            db.root = put(db.root, 0, node);
        }
        // The task is already complete when returned; the real one finishes only when the server
        // confirms the write.
        return Tasks.forResult(null);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        // Reads the process's own tree; onCancelled is never called here, whereas the real
        // database calls it when a read is denied.
        new Handler(Looper.getMainLooper()).post(() -> {
            Object node;
            synchronized (db) {
                node = db.root;
                for (int i = 0; i < path.size() && node != null; i++) {
                    node = node instanceof Map ? ((Map<?, ?>) node).get(path.get(i)) : null;
                }
                node = DataSnapshot.copy(node);
            }
            listener.onDataChange(new DataSnapshot(getKey(), node));
        });
    }

    @SuppressWarnings("unchecked")
    private Object put(Object node, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new TreeMap<>();
        Object child = put(map.get(path.get(i)), i + 1, value);
        if (child == null) {
            map.remove(path.get(i));
        } else {
            map.put(path.get(i), child);
        }
        return map.isEmpty() ? null : map;
    }

    private static Object toNode(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) {
            return v;
        }
        if (v instanceof Character || v instanceof Enum) {
            return v.toString();
        }
        if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            boolean whole = v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte
                    || (d == Math.rint(d) && Math.abs(d) < 9.0e18);
            return whole ? (Object) ((Number) v).longValue() : (Object) d;
        }
        Map<String, Object> map = new TreeMap<>();
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                putChild(map, String.valueOf(e.getKey()), e.getValue());
            }
        } else if (v instanceof Collection) {
            int i = 0;
            for (Object o : (Collection<?>) v) {
                putChild(map, String.valueOf(i++), o);
            }
        } else {
            // Annotations such as @Exclude and @PropertyName are ignored here; the real Realtime
            // Database mapper honours them when naming and skipping properties.
            for (Method m : v.getClass().getMethods()) {
                String n = m.getName();
                int skip = n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
                if (skip > 0 && n.length() > skip && m.getParameterCount() == 0
                        && !Modifier.isStatic(m.getModifiers()) && m.getDeclaringClass() != Object.class) {
                    try {
                        putChild(map, propertyName(n.substring(skip)), m.invoke(v));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalArgumentException("Could not serialize " + n, e);
                    }
                }
            }
            for (Field f : v.getClass().getFields()) {
                if (!Modifier.isStatic(f.getModifiers())) {
                    try {
                        putChild(map, f.getName(), f.get(v));
                    } catch (IllegalAccessException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void putChild(Map<String, Object> map, String key, Object value) {
        Object node = toNode(value);
        if (node != null) {
            map.put(key, node);
        }
    }

    // "Display_name" -> "display_name", "URL" -> "url", as Firebase names bean properties.
    private static String propertyName(String s) {
        int i = 0;
        while (i < s.length() && Character.isUpperCase(s.charAt(i))) {
            i++;
        }
        return s.substring(0, i).toLowerCase() + s.substring(i);
    }

    private static String encode(long n, int length) {
        char[] c = new char[length];
        for (int i = length - 1; i >= 0; i--) {
            c[i] = PUSH_CHARS.charAt((int) (n % 64));
            n /= 64;
        }
        return new String(c);
    }
}
