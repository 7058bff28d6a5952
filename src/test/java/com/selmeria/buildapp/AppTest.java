package com.selmeria.buildapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmeria.buildapp.actvity.NavigationActivity;
import com.selmeria.buildapp.util.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Base of the screen tests: a fresh backend replacement per test, the app pointed at it through
 * buildapp.server, and Retrofit set up to answer on the main looper as it does on a device.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Retrofit picks its callback executor once, from java.vm.name: on a device it answers on
        // the main looper. Let it see the device's VM name while it initialises, then restore it.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        server = BackendServer.start(0);
        System.setProperty("buildapp.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("buildapp.server");
        server.stop();
    }

    /** From now on every call gets an error status with no body the app can read (a path the server doesn't serve). */
    protected void serverAnswersErrors() {
        System.setProperty("buildapp.server", server.baseUrl() + "/unserved");
    }

    /** Releases the answers held since server.hold() and lets them reach the main looper. */
    protected void releaseHeld() {
        server.release();
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs the seeded user in the way LoginActivity does. */
    protected static void loginSeededUser() {
        new SessionManager(RuntimeEnvironment.getApplication())
                .createLogin("1", "tender1", "demo@buildapp.example", "Demo User", "0821234567", "", true);
    }

    /** The app's main screen for the seeded user, once Home's first page has come (a later answer would hit a replaced tab). */
    protected static NavigationActivity mainScreen() {
        loginSeededUser();
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        loaded(nav, R.id.shimmer_top);
        return nav;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen's loading view (0: none) is gone, so no answer arrives after the screen is replaced. */
    protected static void loaded(Activity screen, int loadingId) {
        idle();
        if (loadingId == 0) return;
        await(() -> {
            View loading = screen.findViewById(loadingId);
            return loading != null && loading.getVisibility() == View.GONE;
        });
    }

    /** Taps a view and lets the fragment changes it makes take place. */
    protected static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /** Opens the screen the intent names, checking which it is. */
    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Measures the view 1080 wide and height high (0: as high as it wants) and lays it out so. */
    protected static void layOut(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, height == 0 ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /**
     * Lays the list out in full (as inside its scroll view) and returns the number of rows it shows;
     * for a list that scrolls sideways, the rows it holds.
     */
    protected static int rows(RecyclerView list) {
        if (list.getVisibility() != View.VISIBLE || list.getAdapter() == null) return 0;
        layOut(list, 0);
        return list.getLayoutManager().canScrollHorizontally() ? list.getAdapter().getItemCount() : list.getChildCount();
    }

    /** The list's row at pos, laid out. */
    protected static View row(RecyclerView list, int pos) {
        list.scrollToPosition(pos);
        rows(list);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Opens the date field's dialog and picks the day daysAhead from today. */
    protected static void pickDate(Activity form, int id, int daysAhead) {
        form.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, a plain one or one with the app's own toast layout. */
    protected static String latestToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View view = toast.getView();
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view != null) {
            for (int id : new int[] {R.id.toast_error_text, R.id.toast_text}) {
                View t = view.findViewById(id);
                if (t instanceof TextView) return ((TextView) t).getText().toString();
            }
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
