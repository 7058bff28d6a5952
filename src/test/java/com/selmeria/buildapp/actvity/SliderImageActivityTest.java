/*
 * Checks the intro slider: it has three pages, only the dot of the current page shows the selected
 * drawable, and the get-started button opens login and finishes the intro.
 */
package com.selmeria.buildapp.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.selmeria.buildapp.AppTest;
import com.selmeria.buildapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class SliderImageActivityTest extends AppTest {

    private static int dot(SliderImageActivity intro, int id) {
        // Compares the resource id the dot's drawable was created from.
        return shadowOf(((ImageView) intro.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void threePagesDotsFollowThePageAndGetStartedOpensLogin() {
        SliderImageActivity intro = Robolectric.buildActivity(SliderImageActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Moves the main looper's clock 1500 ms ahead before the pages are set by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        int[] dots = {R.id.dot_one, R.id.dot_two, R.id.dot_three};
        // The order 1, 2, 0 also moves back to the first page, so a dot has to turn off as well as
        // on.
        for (int page : new int[] {1, 2, 0}) {
            // Passing false skips the scroll animation so the page changes at once.
            pager.setCurrentItem(page, false);
            for (int i = 0; i < 3; i++) {
                assertEquals(i == page ? R.drawable.selected_dot : R.drawable.default_dot, dot(intro, dots[i]));
            }
        }
        intro.findViewById(R.id.getstart).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(intro).getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }
}
