/*
 * Stand-in for Fresco's entry point (com.facebook.fresco). Fresco's image pipeline loads native
 * libraries, which the JVM host can't; the app only calls initialize(), which this records.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean hasBeenInitialized() {
        return initialized;
    }
}
