/*
 * Stand-in for FirebaseUI's FirebaseRecyclerOptions (com.firebaseui:firebase-ui-database), which is
 * built on the real Firebase Realtime Database: the options a FirebaseRecyclerAdapter is made with,
 * here only the type its subclass names.
 */
package com.firebase.ui.database;

public class FirebaseRecyclerOptions<T> {
}
