/*
 * Robolectric tests of the message screen's four tabs. The first test walks the tabs in a fixed
 * order. After each tap it checks which child fragment fills the message frame, and that only the
 * chosen tab's label is white while the other labels take the accent colour. The second test holds
 * the server, opens each tab and then goes home, and checks that the message frame is gone before
 * the held answer is let through. Both tests use the server field from the base class, so each
 * hold is paired with a releaseHeld.
 */
package com.selmeria.buildapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selmeria.buildapp.R;
import com.selmeria.buildapp.actvity.NavigationActivity;

import org.junit.Test;

public class MessageFragmentTest extends ScreenTest {
    /**
     * Ids of the four tab labels. Every one is checked on every switch, so a tab label missing
     * from this array would go unchecked.
     */
    private static final int[] LABELS = {R.id.chat_lay_text, R.id.bid_req_layout_text, R.id.send_mess_lay_text, R.id.post_req_lay_text};

    /** The tab shown, from the message screen's own fragments. */
    static Fragment tab(NavigationActivity nav) {
        // The tab fragment sits two managers down: the activity's fragment in framelayout, then
        // that fragment's child in message_framelayout. If no fragment is in framelayout, the
        // first lookup gives null and this line throws.
        return nav.getSupportFragmentManager().findFragmentById(R.id.framelayout).getChildFragmentManager().findFragmentById(R.id.message_framelayout);
    }

    @Test
    public void tabsSwitchBetweenChatBidsSentMessagesAndMyPosts() {
        NavigationActivity nav = mainScreen();
        tap(nav, R.id.message_bottom);
        // The bid tab is the one shown when the message screen first opens.
        assertTrue(tab(nav) instanceof BidReqFragment);
        // Holds the shimmer id of the tab just opened. Each pass waits for that tab's load before
        // tapping away. It starts as the bid tab's shimmer because the bid tab shows first.
        int loading = R.id.shimmer_post_bid;
        // Each row holds the tab button, its label, the fragment class expected and that tab's
        // shimmer. The bid tab comes last, so the walk ends by switching back to a tab already
        // seen.
        Object[][] tabs = {
                {R.id.chat_lay, R.id.chat_lay_text, ChatFragment.class, R.id.shimmer_chat_list},
                {R.id.send_mess_layy, R.id.send_mess_lay_text, SentMessageFragment.class, R.id.shimmer_sent_message},
                {R.id.post_req_lay, R.id.post_req_lay_text, PostReqListFragment.class, R.id.shimmer_post_list},
                {R.id.bid_req_layout, R.id.bid_req_layout_text, BidReqFragment.class, R.id.shimmer_post_bid}};
        for (Object[] tab : tabs) {
            loaded(nav, loading);
            tap(nav, (int) tab[0]);
            assertTrue(((Class<?>) tab[2]).isInstance(tab(nav)));
            for (int label : LABELS) {
                // Example: on the chat row, chat_lay_text must be white and the other three labels
                // colorAccent.
                int colour = label == (int) tab[1] ? R.color.white : R.color.colorAccent;
                assertEquals(nav.getColor(colour), ((TextView) nav.findViewById(label)).getCurrentTextColor());
            }
            loading = (int) tab[3];
        }
        // Waits for the last tab's load so that no answer is still pending when the test ends.
        loaded(nav, loading);
    }

    /** Home tapped before a tab's list comes: the tab goes with the message screen and drops the late answer. */
    @Test
    public void tabsLeftBeforeTheirListComesGoWithTheMessageScreen() {
        NavigationActivity nav = mainScreen();
        // Each tab in turn, so that every tab's late answer gets checked.
        for (int tab : new int[] {R.id.bid_req_layout, R.id.send_mess_layy, R.id.post_req_lay, R.id.chat_lay}) {
            // Held before the taps, so the tab's request is still unanswered when home is tapped.
            server.hold();
            tap(nav, R.id.message_bottom);
            tap(nav, tab);
            tap(nav, R.id.home_bottom);
            // Null from the activity's manager means the message screen, and the tab inside it,
            // went away with the switch to home.
            assertNull(nav.getSupportFragmentManager().findFragmentById(R.id.message_framelayout));
            releaseHeld();
            // Home's shimmer finishing after the release shows that the late answer did not
            // disturb the home screen.
            loaded(nav, R.id.shimmer_top);
        }
    }
}
