/*
 * Stand-in for Firebase Realtime Database's DatabaseReference (com.google.firebase:firebase-database):
 * a location of the in-process tree, read and written there. See FirebaseDatabase.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatabaseReference extends Query {
    DatabaseReference(String path) {
        super(path);
    }

    /** pathString may hold several segments, "a/b". */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(FirebaseDatabase.join(path, pathString));
    }

    /** A child under a new key, unique and later in key order than any made before. Writes nothing. */
    public DatabaseReference push() {
        return child(FirebaseDatabase.newKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** A model is stored by its fields; null deletes. */
    public Task<Void> setValue(Object value) {
        FirebaseDatabase.write(Collections.singletonMap(path, value));
        return Tasks.forResult(null);
    }

    /** Keys are paths under this location ("a", "a/b" or "/a/b"); all are written as one step. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet()) values.put(FirebaseDatabase.join(path, e.getKey()), e.getValue());
        FirebaseDatabase.write(values);
        return Tasks.forResult(null);
    }

    public OnDisconnect onDisconnect() {
        return new OnDisconnect(path);
    }
}
