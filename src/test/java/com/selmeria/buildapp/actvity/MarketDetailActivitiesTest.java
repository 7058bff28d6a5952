/*
 * Opens each marketplace detail screen with the extras its list row sends, and checks the shown
 * fields against the seeded listing and then the review links. A second test starts three of these
 * screens against a server that answers with errors, and waits for each screen's spinner to go.
 */
package com.selmeria.buildapp.actvity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selmeria.buildapp.MarketTest;
import com.selmeria.buildapp.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Labour, equipment for sale, equipment for rent and material, opened as their lists open them (their
 * contact buttons: ContactFormsTest).
 */
public class MarketDetailActivitiesTest extends MarketTest {

    /** Reviews open with the list the screen holds; write review names the market user and kind. */
    private static void reviews(Activity detail, int count, String marketUserId, String kind) {
        // The intent from tapping view reviews starts the review screen, and its rows give the
        // number of reviews the listing has.
        ReviewActivity reviews = start(ReviewActivity.class, click(detail, R.id.tv_viewrev));
        assertEquals(count, rows(reviews.findViewById(R.id.recycle_review)));
        Intent write = click(detail, R.id.tvwriterev);
        assertEquals(WriteReviewActivity.class.getName(), screen(write));
        // On the equipment screens the write-review intent carries the market user id (303 and
        // 301), not the listing id.
        assertEquals(marketUserId, extra(write, "marketreviewid"));
        assertEquals(kind, extra(write, "marketplace_type"));
    }

    @Test
    public void labour() {
        // For labour 201 the listing id and the id used for reviews are the same, so 201 is
        // expected in both places.
        LabourDetailActivity detail = open(LabourDetailActivity.class, R.id.liner_lab,
                "pass_labour_id", "201", "rating", "4.5");
        View root = detail.findViewById(android.R.id.content);
        assertEquals("Themba Ndlovu", text(root, R.id.lb_name));
        assertEquals("Johannesburg", text(root, R.id.lb_location));
        assertEquals("Bricks and blocks", text(root, R.id.lb_skills));
        assertEquals("Available", text(root, R.id.lb_status));
        assertEquals("R 450 wages", text(root, R.id.lb_wages));
        assertEquals("Completed Project ( 1 )", text(root, R.id.complete_project_lab_text));
        reviews(detail, 2, "201", "labour");
    }

    @Test
    public void equipmentForSale() {
        EquipmentBuyActivity detail = open(EquipmentBuyActivity.class, R.id.linear_buy,
                "market_equip_buy_user_id", "507", "market_user_id", "303", "rating", "3.0");
        View root = detail.findViewById(android.R.id.content);
        assertEquals("Cape Equipment Rentals", text(root, R.id.equip_buyname));
        assertEquals("Concrete poker vibrator", text(root, R.id.equip_type_buy));
        assertEquals("Electric poker vibrator with 6 m flexible shaft.", text(root, R.id.equip_desc_buy));
        assertEquals("Cape Town", text(root, R.id.equip_loc_buy));
        assertEquals("R 4200", text(root, R.id.equip_price_buy));
        // The shown rating equals the rating extra passed in, 3.0.
        assertEquals("3.0", text(root, R.id.raring_buy_eq_details));
        reviews(detail, 0, "303", "equipment");
    }

    @Test
    public void equipmentForRent() {
        EquipmentRentDetailsActivity detail = open(EquipmentRentDetailsActivity.class, R.id.linear_rent,
                "market_equip_rent_user_id", "501", "market_user_id", "301", "rating", "4.5");
        View root = detail.findViewById(android.R.id.content);
        assertEquals("Hlongwane Plant Hire", text(root, R.id.equip_name));
        assertEquals("Excavator 20 ton", text(root, R.id.equip_type));
        assertEquals("R 3800", text(root, R.id.equip_rentperday));
        assertEquals("R 72000", text(root, R.id.equip_rentpermonth));
        assertEquals("07:00 to 17:00", text(root, R.id.equip_hroperation));
        reviews(detail, 0, "301", "equipment");
    }

    @Test
    public void material() {
        // Material gets no rating extra, and its reviews are not checked.
        MaterialActivity detail = open(MaterialActivity.class, R.id.linear_mat,
                "market_mat_userid", "602", "market_user_id", "401");
        View root = detail.findViewById(android.R.id.content);
        assertEquals("BuildRite Supplies", text(root, R.id.mat_name));
        assertEquals("Clay stock bricks", text(root, R.id.mat_type));
        assertEquals("Standard clay stock bricks per 1000.", text(root, R.id.mat_desc));
        assertEquals("80", text(root, R.id.mat_quant));
        assertEquals("R 2450", text(root, R.id.mat_price));
        assertEquals("1000 bricks", text(root, R.id.mat_unit));
    }

    @Test
    public void errorStatusStopsTheSpinners() {
        serverAnswersErrors();
        // Each row holds the screen class, the id extra it reads, and its spinner's id.
        Object[][] screens = {{LabourDetailActivity.class, "pass_labour_id", R.id.progress_bar_detail_lb},
                {EquipmentBuyActivity.class, "market_equip_buy_user_id", R.id.progress_bar_detail_buy},
                {MaterialActivity.class, "market_mat_userid", R.id.progress_bar_detail_mat}};
        for (Object[] s : screens) {
            // The cast is needed because the table holds each Class as Object. Every screen gets
            // contact 1 and id 201.
            Activity detail = start((Class<Activity>) s[0], new Intent(RuntimeEnvironment.getApplication(), (Class<?>) s[0])
                    .putExtra("contact", "1").putExtra((String) s[1], "201"));
            // The spinner going away shows that the error answer ended the load.
            await(() -> detail.findViewById((int) s[2]).getVisibility() == View.GONE);
        }
    }
}
