/*
 * Stand-in for Firebase Realtime Database's Query (com.google.firebase:firebase-database): a
 * location of the in-process tree that can be listened to. See FirebaseDatabase.
 */
package com.google.firebase.database;

public class Query {
    final String path;

    Query(String path) {
        this.path = path;
    }

    /** Told once, on the main looper, with the value there at that time. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.post(() -> listener.onDataChange(new DataSnapshot(
                path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1), FirebaseDatabase.read(path))));
    }

    /** Told of each child there now (in key order), then of each one added, changed or removed. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        FirebaseDatabase.listen(new FirebaseDatabase.Children(path, listener));
        return listener;
    }

    /** Tells the listener nothing more, also of changes already made. */
    public void removeEventListener(ChildEventListener listener) {
        synchronized (FirebaseDatabase.root) {
            FirebaseDatabase.childListeners.removeIf(children -> children.listener == listener);
        }
    }
}
