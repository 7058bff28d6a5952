/*
 * Stand-in for Fresco's entry point (com.facebook.fresco). Fresco's image pipeline loads native
 * libraries, which the JVM host can't; the app only calls initialize(), which does nothing here.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    public static void initialize(Context context) {
    }
}
