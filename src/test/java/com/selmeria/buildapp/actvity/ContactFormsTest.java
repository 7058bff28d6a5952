/*
 * Tests the labour, equipment rent, equipment sale and material enquiry forms. Each test opens its
 * form from the detail screen and taps Submit as fields are added, to see which check refuses
 * next. It then completes the form and uses ContactContrActivityTest's helpers to wait for the
 * thank-you dialog and main screen and to read the newest sent message in the form's bucket. The
 * material test reaches its detail screen through the main screen's search tab instead of passing
 * extras.
 */
package com.selmeria.buildapp.actvity;

import static com.selmeria.buildapp.actvity.ContactContrActivityTest.pickLocation;
import static com.selmeria.buildapp.actvity.ContactContrActivityTest.sent;
import static com.selmeria.buildapp.actvity.ContactContrActivityTest.set;
import static com.selmeria.buildapp.actvity.ContactContrActivityTest.thankYouThenMainScreen;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selmeria.buildapp.MarketTest;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.model.SentMsgCommonData;

import org.junit.Test;

/** The labour, equipment rent, equipment sale and material enquiry forms, each opened from its detail screen. */
public class ContactFormsTest extends MarketTest {

    /** Starts the detail screen with its caller's extras, waits for its contact button and taps it. */
    private static <T extends Activity> Intent contactFrom(Class<T> detail, int button, String... extras) {
        // open waits until the contact button itself is visible, so the tap lands on a shown
        // button.
        T screen = open(detail, button, extras);
        screen.findViewById(button).performClick();
        return nextStarted(screen);
    }

    /**
     * The toast is read straight after the click with no wait, so each refusal must come at once
     * from the form's own checks.
     */
    private static void submitRefused(Activity form, int submit, String message) {
        form.findViewById(submit).performClick();
        assertEquals(message, latestToast());
    }

    /**
     * The bucket picks the sent list. The type tells enquiries in one bucket apart: the equipment
     * bucket holds both "rent" and "buy" rows.
     */
    private static void assertNewest(String bucket, String title, String marketUserId, String type) throws Exception {
        SentMsgCommonData row = sent(bucket).get(0);
        assertEquals(title, row.getTitle());
        assertEquals(marketUserId, row.getMarketUserId());
        assertEquals(type, row.getType());
    }

    @Test
    public void labourFormChecksItsFieldsInOrderThenSendsToTheLabourBucket() throws Exception {
        loginSeededUser();
        // The labour id 202 goes in as "pass_labour_id" and comes back below as the sent row's
        // market user id.
        Intent intent = contactFrom(LabourDetailActivity.class, R.id.labour_contact_button,
                "pass_labour_id", "202", "rating", "4.0", "contact", "1");
        ContactLabourActivity form = start(ContactLabourActivity.class, intent);

        // Submitting empty first, and again after each added field, walks the checks in order:
        // title, location, start date, end date, end after start, then description.
        submitRefused(form, R.id.submit_contact_labour, "Enter title");
        set(form, R.id.title_contact_labour, "Painting of a duplex");
        submitRefused(form, R.id.submit_contact_labour, "Enter Location");
        pickLocation(form, R.id.location_contact_labour, "Cape Town", "3");
        submitRefused(form, R.id.submit_contact_labour, "Enter Expected Start Date");
        pickDate(form, R.id.start_date_contact_labour, 5);
        submitRefused(form, R.id.submit_contact_labour, "Enter Expected End Date");
        // An end date equal to the start, both picked with 5, is refused; picking 9 then passes.
        pickDate(form, R.id.end_date_contact_labour, 5);
        submitRefused(form, R.id.submit_contact_labour, "End Date should be greater than start date");
        pickDate(form, R.id.end_date_contact_labour, 9);
        submitRefused(form, R.id.submit_contact_labour, "Enter Description");
        set(form, R.id.description_contact_labour, "Two units, inside walls only.");
        form.findViewById(R.id.submit_contact_labour).performClick();

        thankYouThenMainScreen(form);
        // The row lands in the labour bucket with type "labour".
        assertNewest("labour", "Painting of a duplex", "202", "labour");
    }

