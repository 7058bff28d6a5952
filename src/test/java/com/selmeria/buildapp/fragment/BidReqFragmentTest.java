/*
 * Follows a bid from the message tab's bid list into ReceiveRequestActivity and checks accept,
 * decline, the profile link and error handling against the test server. pendingBids counts the
 * bids for user 1 through the app's Retro service: three before an answer and two after accepting
 * or declining. The chat list, fetched the same way, shows whether the bidder became a chat
 * partner. firstBid logs in and opens the first bid directly with the extras the list passes.
 */
package com.selmeria.buildapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selmeria.buildapp.R;
import com.selmeria.buildapp.actvity.NavigationActivity;
import com.selmeria.buildapp.actvity.ProjectActivity;
import com.selmeria.buildapp.actvity.ReceiveRequestActivity;
import com.selmeria.buildapp.model.ChatCommonData;
import com.selmeria.marketplace.subcontractor.activity.api.Retro;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

public class BidReqFragmentTest extends ScreenTest {

    private static int pendingBids() throws Exception {
        // "1" and "bid" are passed as given, and the size of the returned data is the number the
        // tests compare.
        return Retro.Companion.ApiService().getBidRequests("1", "bid").execute().body().getData().size();
    }

    @Test
    public void acceptingABidPutsTheContractorInTheChatList() throws Exception {
        NavigationActivity nav = mainScreen();
        tap(nav, R.id.message_bottom);
        RecyclerView bids = nav.findViewById(R.id.bid_req_recylerview);
        await(() -> rows(bids) == 3);
        assertEquals("Bid Request  ( 3 )", text(nav.getWindow().getDecorView(), R.id.bid_req_count));
        assertEquals("R 1350 sqm", text(row(bids, 0), R.id.bid_cost_range));
        row(bids, 0).performClick();

        // The tap only records an intent, and start launches it so the detail screen actually
        // runs.
        ReceiveRequestActivity bid = start(ReceiveRequestActivity.class, nextStarted(nav));
        View screen = bid.getWindow().getDecorView();
        // The root layout stays hidden until the bid's details load, so the text checks wait on
        // its visibility.
        await(() -> screen.findViewById(R.id.receive_root_layout).getVisibility() == View.VISIBLE);
        assertEquals("Nomsa Zulu", text(screen, R.id.receive_req_name));
        assertEquals("Office block renovation", text(screen, R.id.receive_req_title));
        assertEquals("4 months", text(screen, R.id.duration));

        // "view projects" shows the projects of the contractor who bid
        tap(bid, R.id.receive_project_all);
        // Opening the projects happens after an asynchronous step, so the test waits for the
        // started intent to appear.
        await(() -> shadowOf(bid).peekNextStartedActivity() != null);
        ProjectActivity projects = start(ProjectActivity.class, nextStarted(bid));
        // The bidding contractor has two projects.
        assertEquals(2, rows(projects.findViewById(R.id.recycle_p)));

        tap(bid, R.id.accept_rq);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.thanks) != null);
        assertEquals("Recieve Request Accepted", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.thanks));
        // One second of looper time lets the delayed steps after the dialog run. The screen then
        // finishes and returns to NavigationActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(bid.isFinishing());
        assertEquals(NavigationActivity.class.getName(), nextStarted(bid).getComponent().getClassName());
        assertEquals(2, pendingBids());
        List<ChatCommonData> chats = Retro.Companion.ApiService().getChatData("1", "chat").execute().body().getData();
        // The accepted bidder, market user 105, must come first in the chat list.
        assertEquals("105", chats.get(0).getMarket_user_id());
    }

    /** The first bid, opened as the bid list opens it. */
    private static ReceiveRequestActivity firstBid() {
        loginSeededUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiveRequestActivity.class)
                .putExtra("bid_id", "1").putExtra("image", "").putExtra("name", "Bongani Khumalo")
                .putExtra("title", "Double storey family home").putExtra("contractor_id", "101");
        return Robolectric.buildActivity(ReceiveRequestActivity.class, intent).setup().get();
    }

    @Test
    public void aLinkNoAppOpensAndErrorStatusesLeaveTheBidStanding() {
        ReceiveRequestActivity bid = firstBid();
        await(() -> bid.findViewById(R.id.receive_root_layout).getVisibility() == View.VISIBLE);
        tap(bid, R.id.link_profile);
        // The first tap starts an intent carrying the profile link as its data.
        assertEquals("https://www.example.com/khumalo-builders", nextStarted(bid).getDataString());
        // From here Robolectric requires every started activity to resolve. With no app registered
        // for the link, the second tap must start nothing and must not crash the screen.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(bid, R.id.link_profile);
        assertNull(nextStarted(bid));

        // Errors are switched on and the next answer is held, so the projects request gets its
        // error only at release, and no screen may start.
        serverAnswersErrors();
        server.hold();
        tap(bid, R.id.receive_project_all);
        releaseHeld();
        assertNull(nextStarted(bid));
        // A bid opened while errors are served hides its progress bar but never shows its content.
        ReceiveRequestActivity failed = firstBid();
        await(() -> failed.findViewById(R.id.receive_progress_bar).getVisibility() == View.GONE);
        assertEquals(View.GONE, failed.findViewById(R.id.receive_root_layout).getVisibility());
    }

    @Test
    public void decliningAsksFirstAndLeavesTheContractorOutOfTheChats() throws Exception {
        ReceiveRequestActivity bid = firstBid();
        await(() -> bid.findViewById(R.id.receive_root_layout).getVisibility() == View.VISIBLE);

        tap(bid, R.id.decline);
        // The first decline only asks. Choosing no closes the dialog and leaves all three bids
        // standing.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.no_popup).performClick();
        assertFalse(ask.isShowing());
        assertEquals(3, pendingBids());

        tap(bid, R.id.decline);
        // Yes declines the bid: the screen finishes with a toast, returns to NavigationActivity,
        // and the count drops to two.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_popup).performClick();
        await(bid::isFinishing);
        assertEquals("Declined", latestToast());
        assertEquals(NavigationActivity.class.getName(), nextStarted(bid).getComponent().getClassName());
        assertEquals(2, pendingBids());
        // Bidder 101 must not be among the chat partners.
        for (ChatCommonData chat : Retro.Companion.ApiService().getChatData("1", "chat").execute().body().getData()) {
            assertFalse("101".equals(chat.getMarket_user_id()));
        }
    }
}
