package com.selmeria.buildapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;


import org.robolectric.Robolectric;

/** Marketplace screens: rows of a list, the list's own end-of-scroll, and the next screen started. */
public abstract class MarketTest extends AppTest {

    /**
     * Lays the list out in full (as inside its scroll view) and returns the number of rows it shows;
     * for a list that scrolls sideways, the rows it holds.
     */
    protected static int rows(View root, int id) {
        RecyclerView list = root.findViewById(id);
        if (list.getVisibility() != View.VISIBLE || list.getAdapter() == null) return 0;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().canScrollHorizontally() ? list.getAdapter().getItemCount() : list.getChildCount();
    }

    protected static View row(View root, int id, int pos) {
        ((RecyclerView) root.findViewById(id)).scrollToPosition(pos);
        rows(root, id);
        return ((RecyclerView) root.findViewById(id)).findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Taps row pos and returns the screen it started. */
    protected static Intent tap(Activity activity, View root, int id, int pos) {
        row(root, id, pos).performClick();
        return nextStarted(activity);
    }

    /** Scrolls the screen's scroll view to its very end, as the user does to load the next page. */
    protected static void scrollToEnd(View root, int id) {
        NestedScrollView scroll = root.findViewById(id);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 1080, 300);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
    }

    /** Opens the search tab and types into the main screen's search box, which hands the text on to the tab. */
    protected static View search(Activity nav, String text) {
        nav.findViewById(R.id.search_bottom_lay).performClick();
        idle();
        View root = nav.findViewById(android.R.id.content);
        type(root, R.id.search_all, text);
        return root;
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static String extra(Intent intent, String key) {
        return intent.getStringExtra(key);
    }

    protected static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    protected static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Lets a second pass (the detail screens ignore taps within a second of the last one). */
    protected static void aSecondLater() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
    }
}