    @Test
    public void rentFormChecksItsDatesThenSendsToTheEquipmentBucket() throws Exception {
        loginSeededUser();
        Intent intent = contactFrom(EquipmentRentDetailsActivity.class, R.id.eq_rent_contact_button,
                "contact", "1", "rating", "4.0", "reviews", "1", "market_equip_rent_user_id", "504", "market_user_id", "302");
        ContactEqRentActivity form = start(ContactEqRentActivity.class, intent);

        submitRefused(form, R.id.submit_contact_eq_rent, "Enter title");
        set(form, R.id.title_contact_eq_rent, "Crane for roof trusses");
        pickLocation(form, R.id.location_contact_eq_rent, "Durban", "4");
        pickDate(form, R.id.start_date_contact_eq_rent, 8);
        // End 6 before start 8 is refused just as an equal date is; this test does not check a
        // missing location or missing dates.
        pickDate(form, R.id.end_date_contact_eq_rent, 6);
        submitRefused(form, R.id.submit_contact_eq_rent, "End Date should be greater than start date");
        pickDate(form, R.id.end_date_contact_eq_rent, 9);
        submitRefused(form, R.id.submit_contact_eq_rent, "Enter Description");
        set(form, R.id.description_contact_eq_rent, "Two days with an operator.");
        form.findViewById(R.id.submit_contact_eq_rent).performClick();

        thankYouThenMainScreen(form);
        assertNewest("equipment", "Crane for roof trusses", "302", "rent");
    }

    @Test
    public void saleFormChecksItsFieldsThenSendsToTheEquipmentBucket() throws Exception {
        loginSeededUser();
        Intent intent = contactFrom(EquipmentBuyActivity.class, R.id.equipment_buy_contact_button,
                "market_equip_buy_user_id", "507", "market_user_id", "303", "contact", "1", "rating", "4.0", "reviews", "1");
        ContactEqSellActivity form = start(ContactEqSellActivity.class, intent);

        submitRefused(form, R.id.submit_contact_eq_sell, "Enter title");
        set(form, R.id.title_contact_eq_sell, "Poker vibrator");
        submitRefused(form, R.id.submit_contact_eq_sell, "Enter Location");
        pickLocation(form, R.id.location_contact_eq_sell, "Cape Town", "3");
        submitRefused(form, R.id.submit_contact_eq_sell, "Enter Description");
        set(form, R.id.description_contact_eq_sell, "Is it still for sale?");
        form.findViewById(R.id.submit_contact_eq_sell).performClick();

        thankYouThenMainScreen(form);
        // Sale enquiries share the equipment bucket with rent ones and are told apart by the type
        // "buy".
        assertNewest("equipment", "Poker vibrator", "303", "buy");
    }

    /** Search finds a material; its detail screen now hands the supplier on to the contact form. */
    @Test
    public void materialFoundBySearchIsEnquiredAndListedUnderMaterial() throws Exception {
        // No extras here: the material is found by typing into the main screen's search box.
        NavigationActivity main = mainScreen();
        View results = search(main, "river sand");
        // loaded is given the search's progress bar, and the row count is read only after it.
        loaded(main, R.id.recent_search_progressbar_lt);
        assertEquals(1, rows(results.findViewById(R.id.search_recylerview)));
        row(results.findViewById(R.id.search_recylerview), 0).performClick();

        MaterialActivity material = start(MaterialActivity.class, nextStarted(main));
        View contact = material.findViewById(R.id.material_contact_button);
        // The contact button becomes visible only after the material loads, so it is awaited
        // before the click.
        await(() -> contact.getVisibility() == View.VISIBLE);
        contact.performClick();
        ConactMatActivity form = start(ConactMatActivity.class, nextStarted(material));

        set(form, R.id.title_conact_mat, "Sand for plaster");
        pickLocation(form, R.id.location_conact_mat, "Cape Town", "3");
        // Title and location are already set, so the first refusal is the missing quantity.
        submitRefused(form, R.id.submit_conact_mat, "Enter Quantity");
        set(form, R.id.quantity_conact_mat, "6");
        submitRefused(form, R.id.submit_conact_mat, "Enter Description");
        set(form, R.id.description_conact_mat, "Deliver to site please.");
        form.findViewById(R.id.submit_conact_mat).performClick();

        thankYouThenMainScreen(form);
        // 403 was never passed by the test; it is the supplier id the material detail carried on
        // to the form.
        assertNewest("material", "Sand for plaster", "403", "material");
    }
}
