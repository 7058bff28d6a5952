/*
 * Stand-in for Firebase Instance ID's InstanceIdResult (com.google.firebase:firebase-iid).
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
