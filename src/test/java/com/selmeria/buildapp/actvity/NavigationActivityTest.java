/*
 * Tests the main screen that hosts the bottom-bar screens and the drawer menu. Each test logs in
 * the seeded user, builds the activity, and waits for the shown screen's loading view before
 * checking anything. shows checks the fragment in the frame, the toolbar title, and the styling of
 * all four bottom labels together, so a label still marked from an earlier screen fails it. The
 * drawer helpers reach the menu rows through the drawer's menu view, and pick checks a row's text
 * against menuOptions before tapping it.
 */
package com.selmeria.buildapp.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selmeria.buildapp.AppTest;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.fragment.HomeFragment;
import com.selmeria.buildapp.fragment.MessageFragment;
import com.selmeria.buildapp.fragment.NotificationBottomFragment;
import com.selmeria.buildapp.fragment.PostRequirmentFragment;
import com.selmeria.buildapp.fragment.SearchBottomFragment;
import com.selmeria.buildapp.util.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;

public class NavigationActivityTest extends AppTest {
    /**
     * The four bottom labels. Post requirement has no label here, so no label is marked on that
     * screen.
     */
    private static final int[] LABELS = {R.id.home_button_text, R.id.message_button_text,
            R.id.notification_button_text, R.id.search_button_text};

