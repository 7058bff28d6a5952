/*
 * Checks where the launcher screen goes once its delay has passed. routeAfterDelay finds the
 * package's launch intent, runs that activity under Robolectric and moves the main looper's clock
 * forward to see which screen it starts. The test calls it three times in one run, so each call
 * sees the state the earlier launches left behind: a first launch, a second launch, then a launch
 * after logging in.
 */
package com.selmeria.buildapp.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.selmeria.buildapp.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The launcher: after its delay it opens the intro once, then login, and the main screen once logged in. */
public class SplashActivityTest extends AppTest {

    /** Starts the manifest's launcher, as the device's home screen does. */
    private String routeAfterDelay() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.selmeria.buildapp");
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Fails here if the manifest's launcher entry is no longer SplashActivity, so the routes
        // below are never checked against some other screen.
        assertEquals(SplashActivity.class, launcher);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // At 1400 ms nothing has started, and after 100 ms more the splash is finishing and has
        // started its next screen. This puts the delay above 1400 ms and at most 1500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(nextStarted(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(splash.isFinishing());
        return nextStarted(splash).getComponent().getClassName();
    }

    @Test
    public void firstRunShowsTheIntroThenLoginThenTheMainScreenWhenLoggedIn() throws Exception {
        assertEquals(SliderImageActivity.class.getName(), routeAfterDelay());
        assertEquals(LoginActivity.class.getName(), routeAfterDelay());
        loginSeededUser();
        assertEquals(NavigationActivity.class.getName(), routeAfterDelay());
    }
}
