/*
 * Opens the text page once for each "pp_type" value and checks that the header and the text
 * fetched from the test server match that type and the progress view is hidden.
 */
package com.selmeria.buildapp.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.selmeria.buildapp.AppTest;
import com.selmeria.buildapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PrivacyPolicyActivityTest extends AppTest {

    @Test
    public void eachPageShowsTheServersTextUnderItsHeader() {
        // Each row holds the "pp_type" extra, the expected header, and the expected start of the
        // text; "Terms and Conditions" is shown as "Terms & Conditions".
        String[][] pages = {
                {"About Us", "About Us", "BuildApp brings people who need building work together"},
                {"Terms and Conditions", "Terms & Conditions", "By using BuildApp you agree"},
                {"Privacy Policy", "Privacy Policy", "BuildApp stores the name"},
        };
        for (String[] p : pages) {
            // As NavigationActivity's drawer starts it.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyPolicyActivity.class).putExtra("pp_type", p[0]);
            PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
            // The toolbar turning visible is taken as the sign that the page has loaded.
            await(() -> page.findViewById(R.id.pp_tool).getVisibility() == View.VISIBLE);
            View root = page.getWindow().getDecorView();
            assertEquals(p[1], text(root, R.id.pp_header_text));
            // Only the opening is compared; the full text is the failure message.
            assertTrue(text(root, R.id.pp_text), text(root, R.id.pp_text).startsWith(p[2]));
            assertEquals(View.GONE, page.findViewById(R.id.avi_pp).getVisibility());
        }
    }
}
