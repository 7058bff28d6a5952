/*
 * Builds screens directly with Robolectric and checks that each one inflates and does not finish
 * at once. The drawer test logs in, waits for MainActivity's top shimmer to load, opens the
 * drawer, picks a menu row and then the edit control. The calendar test opens CalenderActivity
 * twice with different "calender" extras. In the second mode, a date change is read back from the
 * intent the screen starts.
 */
package com.selmeria.buildapp.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;

import com.selmeria.buildapp.AppTest;
import com.selmeria.buildapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;

/** Screens nothing starts yet: each opens when started. */
public class UnreachedScreensTest extends AppTest {

    @Test
    public void mainActivityDrawer() {
        loginSeededUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        loaded(main, R.id.shimmer_top);
        main.findViewById(R.id.nav).performClick();
        ViewGroup menu = (ViewGroup) ((DuoDrawerLayout) main.findViewById(R.id.drawe)).getMenuView();
        assertEquals(View.VISIBLE, menu.getVisibility());
        ((ViewGroup) ((ViewGroup) menu.getChildAt(1)).getChildAt(0)).getChildAt(3).performClick(); // the rows scroll between header and footer
        // The row at index 3 sets the title to Contractors and closes the drawer, so the menu view
        // is GONE again.
        assertEquals("Contractors", main.getTitle().toString());
        assertEquals(View.GONE, menu.getVisibility());
        // The edit control in the drawer starts ProfileActivity.
        main.findViewById(R.id.duo_edit).performClick();
        assertEquals(ProfileActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void materialRequestAndCalendarOpen() {
        MaterialRequestActivity request = Robolectric.buildActivity(MaterialRequestActivity.class).setup().get();
        assertFalse(request.isFinishing());
        // Only checks that the content frame holds an inflated layout.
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
        // The listener is read by reflection so the test can call the same callback a tap would.
        // The field names mDelegate and mOnDateChangeListener must match the CalendarView
        // internals Robolectric runs, so a change there breaks this line.
        CalendarView.OnDateChangeListener tapped = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mDelegate"), "mOnDateChangeListener");
        tapped.onSelectedDayChange(view, 2027, 2, 14);
        // The chosen date leaves as the sdate extra of the next started intent.
        assertEquals("2027/3/14", nextStarted(calendar).getStringExtra("sdate"));
    }
}
