/*
 * Drives each marketplace filter screen the way a user would. A test starts a filter screen with a
 * filter_type extra, opens a heading's detail list, ticks rows or sets a price range, and taps
 * apply. It then starts the list screen from the intent the filter sent. The seeded listings
 * decide how many rows the filtered list shows and which id a tapped row passes on. Every test
 * waits on a row count before tapping, so taps never land on a list still being filled.
 */
package com.selmeria.buildapp.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.selmeria.buildapp.MarketTest;
import com.selmeria.buildapp.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A filter screen as the marketplace list's filter icon opens it; its result opens the filtered list. */
public class FilterActivitiesTest extends MarketTest {

    /**
     * Starts the screen with only the filter_type extra, whose value is the listing kind:
     * contractor, equipment, labour or material.
     */
    private static <T extends Activity> T filter(Class<T> screen, String type) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("filter_type", type));
    }

    /**
     * Which heading a position means differs per screen: locations are heading 2 for contractors
     * but heading 1 for equipment and material, and heading 3 holds the areas of work.
     */
    private static void heading(View root, int pos) {
        row(root.findViewById(R.id.recylerview_filter_type), pos).findViewById(R.id.filter_type_text).performClick();
    }

    /** Applies the filter and shows the list it opens. */
    private static MarketPlaceListActivity apply(Activity filter, String type) {
        filter.findViewById(R.id.apply_filter).performClick();
        // peekNextStartedActivity looks at the intent without taking it, so the next line can
        // still take the same intent.
        await(() -> shadowOf(filter).peekNextStartedActivity() != null);
        Intent list = nextStarted(filter);
        assertEquals(MarketPlaceListActivity.class.getName(), screen(list));
        // The filter tells the list its listing kind through filter_user_type, which must equal
        // the filter's own type.
        assertEquals(type, extra(list, "filter_user_type"));
        // Starts the list from the very intent the filter built, so every extra the filter set
        // reaches the list.
        return start(MarketPlaceListActivity.class, list);
    }

    @Test
    public void contractorsByLocationsAndRating() {
        FilterContractorActivity filter = filter(FilterContractorActivity.class, "contractor");
        View root = filter.findViewById(android.R.id.content);
        heading(root, 2);
        // All 14 locations must be present before rows 2 and 3 are tapped.
        await(() -> rows(root.findViewById(R.id.recylerview_filter_details)) == 14);
        row(root.findViewById(R.id.recylerview_filter_details), 2).performClick(); // Cape Town
        row(root.findViewById(R.id.recylerview_filter_details), 3).performClick(); // Durban
        heading(root, 1);
        // The two rating boxes keep 104 (4.5), 106 (5.0) and 107 (4.0) and drop 105 (2.5), so
        // three rows show in the list.
        root.findViewById(R.id.checked_lt_4).performClick();
        root.findViewById(R.id.checked_lt_5).performClick();

        // In Cape Town and Durban: 104 (4.5), 105 (2.5), 106 (5.0), 107 (4.0).
        MarketPlaceListActivity list = apply(filter, "contractor");
        View shown = list.findViewById(android.R.id.content);
        assertEquals(3, rows(shown.findViewById(R.id.contractor_list_recylerview)));
        // In the order 104, 106, 107, row 1 is 106, and the detail intent must carry that id.
        row(shown.findViewById(R.id.contractor_list_recylerview), 1).performClick();
        Intent open = nextStarted(list);
        assertEquals(ContractorDetailActivity.class.getName(), screen(open));
        assertEquals("106", extra(open, "market_contr_user_id"));

        // Back on the filter, Durban unticked: the next apply sends Cape Town alone (104, 107).
        heading(root, 2);
        await(() -> rows(root.findViewById(R.id.recylerview_filter_details)) == 14);
        row(root.findViewById(R.id.recylerview_filter_details), 3).performClick();
        assertEquals(2, rows(apply(filter, "contractor").findViewById(R.id.contractor_list_recylerview)));
    }

    @Test
    public void equipmentByPriceRangeAndOneLocation() {
        FilterEquipmentActivity filter = filter(FilterEquipmentActivity.class, "equipment");
        View root = filter.findViewById(android.R.id.content);
        heading(root, 0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.price_linear_filter).getVisibility());
        ((CrystalRangeSeekbar) root.findViewById(R.id.rangeSeekbar)).setMinStartValue(400).setMaxStartValue(1000).apply();
        assertEquals("R400", text(root, R.id.min_price_range));
        heading(root, 1);
        await(() -> rows(root.findViewById(R.id.recylerview_filter_details)) == 14);
        row(root.findViewById(R.id.recylerview_filter_details), 2).performClick(); // Cape Town

        // Cape Town: 506 rent R450 a day, 507 for sale R4200, 508 rent R500 a day.
        MarketPlaceListActivity list = apply(filter, "equipment");
        View shown = list.findViewById(android.R.id.content);
        assertEquals(2, rows(shown.findViewById(R.id.equiment_list_recylerview)));
        // Row 1 is 508, a rental, so the rent detail screen opens with the rent id extra.
        row(shown.findViewById(R.id.equiment_list_recylerview), 1).performClick();
        Intent open = nextStarted(list);
        assertEquals(EquipmentRentDetailsActivity.class.getName(), screen(open));
        assertEquals("508", extra(open, "market_equip_rent_user_id"));
    }

    @Test
    public void labourByTypeOfWork() {
        FilterLabourActivity filter = filter(FilterLabourActivity.class, "labour");
        View root = filter.findViewById(android.R.id.content);
        heading(root, 3);
        // Tapping one of the six areas loads its descriptions into the details list; Finishing has
        // four.
        await(() -> rows(root.findViewById(R.id.recylerview_aoi_filter)) == 6);
        row(root.findViewById(R.id.recylerview_aoi_filter), 4).performClick(); // Finishing
        await(() -> rows(root.findViewById(R.id.recylerview_filter_details)) == 4);
        row(root.findViewById(R.id.recylerview_filter_details), 1).performClick(); // Tiling

        MarketPlaceListActivity list = apply(filter, "labour");
        View shown = list.findViewById(android.R.id.content);
        assertEquals(2, rows(shown.findViewById(R.id.labour_list_recylerview)));
        row(shown.findViewById(R.id.labour_list_recylerview), 0).performClick();
        assertEquals("203", extra(nextStarted(list), "pass_labour_id"));
    }

    /** An area's descriptions answered with an error status: the failure shows and the screen takes touches again. */
    @Test
    public void areaDescriptionsErrorLeavesTheScreenUsable() {
        areaError(filter(FilterContractorActivity.class, "contractor"));
        areaError(filter(FilterLabourActivity.class, "labour"));
    }

    private void areaError(Activity filter) {
        View root = filter.findViewById(android.R.id.content);
        heading(root, 3);
        await(() -> rows(root.findViewById(R.id.recylerview_aoi_filter)) == 6);
        // Errors are switched on only after the areas have loaded, so only the descriptions
        // request fails.
        serverAnswersErrors();
        row(root.findViewById(R.id.recylerview_aoi_filter), 4).performClick();
        // The item spinner going away marks the end of the failed request. The flag check then
        // shows the window no longer blocks touches.
        await(() -> root.findViewById(R.id.avi_filter_item).getVisibility() == View.GONE);
        assertEquals(0, filter.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        assertTrue(latestToast().startsWith("failed"));
        // Sets buildapp.server back to the test server's base URL before the next screen is tried
        // in the same test.
        System.setProperty("buildapp.server", server.baseUrl());
    }

    @Test
    public void materialByOneLocation() {
        FilterMaterialActivity filter = filter(FilterMaterialActivity.class, "material");
        View root = filter.findViewById(android.R.id.content);
        heading(root, 1);
        await(() -> rows(root.findViewById(R.id.recylerview_filter_details)) == 14);
        // Location is heading 1 on the material screen. Durban has two listings, and row 1 is 605.
        row(root.findViewById(R.id.recylerview_filter_details), 3).performClick(); // Durban

        MarketPlaceListActivity list = apply(filter, "material");
        View shown = list.findViewById(android.R.id.content);
        assertEquals(2, rows(shown.findViewById(R.id.material_list_recylerview)));
        row(shown.findViewById(R.id.material_list_recylerview), 1).performClick();
        assertEquals("605", extra(nextStarted(list), "market_mat_userid"));
    }
}
