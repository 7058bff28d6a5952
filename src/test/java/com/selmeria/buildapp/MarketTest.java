package com.selmeria.buildapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;

import org.robolectric.RuntimeEnvironment;

/** Marketplace screens: the detail screens and their links, the list's own end-of-scroll, and the search tab. */
public abstract class MarketTest extends AppTest {

    /** Starts a detail screen as its list does (contact "1", then the extras as key, value), once the view shown is visible. */
    protected static <T extends Activity> T open(Class<T> screen, int shown, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("contact", "1");
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        T detail = start(screen, intent);
        await(() -> detail.findViewById(shown).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** Scrolls the screen's scroll view to its very end, as the user does to load the next page. */
    protected static void scrollToEnd(View root, int id) {
        NestedScrollView scroll = root.findViewById(id);
        layOut(scroll, 300);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
    }

    /** Opens the search tab and types into the main screen's search box, which hands the text on to the tab. */
    protected static View search(Activity nav, String text) {
        tap(nav, R.id.search_bottom_lay);
        View root = nav.findViewById(android.R.id.content);
        type(root, R.id.search_all, text);
        return root;
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static String extra(Intent intent, String key) {
        return intent.getStringExtra(key);
    }

    protected static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /**
     * Taps a link of a detail screen a second after the last tap (the detail screens ignore taps within a
     * second of the last one) and returns the screen it started.
     */
    protected static Intent click(Activity detail, int id) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        detail.findViewById(id).performClick();
        return nextStarted(detail);
    }
}
