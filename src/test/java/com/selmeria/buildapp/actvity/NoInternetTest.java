/*
 * Checks that the no-connection screen's retry button shows a toast and stays open while no
 * network is active, and closes once one is.
 */
package com.selmeria.buildapp.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.selmeria.buildapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoInternetTest {

    @Test
    public void retryStaysWithoutNetworkAndLeavesWithOne() {
        NoInternet page = Robolectric.buildActivity(NoInternet.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept before clearing so the same network can be restored for the second tap.
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();

        // With no active network info the retry counts as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        page.findViewById(R.id.tv_retry).performClick();
        assertEquals("No internet.", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());

        shadowOf(cm).setActiveNetworkInfo(network);
        page.findViewById(R.id.tv_retry).performClick();
        assertTrue(page.isFinishing());
    }
}
