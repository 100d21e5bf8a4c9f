// Stand-in for Cloud Firestore's object mapping (its CustomClassMapper): beans become field maps
// through public getters and come back through public setters; also orders stored values.
package com.google.firebase.firestore;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Mapper {
    private Mapper() {
    }

    /** A bean or Map as a document's field map. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> toMap(Object data) {
        Object m = encode(data);
        if (!(m instanceof Map)) throw new IllegalArgumentException("Not a document: " + data);
        return (Map<String, Object>) m;
    }

    /** Stored form: integers as Long, decimals as Double, enums by name, beans as maps. */
    static Object encode(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Double || v instanceof Float) return ((Number) v).doubleValue();
        if (v instanceof Number) return ((Number) v).longValue();
        if (v instanceof Enum) return ((Enum<?>) v).name();
        if (v instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object o : (Collection<?>) v) list.add(encode(o));
            return list;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        if (v instanceof Map) {
            // Keys of any type become strings here; the real mapper rejects maps whose keys are
            // not strings.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) out.put(String.valueOf(e.getKey()), encode(e.getValue()));
            return out;
        }
        // Only getters are read here, and @PropertyName and @ServerTimestamp are ignored; the real
        // mapper also reads public fields and honours those annotations.
        for (Map.Entry<String, Method[]> p : properties(v.getClass()).entrySet()) {
            Method getter = p.getValue()[0];
            if (getter == null || has(v.getClass(), p.getKey(), Exclude.class, getter)
                    || has(v.getClass(), p.getKey(), DocumentId.class, p.getValue())) continue;
            try {
                out.put(p.getKey(), encode(getter.invoke(v)));
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not serialize " + v.getClass().getName(), e);
            }
        }
        return out;
    }

    /** A new instance filled through its setters; @DocumentId gets the document id. */
    static <T> T toObject(Map<String, Object> data, String id, Class<T> type) {
        if (type.isAssignableFrom(HashMap.class)) return type.cast(new HashMap<>(data));
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Method[]> p : properties(type).entrySet()) {
                Method setter = p.getValue()[1];
                if (setter == null) continue;
                Class<?> t = setter.getParameterTypes()[0];
                if (has(type, p.getKey(), DocumentId.class, p.getValue())) {
                    if (id != null) setter.invoke(bean, id);
                } else if (data.containsKey(p.getKey()) && !has(type, p.getKey(), Exclude.class, setter)) {
                    Object v = decode(data.get(p.getKey()), t);
                    if (v != null || !t.isPrimitive()) setter.invoke(bean, v);
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize " + type.getName(), e);
        }
    }

    /** Converts a stored value to a setter's parameter type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object decode(Object v, Class<?> t) {
        if (v instanceof Number) {
            Number n = (Number) v;
            if (t == int.class || t == Integer.class) return n.intValue();
            if (t == long.class || t == Long.class) return n.longValue();
            if (t == double.class || t == Double.class) return n.doubleValue();
            if (t == float.class || t == Float.class) return n.floatValue();
            if (t == short.class || t == Short.class) return n.shortValue();
        }
        // A list keeps its stored elements, so beans inside it stay maps; the real mapper uses the
        // setter's generic element type to rebuild them.
        if (v instanceof List) return new ArrayList<>((List<?>) v);
        if (v instanceof Map) return toObject((Map<String, Object>) v, null, t);
        if (t.isEnum() && v instanceof String) return Enum.valueOf((Class) t, (String) v);
        return v;
    }

    /** Property name -> {getter, setter}; getUser_id and setUser_id both give user_id. */
    private static Map<String, Method[]> properties(Class<?> c) {
        Map<String, Method[]> props = new TreeMap<>();
        for (Method m : c.getMethods()) {
            String n = m.getName();
            if (Modifier.isStatic(m.getModifiers()) || m.isBridge()
                    || m.getDeclaringClass() == Object.class || m.getDeclaringClass().isInterface()) continue;
            boolean getter = m.getParameterCount() == 0 && m.getReturnType() != void.class;
            Class<?> r = m.getReturnType();
            int prefix = getter && n.startsWith("get") ? 3
                    : getter && n.startsWith("is") && (r == boolean.class || r == Boolean.class) ? 2
                    : !getter && m.getParameterCount() == 1 && n.startsWith("set") ? 3 : 0;
            if (prefix == 0 || n.length() == prefix) continue;
            char[] name = n.substring(prefix).toCharArray();
            for (int i = 0; i < name.length && Character.isUpperCase(name[i]); i++) name[i] = Character.toLowerCase(name[i]);
            props.computeIfAbsent(new String(name), k -> new Method[2])[getter ? 0 : 1] = m;
        }
        return props;
    }

    /** Whether one of the methods, or the field of that name, carries the annotation. */
    private static boolean has(Class<?> c, String name, Class<? extends Annotation> a, Method... methods) {
        for (Method m : methods) if (m != null && m.isAnnotationPresent(a)) return true;
        for (; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name).isAnnotationPresent(a);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return false;
    }

    /** Firestore's value order: null, booleans, numbers, strings, then anything else. */
    static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        if (a instanceof Boolean) return ((Boolean) a).compareTo((Boolean) b);
        if (a instanceof Long && b instanceof Long) return ((Long) a).compareTo((Long) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        // Lists and maps fall back to toString order here; Firestore orders arrays element by
        // element and maps by their entries.
        return a == null || a.equals(b) ? 0 : a.toString().compareTo(b.toString());
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }
}
