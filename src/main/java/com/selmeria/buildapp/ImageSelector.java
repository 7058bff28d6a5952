/*
 * Sets up app-wide state once per process: starts the Fresco image pipeline and installs Google
 * emoji images for the emoji library.
 */
package com.selmeria.buildapp;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.google.GoogleEmojiProvider;

public class ImageSelector extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(getApplicationContext());
        EmojiManager.install(new GoogleEmojiProvider());
    }
}
