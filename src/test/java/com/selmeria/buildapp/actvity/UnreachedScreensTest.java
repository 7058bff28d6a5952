package com.selmeria.buildapp.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;

import androidx.fragment.app.Fragment;

import com.selmeria.buildapp.AppTest;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.fragment.HomeFragment;
import com.selmeria.buildapp.fragment.MessageFragment;
import com.selmeria.buildapp.fragment.NotificationBottomFragment;
import com.selmeria.buildapp.fragment.PostRequirmentFragment;
import com.selmeria.buildapp.fragment.SearchBottomFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;

/** Screens nothing starts yet: each opens when started. */
public class UnreachedScreensTest extends AppTest {

    private static void gone(MainActivity main, int loadingId) {
        shadowOf(Looper.getMainLooper()).idle();
        if (loadingId != 0) await(() -> main.findViewById(loadingId).getVisibility() == View.GONE);
    }

    @Test
    public void mainActivityBottomButtonsAndDrawer() {
        loginSeededUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        gone(main, R.id.shimmer_top);
        Object[][] buttons = {
                {R.id.message_bottom, MessageFragment.class, R.id.shimmer_post_bid},
                {R.id.post_rq_button_bottom, PostRequirmentFragment.class, 0},
                {R.id.notification_bottom_lay, NotificationBottomFragment.class, R.id.notification_bottom_progress_bar},
                {R.id.search_bottom_lay, SearchBottomFragment.class, 0},
                {R.id.home_bottom, HomeFragment.class, R.id.shimmer_top},
        };
        for (Object[] b : buttons) {
            main.findViewById((int) b[0]).performClick();
            gone(main, (int) b[2]);
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.framelayoutt);
            assertTrue(String.valueOf(shown), ((Class<?>) b[1]).isInstance(shown));
        }

        main.findViewById(R.id.nav).performClick();
        ViewGroup menu = (ViewGroup) ((DuoDrawerLayout) main.findViewById(R.id.drawe)).getMenuView();
        assertEquals(View.VISIBLE, menu.getVisibility());
        ((ViewGroup) ((ViewGroup) menu.getChildAt(1)).getChildAt(0)).getChildAt(3).performClick(); // the rows scroll between header and footer
        assertEquals("Contractors", main.getTitle().toString());
        assertEquals(View.GONE, menu.getVisibility());
        main.findViewById(R.id.duo_edit).performClick();
        assertEquals(ProfileActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void materialRequestAndCalendarOpen() {
        MaterialRequestActivity request = Robolectric.buildActivity(MaterialRequestActivity.class).setup().get();
        assertFalse(request.isFinishing());
        assertTrue(((ViewGroup) request.findViewById(android.R.id.content)).getChildCount() > 0);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalenderActivity.class).putExtra("calender", "pr_st");
        CalenderActivity calendar = Robolectric.buildActivity(CalenderActivity.class, intent).setup().get();
        assertFalse(calendar.isFinishing());
        assertTrue(calendar.findViewById(R.id.simpleCalendarVieww) instanceof CalendarView);

        // A contractor's expected start date goes out with the calendar month: 14 March 2027 as 2027/3/14.
        intent.putExtra("calender", "expected_start_date_cont");
        calendar = Robolectric.buildActivity(CalenderActivity.class, intent).setup().get();
        // The day tapped, as CalendarView reports it (months from 0).
        CalendarView view = calendar.findViewById(R.id.simpleCalendarVieww);
        CalendarView.OnDateChangeListener tapped = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mDelegate"), "mOnDateChangeListener");
        tapped.onSelectedDayChange(view, 2027, 2, 14);
        assertEquals("2027/3/14", nextStarted(calendar).getStringExtra("sdate"));
    }
}
