/*
 * Tests of the search tab. A search for a town lists ten matches in four groups, and tapping a row
 * starts that group's detail screen with its id extras. The rows tapped then appear newest first
 * among home's recent searches, which open the same screens. Other tests cover a search with no
 * match, blank text, an answer held until after the tab was left, and a search with the server
 * stopped.
 */
package com.selmeria.buildapp.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.selmeria.buildapp.MarketTest;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.actvity.ContractorDetailActivity;
import com.selmeria.buildapp.actvity.EquipmentBuyActivity;
import com.selmeria.buildapp.actvity.EquipmentRentDetailsActivity;
import com.selmeria.buildapp.actvity.LabourDetailActivity;
import com.selmeria.buildapp.actvity.MaterialActivity;
import com.selmeria.buildapp.actvity.NavigationActivity;

import org.junit.Test;

public class SearchBottomFragmentTest extends MarketTest {

    @Test
    public void matchesListInFourGroupsATapOpensTheScreenAndHomeShowsAndOpensItAmongRecentSearches() {
        NavigationActivity nav = mainScreen();
        View root = search(nav, "Cape Town");
        // Contractors 104, 107; equipment 506 rent, 507 buy, 508 rent; labour 202, 208; material 606-608.
        await(() -> rows(root.findViewById(R.id.search_recylerview)) == 10);

        // Each row gives the list position, the screen expected, the id extra's name and value,
        // and for equipment and material the supplier id under market_user_id. By the order listed
        // above, position 4 is 508, 3 is 507, 6 is 208, 8 is 607 and 0 is 104.
        Object[][] expected = {
                {4, EquipmentRentDetailsActivity.class, "market_equip_rent_user_id", "508", "303"},
                {3, EquipmentBuyActivity.class, "market_equip_buy_user_id", "507", "303"},
                {6, LabourDetailActivity.class, "pass_labour_id", "208"},
                {8, MaterialActivity.class, "market_mat_userid", "607", "403"},
                {0, ContractorDetailActivity.class, "market_contr_user_id", "104"},
        };
        // The rows are tapped in this order: equipment rent, equipment buy, labour, material, then
        // the contractor last.
        for (Object[] e : expected) {
            row(root.findViewById(R.id.search_recylerview), (int) e[0]).performClick();
            Intent open = nextStarted(nav);
            assertEquals(((Class<?>) e[1]).getName(), screen(open));
            assertEquals(e[3], extra(open, (String) e[2]));
            // The supplier, whom the contact form writes to.
            if (e.length > 4) assertEquals(e[4], extra(open, "market_user_id"));
        }

        // Leaving search for home puts the five tapped rows into recent searches.
        nav.findViewById(R.id.home_bottom).performClick();
        View home = nav.findViewById(android.R.id.content);
        await(() -> home.findViewById(R.id.shimmer_top).getVisibility() == View.GONE);
        // Newest first: the contractor tapped last leads.
        assertEquals(5, rows(home.findViewById(R.id.recent_search_recylerview)));
        assertEquals("Grant Fourie", text(row(home.findViewById(R.id.recent_search_recylerview), 0), R.id.contr_name));
        assertEquals("Concrete poker vibrator", text(row(home.findViewById(R.id.recent_search_recylerview), 3), R.id.contr_name));

        // A recent search opens its screen as the search tab does.
        row(home.findViewById(R.id.recent_search_recylerview), 3).performClick();
        Intent open = nextStarted(nav);
        assertEquals(EquipmentBuyActivity.class.getName(), screen(open));
        assertEquals("507", extra(open, "market_equip_buy_user_id"));
        assertEquals("303", extra(open, "market_user_id"));
        // The recent-search path also sets contact to "1"; this is the only place it is checked.
        assertEquals("1", extra(open, "contact"));
    }

    @Test
    public void noMatchShowsTheMessageAndBlankTextClearsIt() {
        View root = search(mainScreen(), "Atlantis");
        // With no match, the message shows and the progress bar is hidden.
        await(() -> root.findViewById(R.id.search_no_data_msg).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.recent_search_progressbar_lt).getVisibility());

        // Text made only of spaces counts as blank: the no-match message is hidden and no spinner
        // shows.
        type(root, R.id.search_all, "   ");
        assertEquals(View.GONE, root.findViewById(R.id.search_no_data_msg).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.recent_search_progressbar_lt).getVisibility());
    }

    @Test
    public void anAnswerAfterLeavingIsDroppedAndAFailedSearchStopsLoading() {
        NavigationActivity nav = mainScreen();
        // The held search answer is released only after home is shown, and home must still finish
        // loading.
        server.hold();
        search(nav, "Atlantis");
        tap(nav, R.id.home_bottom);
        releaseHeld();
        loaded(nav, R.id.shimmer_top);

        // With the server stopped, the search fails; the spinner must hide and the list stays
        // empty.
        server.stop();
        View root = search(nav, "Cape Town");
        await(() -> root.findViewById(R.id.recent_search_progressbar_lt).getVisibility() == View.GONE);
        assertEquals(0, rows(root.findViewById(R.id.search_recylerview)));
    }
}