    private NavigationActivity open(Intent intent, int loadingId) {
        loginSeededUser();
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class, intent).setup().get();
        // The loading view to wait on depends on the screen, and 0 is passed for screens that have
        // none.
        loaded(nav, loadingId);
        return nav;
    }

    /** The screen shown, its title (empty under the search box), and its bottom label marked (0: none), the others not. */
    private static void shows(NavigationActivity nav, Class<? extends Fragment> screen, String title, int label) {
        Fragment shown = nav.getSupportFragmentManager().findFragmentById(R.id.framelayout);
        assertTrue(String.valueOf(shown), screen.isInstance(shown));
        assertEquals(title, text(nav.getWindow().getDecorView(), R.id.main_toolbar_text));
        for (int id : LABELS) {
            TextView t = nav.findViewById(id);
            // The chosen label is primary-coloured and bold, and every other label is grey and
            // regular.
            assertEquals(nav.getColor(id == label ? R.color.colorPrimary : R.color.grey_light), t.getCurrentTextColor());
            assertEquals(id == label ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT, t.getTypeface());
        }
    }

    private static ViewGroup menu(NavigationActivity nav) {
        return (ViewGroup) ((DuoDrawerLayout) nav.findViewById(R.id.drawerr)).getMenuView();
    }

    /** The menu's rows, in the list that scrolls between its header and footer. */
    private static ScrollView options(NavigationActivity nav) {
        // Relies on the menu view's child order: its second child is the scroll view, whose only
        // child holds the rows.
        return (ScrollView) menu(nav).getChildAt(1);
    }

    /** Opens the drawer with the image button and taps the entry at position. */
    private static void pick(NavigationActivity nav, int position) {
        nav.findViewById(R.id.image).performClick();
        ViewGroup menu = menu(nav);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The row text must match menuOptions at the same position, so a reordered array fails
        // here before the wrong action is tapped.
        TextView row = (TextView) ((ViewGroup) options(nav).getChildAt(0)).getChildAt(position);
        assertEquals(nav.getResources().getStringArray(R.array.menuOptions)[position], row.getText().toString());
        row.performClick();
        // Tapping an entry closes the drawer.
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void bottomButtonsShowTheirScreensAndMarkTheChosenOne() {
        NavigationActivity nav = open(null, R.id.shimmer_top);
        shows(nav, HomeFragment.class, "Home", R.id.home_button_text);
        // Each row holds the bottom button, the expected screen, the title, the marked label and
        // the loading view, where 0 means none.
        Object[][] buttons = {
                {R.id.message_bottom, MessageFragment.class, "Messages", R.id.message_button_text, R.id.shimmer_post_bid},
                {R.id.post_rq_button_bottom, PostRequirmentFragment.class, "Post Requirement", 0, 0},
                {R.id.notification_bottom_lay, NotificationBottomFragment.class, "Notification", R.id.notification_button_text, R.id.notification_bottom_progress_bar},
                {R.id.search_bottom_lay, SearchBottomFragment.class, "", R.id.search_button_text, 0},
                {R.id.home_bottom, HomeFragment.class, "Home", R.id.home_button_text, R.id.shimmer_top},
        };
        for (Object[] b : buttons) {
            nav.findViewById((int) b[0]).performClick();
            loaded(nav, (int) b[4]);
            shows(nav, (Class<? extends Fragment>) b[1], (String) b[2], (int) b[3]);
            // The search box search_all is visible only on the search screen.
            assertEquals(b[1] == SearchBottomFragment.class, nav.findViewById(R.id.search_all).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void drawerEntriesDoWhatTheMenuSays() {
        NavigationActivity nav = open(null, R.id.shimmer_top);
        String[] types = {"con", "lab", "eq", "mat"};
        // Positions 3 to 6 open the list screen on the contractor, labour, equipment and material
        // tabs.
        for (int i = 0; i < 4; i++) {
            pick(nav, 3 + i);
            Intent list = nextStarted(nav);
            assertEquals(MarketPlaceListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(types[i], list.getStringExtra("type"));
        }
        String[] pages = {"About Us", "Terms and Conditions", "Privacy Policy"};
        for (int i = 0; i < 3; i++) {
            // Positions 8 to 10 all open one page screen, and pp_type tells it which page to show.
            pick(nav, 8 + i);
            Intent page = nextStarted(nav);
            assertEquals(PrivacyPolicyActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[i], page.getStringExtra("pp_type"));
        }
        pick(nav, 11);
        assertEquals(FaqActivity.class.getName(), nextStarted(nav).getComponent().getClassName());
        pick(nav, 12);
        Intent rate = nextStarted(nav);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.selmeria.buildapp", rate.getDataString());
        pick(nav, 13);
        // The started intent wraps the send intent under EXTRA_INTENT.
        Intent share = nextStarted(nav).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.selmeria.buildapp", share.getStringExtra(Intent.EXTRA_TEXT));

        // Positions 1, 2, 7 and 0 switch the hosted screen just as the bottom buttons do.
        pick(nav, 1);
        loaded(nav, R.id.shimmer_post_bid);
        shows(nav, MessageFragment.class, "Messages", R.id.message_button_text);
        pick(nav, 2);
        loaded(nav, 0);
        shows(nav, PostRequirmentFragment.class, "Post Requirement", 0);
        pick(nav, 7);
        loaded(nav, R.id.notification_bottom_progress_bar);
        shows(nav, NotificationBottomFragment.class, "Notification", R.id.notification_button_text);
        pick(nav, 0);
        loaded(nav, R.id.shimmer_top);
        shows(nav, HomeFragment.class, "Home", R.id.home_button_text);
    }

    @Test
    public void backGoesHomeThenAsksOnceThenExits() {
        NavigationActivity nav = open(null, R.id.shimmer_top);
        nav.findViewById(R.id.notification_bottom_lay).performClick();
        loaded(nav, R.id.notification_bottom_progress_bar);
        // A first back from a screen other than Home returns to Home instead of leaving.
        nav.onBackPressed();
        loaded(nav, R.id.shimmer_top);
        shows(nav, HomeFragment.class, "Home", R.id.home_button_text);
        nav.onBackPressed();
        // On Home the first back only shows a warning, and the second back finishes the screen.
        assertEquals("Press again to exit", latestToast());
        assertFalse(nav.isFinishing());
        nav.onBackPressed();
        assertTrue(nav.isFinishing());
    }

    /** True when the view is laid out whole within the window. */
    private static boolean wholeOnScreen(View view) {
        Rect shown = new Rect();
        // Requires a visible rect exactly as tall as the view and a height above zero, so a
        // clipped or collapsed view fails.
        return view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight() && view.getHeight() > 0;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void logoutClearsTheSessionAndOpensLogin() {
        NavigationActivity nav = open(null, R.id.shimmer_top);
        nav.findViewById(R.id.image).performClick();

        // On a 360x640 dp phone (1080x1920 px) the open menu hides Home behind a solid background,
        // its last row scrolls into view, and the footer's Logout lies whole on the screen.
        layOut(nav.getWindow().getDecorView(), 1920);
        // Alpha 255 means the menu background is fully opaque.
        assertEquals(255, Color.alpha(((ColorDrawable) menu(nav).getBackground()).getColor()));
        ScrollView options = options(nav);
        ViewGroup rows = (ViewGroup) options.getChildAt(0);
        // Scrolls the rows to their end, which is the rows' height minus the viewport's height.
        options.scrollTo(0, rows.getHeight() - options.getHeight());
        assertTrue(wholeOnScreen(rows.getChildAt(rows.getChildCount() - 1)));
        assertTrue(wholeOnScreen(nav.findViewById(R.id.duo_view_logout_footer)));
        nav.findViewById(R.id.duo_view_logout_footer).performClick();
        // Logout clears the session, starts the login screen, and finishes this screen.
        assertFalse(new SessionManager(nav).isLoggedIn());
        assertEquals(LoginActivity.class.getName(), nextStarted(nav).getComponent().getClassName());
        assertTrue(nav.isFinishing());
    }

    @Test
    public void recreatedScreenShowsHomeAlone() {
        loginSeededUser();
        ActivityController<NavigationActivity> screen = Robolectric.buildActivity(NavigationActivity.class).setup();
        loaded(screen.get(), R.id.shimmer_top);
        tap(screen.get(), R.id.search_bottom_lay);
        // The screen is recreated while on search, and the new instance comes back on Home.
        NavigationActivity nav = screen.recreate().get();
        loaded(nav, R.id.shimmer_top);
        shows(nav, HomeFragment.class, "Home", R.id.home_button_text);
        // Exactly one fragment in the frame shows that the recreated screen did not stack a second
        // Home over a restored one.
        assertEquals(1, nav.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.framelayout).count());
    }

    @Test
    public void notifyExtraShowsTheNotifications() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class).putExtra("notify", "1");
        // A notify extra of 1 makes the screen open on notifications, so their progress bar is the
        // view to wait on.
        NavigationActivity nav = open(intent, R.id.notification_bottom_progress_bar);
        shows(nav, NotificationBottomFragment.class, "Notification", R.id.notification_button_text);
        assertEquals("Scheduled maintenance on Sunday from 02:00 to 03:00.",
                text(nav.getWindow().getDecorView(), R.id.row_notification_text));
        // There are seven seeded notifications with the maintenance notice in the first row, and
        // the empty-list text stays hidden.
        assertEquals(7, rows(nav.findViewById(R.id.notification_recylerview)));
        assertEquals(View.GONE, nav.findViewById(R.id.no_notification_text).getVisibility());
    }
}
