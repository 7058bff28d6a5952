/*
 * Exercises the marketplace list screen across its four tabs. It checks the counts, that a tap
 * opens the right detail screen, cursor paging, each tab's search field, and how a search behaves
 * with paging, clearing, late answers and leaving the tab. Most tests start the screen with a type
 * extra (con, lab, eq or mat); a filtered list is started with filter_user_type and filter_model
 * instead. Several tests walk a table of per-tab view ids, so one test body covers all four lists.
 * The server's hold and releaseHeld let a request sit unanswered while the screen moves on.
 */
package com.selmeria.buildapp.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.selmeria.buildapp.MarketTest;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.model.FilterConModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class MarketPlaceListActivityTest extends MarketTest {

    /**
     * The type extra picks the tab the screen opens on: con, lab, eq or mat.
     */
    private MarketPlaceListActivity list(String type) {
        return start(MarketPlaceListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MarketPlaceListActivity.class).putExtra("type", type));
    }

    @Test
    public void eachTabShowsItsCountAndATapOpensTheDetailScreen() {
        MarketPlaceListActivity screen = list("con");
        View root = screen.findViewById(android.R.id.content);
        // The header counts all 14 contractors, while only the first page of 6 rows is shown.
        await(() -> text(root, R.id.cont_list_count).equals("Contractors ( 14 )"));
        assertEquals(6, rows(root.findViewById(R.id.contractor_list_recylerview)));
        // Row 2 is contractor 103, and its rating travels with it as a string extra.
        row(root.findViewById(R.id.contractor_list_recylerview), 2).performClick();
        Intent open = nextStarted(screen);
        assertEquals(ContractorDetailActivity.class.getName(), screen(open));
        assertEquals("103", extra(open, "market_contr_user_id"));
        assertEquals("4.0", extra(open, "rating"));

        screen.findViewById(R.id.labour_card).performClick();
        // The tab's count view may be absent until the tab has loaded, hence the null check inside
        // the wait.
        await(() -> root.findViewById(R.id.lb_list_count) != null && text(root, R.id.lb_list_count).equals("Labours ( 11 )"));
        row(root.findViewById(R.id.labour_list_recylerview), 0).performClick();
        open = nextStarted(screen);
        assertEquals(LabourDetailActivity.class.getName(), screen(open));
        assertEquals("201", extra(open, "pass_labour_id"));

        screen.findViewById(R.id.equiment_card).performClick();
        await(() -> root.findViewById(R.id.eq_list_count) != null && text(root, R.id.eq_list_count).equals("Equipments ( 16 )"));
        row(root.findViewById(R.id.equiment_list_recylerview), 0).performClick();
        open = nextStarted(screen);
        assertEquals(EquipmentRentDetailsActivity.class.getName(), screen(open));
        assertEquals("501", extra(open, "market_equip_rent_user_id"));
        assertEquals("301", extra(open, "market_user_id"));
        // Row 0 is a rental and row 2 is for sale, and each kind opens its own detail screen with
        // its own id extra.
        row(root.findViewById(R.id.equiment_list_recylerview), 2).performClick();
        open = nextStarted(screen);
        assertEquals(EquipmentBuyActivity.class.getName(), screen(open));
        assertEquals("503", extra(open, "market_equip_buy_user_id"));

        screen.findViewById(R.id.material_card).performClick();
        await(() -> root.findViewById(R.id.mat_list_count) != null && text(root, R.id.mat_list_count).equals("Materials ( 14 )"));
        row(root.findViewById(R.id.material_list_recylerview), 0).performClick();
        open = nextStarted(screen);
        assertEquals(MaterialActivity.class.getName(), screen(open));
        assertEquals("601", extra(open, "market_mat_userid"));
        assertEquals("401", extra(open, "market_user_id"));
    }

    @Test
    public void theListPagesByCursorToTheEnd() {
        MarketPlaceListActivity screen = list("con");
        View root = screen.findViewById(android.R.id.content);
        // Pages hold 6 rows. The first scroll brings 12 and the second adds the last 2 for 14. A
        // third scroll finds nothing more, so the spinner goes and the count stays at 14.
        await(() -> rows(root.findViewById(R.id.contractor_list_recylerview)) == 6);
        scrollToEnd(root, R.id.con_nested_market);
        await(() -> rows(root.findViewById(R.id.contractor_list_recylerview)) == 12);
        scrollToEnd(root, R.id.con_nested_market);
        await(() -> rows(root.findViewById(R.id.contractor_list_recylerview)) == 14);
        // Index 10 lies in the second page (rows 6 to 11), so checking its name shows that page
        // was appended in order.
        assertEquals("David Smith", text(row(root.findViewById(R.id.contractor_list_recylerview), 10), R.id.contr_name));
        scrollToEnd(root, R.id.con_nested_market);
        await(() -> root.findViewById(R.id.pag_progress_con).getVisibility() == View.GONE);
        assertEquals(14, rows(root.findViewById(R.id.contractor_list_recylerview)));
    }

    @Test
    public void theSearchFieldOfEachListShowsItsMatches() {
        // Each row holds the tab type, search field, query, list, expected matches, detail screen,
        // id extra, and the id that row 0 must send.
        Object[][] cases = {
                {"con", R.id.search_contractors_et, "solar", R.id.contractor_list_recylerview, 2, ContractorDetailActivity.class, "market_contr_user_id", "106"},
                {"lab", R.id.search_labour, "tiling", R.id.labour_list_recylerview, 2, LabourDetailActivity.class, "pass_labour_id", "203"},
                {"eq", R.id.search_equipment, "laser", R.id.equiment_list_recylerview, 1, EquipmentBuyActivity.class, "market_equip_buy_user_id", "513"},
                {"mat", R.id.search_mat, "cement", R.id.material_list_recylerview, 2, MaterialActivity.class, "market_mat_userid", "601"},
        };
        for (Object[] c : cases) {
            MarketPlaceListActivity screen = list((String) c[0]);
            View root = screen.findViewById(android.R.id.content);
            int listId = (int) c[3];
            // The first page is 6 or 8 rows depending on the tab. Waiting for it keeps the query
            // from racing the first load.
            await(() -> rows(root.findViewById(listId)) == 6 || rows(root.findViewById(listId)) == 8);
            type(root, (int) c[1], (String) c[2]);
            await(() -> rows(root.findViewById(listId)) == (int) c[4]);
            row(root.findViewById(listId), 0).performClick();
            Intent open = nextStarted(screen);
            assertEquals(((Class<?>) c[5]).getName(), screen(open));
            assertEquals(c[7], extra(open, (String) c[6]));
        }
    }

    /** Waits until the answer to the search just sent is queued on the main looper, without running it. */
    public static void answerQueued() throws InterruptedException {
        // Polls up to 250 times at 20 ms, about 5 s in all, until the main looper has work
        // waiting, then allows 100 ms more.
        for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20);
        Thread.sleep(100);
    }

    @Test
    public void matchesLoadNoListingPageClearingBringsItBackAndLateAnswersAreDropped() throws Exception {
        // Each row adds the tab's scroll view, page spinner, search spinner, no-results text, and
        // another tab to switch to. The con tab switches to labour, and the other tabs switch to
        // contractors.
        Object[][] cases = {
                {"con", R.id.search_contractors_et, "solar", R.id.contractor_list_recylerview, 2, R.id.con_nested_market, R.id.pag_progress_con, R.id.recent_search_progressbar_cont, R.id.no_cont_text, R.id.labour_card},
                {"lab", R.id.search_labour, "tiling", R.id.labour_list_recylerview, 2, R.id.lab_nested_market, R.id.pag_progress_lab, R.id.recent_search_progressbar_lb, R.id.no_lb_text, R.id.contractor_card},
                {"eq", R.id.search_equipment, "laser", R.id.equiment_list_recylerview, 1, R.id.eqi_nested_market, R.id.pag_progress_eqi, R.id.recent_search_progressbar_equip, R.id.no_equip_text, R.id.contractor_card},
                {"mat", R.id.search_mat, "cement", R.id.material_list_recylerview, 2, R.id.mat_nested_market, R.id.pag_progress_mat, R.id.recent_search_progressbar_mat, R.id.no_mat_text, R.id.contractor_card},
        };
        for (Object[] c : cases) {
            MarketPlaceListActivity screen = list((String) c[0]);
            View root = screen.findViewById(android.R.id.content);
            int field = (int) c[1], listId = (int) c[3], found = (int) c[4];
            // There must be more rows than matches, so the later count shows that the search
            // replaced the list.
            await(() -> rows(root.findViewById(listId)) > found);
            int first = rows(root.findViewById(listId));
            type(root, field, (String) c[2]);
            await(() -> rows(root.findViewById(listId)) == found);
            // A viewport shorter than the few matches, so that their end can be scrolled to.
            NestedScrollView scroll = root.findViewById((int) c[5]);
            // A 50 px viewport makes the end of the matches reachable. Scrolling there must not
            // start a page load, so the page spinner stays gone.
            layOut(scroll, 50);
            scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - 50);
            assertEquals(View.GONE, root.findViewById((int) c[6]).getVisibility());

            type(root, field, "");
            // Clearing the field restores the first-page count recorded before the search.
            await(() -> rows(root.findViewById(listId)) == first);

            // The matches for the text typed first come after the field has changed again.
            type(root, field, (String) c[2]);
            // The answer to the query is queued but not yet run. The server then holds the zzz
            // request, and idle runs the old answer, which must not fill the list because the
            // field has changed since.
            answerQueued();
            server.hold();
            type(root, field, "zzz");
            idle();
            assertNotEquals(found, rows(root.findViewById(listId)));
            // Releasing lets the zzz answer in. It matches nothing, so the search spinner goes and
            // the no-results text shows.
            releaseHeld();
            assertEquals(View.GONE, root.findViewById((int) c[7]).getVisibility());
            assertEquals(View.VISIBLE, root.findViewById((int) c[8]).getVisibility());

            // A page and a search still on their way when the tab is left.
            type(root, field, "");
            await(() -> rows(root.findViewById(listId)) == first);
            // The held page answer and search answer arrive after the tab has changed. The case
            // passes if the screen takes them without failing.
            server.hold();
            scrollToEnd(root, (int) c[5]);
            type(root, field, (String) c[2]);
            tap(screen, (int) c[9]);
            releaseHeld();
        }
    }

    @Test
    public void aBlankSearchInAFilteredListLeavesNoShimmer() {
        // One row per kind of filtered list: filter_user_type, search field, search spinner and
        // shimmer. Every row uses the same filter model.
        Object[][] cases = {
                {"contractor", R.id.search_contractors_et, R.id.recent_search_progressbar_cont, R.id.shimmer_con},
                {"labour", R.id.search_labour, R.id.recent_search_progressbar_lb, R.id.shimmer_lab},
                {"equipment", R.id.search_equipment, R.id.recent_search_progressbar_equip, R.id.shimmer_eq},
                {"material", R.id.search_mat, R.id.recent_search_progressbar_mat, R.id.shimmer_mat},
        };
        for (Object[] c : cases) {
            MarketPlaceListActivity screen = start(MarketPlaceListActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MarketPlaceListActivity.class)
                            .putExtra("filter_user_type", (String) c[0]).putExtra("filter_model", new FilterConModel(List.of(), "", 1)));
            View root = screen.findViewById(android.R.id.content);
            // The query is a single space. Once the search spinner is gone, the shimmer must be
            // gone too.
            type(root, (int) c[1], " ");
            await(() -> root.findViewById((int) c[2]).getVisibility() == View.GONE);
            assertEquals(View.GONE, root.findViewById((int) c[3]).getVisibility());
        }
    }
}
