/*
 * Stand-in for Firebase Storage (com.google.firebase:firebase-storage), which no registry here
 * serves. Files are kept on the device: under files/firebase-storage/<bucket>/ of the running
 * application, or of the system temp folder when no application runs.
 */
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.app.Application;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** fullUrl: gs://bucket or gs://bucket/path. */
    public StorageReference getReferenceFromUrl(String fullUrl) {
        String rest = fullUrl.substring(fullUrl.indexOf("//") + 2);
        int slash = rest.indexOf('/');
        StorageReference bucket = new StorageReference(slash < 0 ? rest : rest.substring(0, slash), "");
        return slash < 0 ? bucket : bucket.child(rest.substring(slash));
    }

    static File folder() {
        Application app = ActivityThread.currentApplication();
        return new File(app != null ? app.getFilesDir() : new File(System.getProperty("java.io.tmpdir")), "firebase-storage");
    }
}
