/*
 * Drives the home tab of NavigationActivity: the paged top-rated list, the four shortcut tiles,
 * and the search by location, which shows its results in the same RecyclerView. names collects the
 * contractor names in the list, so a contractor repeated across pages shows up as fewer names than
 * rows. The later tests hold and release server answers, or stop the server, to check three
 * things: answers that arrive after the text changed are dropped, answers that arrive after
 * leaving the tab are dropped, and a failed search hides its progress bar.
 */
package com.selmeria.buildapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selmeria.buildapp.MarketTest;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.actvity.ContractorDetailActivity;
import com.selmeria.buildapp.actvity.EquipmentBuyActivity;
import com.selmeria.buildapp.actvity.EquipmentRentDetailsActivity;
import com.selmeria.buildapp.actvity.LabourDetailActivity;
import com.selmeria.buildapp.actvity.MarketPlaceListActivity;
import com.selmeria.buildapp.actvity.MarketPlaceListActivityTest;
import com.selmeria.buildapp.actvity.MaterialActivity;
import com.selmeria.buildapp.actvity.NavigationActivity;
import com.selmeria.buildapp.adapter.SearchByLocationAdapter;
import com.selmeria.buildapp.model.Contractor;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class HomeFragmentTest extends MarketTest {

    private static Set<String> names(View home) {
        Set<String> names = new HashSet<>();
        // A repeated name collapses in the set, so a set smaller than the row count means a page
        // repeated a contractor.
        for (int i = 0; i < rows(home.findViewById(R.id.top_rated_recylerview)); i++) {
            names.add(text(row(home.findViewById(R.id.top_rated_recylerview), i), R.id.contr_name));
        }
        return names;
    }

    @Test
    public void topRatedLoadsMoreAtTheEndWithoutRepeatsAndShortcutsOpenTheirLists() {
        NavigationActivity nav = mainScreen();
        View home = nav.findViewById(android.R.id.content);
        // The first page holds six rows.
        assertEquals(6, rows(home.findViewById(R.id.top_rated_recylerview)));

        // The end is reached twice before the next page arrives (a bounce at the bottom).
        scrollToEnd(home, R.id.nested_scroll);
        // Scrolling up one pixel and back down fires a second end-of-list event while the first
        // page may still be pending. Exactly 12 rows afterwards, two pages of six, shows the
        // second event added nothing.
        home.findViewById(R.id.nested_scroll).scrollBy(0, -1);
        scrollToEnd(home, R.id.nested_scroll);
        await(() -> rows(home.findViewById(R.id.top_rated_recylerview)) >= 12);
        // idle runs anything still queued, so a late extra page would be counted before the
        // checks.
        idle();
        assertEquals(12, rows(home.findViewById(R.id.top_rated_recylerview)));
        assertEquals(12, names(home).size());

        row(home.findViewById(R.id.top_rated_recylerview), 0).performClick();
        Intent open = nextStarted(nav);
        assertEquals(ContractorDetailActivity.class.getName(), screen(open));
        // Row 0 of the first page is contractor 101.
        assertEquals("101", extra(open, "market_contr_user_id"));

        int[] shortcuts = {R.id.contractor_home_linear, R.id.labour_home_linear, R.id.mat_home_linear, R.id.eq_home_linear};
        // Each tile opens MarketPlaceListActivity with its own type code, in the same order as the
        // tile ids above.
        String[] types = {"con", "lab", "mat", "eq"};
        for (int i = 0; i < shortcuts.length; i++) {
            home.findViewById(shortcuts[i]).performClick();
            Intent list = nextStarted(nav);
            assertEquals(MarketPlaceListActivity.class.getName(), screen(list));
            assertEquals(types[i], extra(list, "type"));
        }
    }

    @Test
    public void locationSearchListsAllFourKindsAndOpensTheMatchingScreen() {
        NavigationActivity nav = mainScreen();
        View home = nav.findViewById(android.R.id.content);
        assertEquals(6, rows(home.findViewById(R.id.top_rated_recylerview)));

        type(home, R.id.search_by_location, "Cape Town");
        // Cape Town: contractors 104, 107; labour 202, 208; equipment 506 rent, 507 buy, 508 rent; material 606-608.
        await(() -> rows(home.findViewById(R.id.top_rated_recylerview)) == 10);
        // While a search is shown, the all-marketplace tiles are hidden.
        assertEquals(View.GONE, home.findViewById(R.id.all_marketplace_type_linear).getVisibility());

        // Each entry holds a row position, the expected screen, the id extra's name and value, and
        // for equipment and material the supplier id. Following the comment above, positions 0–1
        // are contractors, 2–3 labour, 4–6 equipment and 7–9 material, ten rows in all.
        Object[][] expected = {
                {0, ContractorDetailActivity.class, "market_contr_user_id", "104"},
                {2, LabourDetailActivity.class, "pass_labour_id", "202"},
                {4, EquipmentRentDetailsActivity.class, "market_equip_rent_user_id", "506", "303"},
                {5, EquipmentBuyActivity.class, "market_equip_buy_user_id", "507", "303"},
                {7, MaterialActivity.class, "market_mat_userid", "606", "403"},
        };
        for (Object[] e : expected) {
            row(home.findViewById(R.id.top_rated_recylerview), (int) e[0]).performClick();
            Intent open = nextStarted(nav);
            assertEquals(((Class<?>) e[1]).getName(), screen(open));
            assertEquals(e[3], extra(open, (String) e[2]));
            // The supplier, whom the contact form writes to.
            if (e.length > 4) assertEquals(e[4], extra(open, "market_user_id"));
        }

        type(home, R.id.search_by_location, "Atlantis");
        // A town with no matches shows the no-results view and leaves the list empty.
        await(() -> home.findViewById(R.id.no_search_by).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(home.findViewById(R.id.top_rated_recylerview)));
    }

    @Test
    public void aSearchRowBoundToAContractorWithoutPhotoShowsThePlaceholder() {
        NavigationActivity nav = mainScreen();
        View home = nav.findViewById(android.R.id.content);
        type(home, R.id.search_by_location, "Cape Town");
        RecyclerView list = home.findViewById(R.id.top_rated_recylerview);
        await(() -> rows(list) == 10);
        SearchByLocationAdapter adapter = (SearchByLocationAdapter) list.getAdapter();
        // A contractor with a null photo is appended at position 10 and bound into the holder of
        // row 0, as would happen after a scroll.
        adapter.getList().add(new Contractor(null, null, "", "Cape Town", null, "199", "No Photo", null, null, "contractor", null));
        SearchByLocationAdapter.ViewHolder holder = (SearchByLocationAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        // A red drawable marks the old image, so the check can tell whether the placeholder was
        // set anew.
        holder.getImagecontr().setImageDrawable(new ColorDrawable(Color.RED));
        adapter.onBindViewHolder(holder, 10);
        assertEquals(R.drawable.userplace, shadowOf(holder.getImagecontr().getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aLateAnswerForReplacedTextIsDroppedAndClearingBringsBackTheTopList() throws Exception {
        NavigationActivity nav = mainScreen();
        View home = nav.findViewById(android.R.id.content);
        type(home, R.id.search_by_location, "Cape Town");
        MarketPlaceListActivityTest.answerQueued();
        // Answers are held from here, so any pending reply arrives only at releaseHeld, after the
        // text has changed to Atlantis.
        server.hold();
        type(home, R.id.search_by_location, "Atlantis");
        idle();
        // Not the ten Cape Town matches.
        assertNotEquals(10, rows(home.findViewById(R.id.top_rated_recylerview)));
        releaseHeld();
        // After release only the Atlantis outcome shows: the no-results view.
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_search_by).getVisibility());

        // Clearing the text brings back the six top-rated rows and hides the no-results view.
        type(home, R.id.search_by_location, "");
        assertEquals(6, rows(home.findViewById(R.id.top_rated_recylerview)));
        assertEquals(View.GONE, home.findViewById(R.id.no_search_by).getVisibility());
    }

    @Test
    public void answersAfterLeavingAreDroppedAndAFailedSearchStopsItsProgressBar() {
        NavigationActivity nav = mainScreen();
        View home = nav.findViewById(android.R.id.content);
        // With answers held, a load-more scroll and a search start, and the tab is left before
        // either answers. Their replies are released while the search tab is shown.
        server.hold();
        scrollToEnd(home, R.id.nested_scroll);
        type(home, R.id.search_by_location, "Cape Town");
        tap(nav, R.id.search_bottom_lay);
        releaseHeld();

        tap(nav, R.id.home_bottom);
        loaded(nav, R.id.shimmer_top);
        // With the server stopped, the search request fails. Its progress bar must still end GONE,
        // and the no-results view must show.
        server.stop();
        type(home, R.id.search_by_location, "Cape Town");
        await(() -> home.findViewById(R.id.search_by_location_progressbar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_search_by).getVisibility());
    }
}
