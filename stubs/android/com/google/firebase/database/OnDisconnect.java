/*
 * Stand-in for Firebase Realtime Database's OnDisconnect (com.google.firebase:firebase-database).
 * The in-process database never loses its connection: the writes are recorded, not applied.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class OnDisconnect {
    private final String path;

    OnDisconnect(String path) {
        this.path = path;
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        synchronized (FirebaseDatabase.root) {
            for (Map.Entry<String, Object> e : update.entrySet()) {
                FirebaseDatabase.onDisconnect.put(FirebaseDatabase.join(path, e.getKey()), e.getValue());
            }
        }
        return Tasks.forResult(null);
    }
}
