/*
 * Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), which no
 * registry here serves. One in-process database serves the whole process: a tree of nested maps in
 * memory (leaves String, Long, Double, Boolean). Listeners hear of a write later, on the main
 * looper, never inside the write.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    /** The whole tree; also the lock for every read and write. */
    static final Map<String, Object> root = new TreeMap<>();
    static final List<Children> childListeners = new ArrayList<>();
    /** Writes registered with onDisconnect(), path -> value; kept for a disconnect that never comes. */
    static final Map<String, Object> onDisconnect = new LinkedHashMap<>();

    private static final String DIGITS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static long sequence = new Random().nextLong();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(join("", path));
    }

    /** base + path, as segments joined by "/" without leading or trailing "/" ("" is the root). */
    static String join(String base, String path) {
        StringBuilder sb = new StringBuilder(base);
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) continue;
            if (sb.length() > 0) sb.append('/');
            sb.append(segment);
        }
        return sb.toString();
    }

    /** A key unique in the process and later in sort order than every key made before it. */
    static String newKey() {
        char[] key = new char[19];
        synchronized (root) {
            long time = System.currentTimeMillis();
            for (int i = 7; i >= 0; i--, time >>>= 6) key[i] = DIGITS.charAt((int) (time & 63));
            long n = sequence++;
            for (int i = 18; i >= 8; i--, n >>>= 6) key[i] = DIGITS.charAt((int) (n & 63));
        }
        return new String(key);
    }

    /** A copy of the value at path, or null if there is none. */
    static Object read(String path) {
        synchronized (root) {
            Object node = root;
            for (String key : path.isEmpty() ? new String[0] : path.split("/")) {
                if (!(node instanceof Map)) return null;
                node = ((Map<?, ?>) node).get(key);
            }
            return copy(node);
        }
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> copy = new TreeMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) copy.put((String) e.getKey(), copy(e.getValue()));
        return copy.isEmpty() ? null : copy;
    }

    /** Writes each path -> value (as given to setValue; null deletes) in one step, then tells the listeners. */
    static void write(Map<String, Object> values) {
        long now = System.currentTimeMillis();
        List<Children> listeners;
        synchronized (root) {
            for (Map.Entry<String, Object> e : values.entrySet()) set(e.getKey(), toTree(e.getValue(), now));
            listeners = new ArrayList<>(childListeners);
        }
        for (Children listener : listeners) post(listener::deliver);
    }

    @SuppressWarnings("unchecked")
    private static void set(String path, Object value) {
        String[] keys = path.split("/");
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) root.putAll((Map<String, Object>) value);
            return;
        }
        List<Map<String, Object>> parents = new ArrayList<>();
        Map<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            parents.add(node);
            Object next = node.get(keys[i]);
            if (!(next instanceof Map)) {
                if (value == null) return;
                next = new TreeMap<String, Object>();
                node.put(keys[i], next);
            }
            node = (Map<String, Object>) next;
        }
        if (value != null) {
            node.put(keys[keys.length - 1], value);
            return;
        }
        node.remove(keys[keys.length - 1]);
        for (int i = keys.length - 2; i >= 0 && node.isEmpty(); i--) {
            node = parents.get(i);
            node.remove(keys[i]);
        }
    }

    /** A value as stored: models by their fields, ServerValue.TIMESTAMP as now; null when empty. */
    static Object toTree(Object value, long now) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Long || value instanceof Double) return value;
        if (value instanceof Float) return ((Float) value).doubleValue();
        if (value instanceof Number) return ((Number) value).longValue();
        Map<String, Object> node = new TreeMap<>();
        if (value instanceof Map) {
            if (value.equals(ServerValue.TIMESTAMP)) return now;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = toTree(e.getValue(), now);
                if (child != null) node.put(e.getKey().toString(), child);
            }
        } else {
            for (java.lang.reflect.Field field : DataSnapshot.fields(value.getClass())) {
                try {
                    Object child = toTree(field.get(value), now);
                    if (child != null) node.put(field.getName(), child);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return node.isEmpty() ? null : node;
    }

    static void listen(Children listener) {
        synchronized (root) {
            childListeners.add(listener);
        }
        post(listener::deliver);
    }

    static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    /** A ChildEventListener at a path and the children it has been told of. */
    static class Children {
        final String path;
        final ChildEventListener listener;
        private Map<String, Object> seen = new TreeMap<>();

        Children(String path, ChildEventListener listener) {
            this.path = path;
            this.listener = listener;
        }

        /** On the main looper: tells the listener how the children differ from those it was last told of. */
        @SuppressWarnings("unchecked")
        void deliver() {
            synchronized (root) {
                if (!childListeners.contains(this)) return;
            }
            Object value = read(path);
            Map<String, Object> now = value instanceof Map ? (Map<String, Object>) value : new TreeMap<>();
            Map<String, Object> before = seen;
            seen = now;
            String previous = null;
            for (Map.Entry<String, Object> e : now.entrySet()) {
                DataSnapshot child = new DataSnapshot(e.getKey(), e.getValue());
                if (!before.containsKey(e.getKey())) listener.onChildAdded(child, previous);
                else if (!before.get(e.getKey()).equals(e.getValue())) listener.onChildChanged(child, previous);
                previous = e.getKey();
            }
            for (Map.Entry<String, Object> e : before.entrySet()) {
                if (!now.containsKey(e.getKey())) listener.onChildRemoved(new DataSnapshot(e.getKey(), e.getValue()));
            }
        }
    }
}
