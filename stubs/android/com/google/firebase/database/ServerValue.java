/*
 * Stand-in for Firebase Realtime Database's ServerValue (com.google.firebase:firebase-database).
 * TIMESTAMP is a marker; the in-process database stores the time of the write there (Long, millis).
 */
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap("serverValue", "timestamp");
}
