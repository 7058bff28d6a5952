package com.selmeria.buildapp.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyUtils {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * "Time ago" text for a timestamp in milliseconds: "just now" under a minute (or in the future),
     * then minutes, hours or days, e.g. "5 minutes ago", "1 hour ago", "3 days ago".
     */
    public static String timeElapsed(long millis) {
        long diff = System.currentTimeMillis() - millis;
        if (diff < MINUTE) {
            return "just now";
        } else if (diff < HOUR) {
            return plural(diff / MINUTE, "minute");
        } else if (diff < DAY) {
            return plural(diff / HOUR, "hour");
        }
        return plural(diff / DAY, "day");
    }

    private static String plural(long count, String unit) {
        return count + " " + unit + (count == 1 ? "" : "s") + " ago";
    }

    /**
     * Writes the bitmap as JPEG to a new file in the cache dir; null if it can't be written.
     */
    public static File bitmapToFile(Bitmap bitmap, Context context) {
        try {
            File file = File.createTempFile("image_", ".jpg", context.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
