/*
 * Tests the contractor enquiry form opened from a contractor's detail screen. Static helpers fill
 * text fields and answer the location picker with an OK result. They also wait for the thank-you
 * dialog and the main screen after it, and read the user's sent messages from the API by bucket;
 * ContactFormsTest reuses them. One test submits a full form and finds it as the newest sent
 * contractor message. The others show that an end date not after the start date is refused before
 * anything is sent.
 */
package com.selmeria.buildapp.actvity;

import static com.selmeria.buildapp.actvity.ContractorDetailActivityTest.contractor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.selmeria.buildapp.MarketTest;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.model.SentMessageData;
import com.selmeria.buildapp.model.SentMsgCommonData;
import com.selmeria.marketplace.subcontractor.activity.api.Retro;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ContactContrActivityTest extends MarketTest {

    /** Opens the contractor's detail as its list does and taps its contact button. */
    private ContactContrActivity openForm(String contractorId) {
        // contractor() waits until the detail content is visible, so the contact button is tapped
        // on a loaded screen.
        ContractorDetailActivity detail = contractor(contractorId);
        detail.findViewById(R.id.contractor_conact_button).performClick();
        return start(ContactContrActivity.class, nextStarted(detail));
    }

    static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Taps the location field, checks that it started LocationActivity, then delivers an OK result
     * with the place name under "location" and its id under "locationIdd".
     */
    static void pickLocation(Activity form, int id, String name, String locationId) {
        form.findViewById(id).performClick();
        Intent picker = nextStarted(form);
        assertEquals(LocationActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("location", name).putExtra("locationIdd", locationId));
    }

    /** The form's thank-you dialog, then after a second the main screen, the form closed. */
    static void thankYouThenMainScreen(Activity form) {
        // The form may show other dialogs, such as the quality list, so the wait looks for a
        // showing dialog that holds the thank-you text view, not just any dialog.
        await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.thanku_dialog_textt) != null;
        });
        assertEquals("Your requirement has been submitted",
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.thanku_dialog_textt));
        // The main screen follows the dialog after a second, so the clock is moved on one second
        // before the started screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(NavigationActivity.class.getName(), nextStarted(form).getComponent().getClassName());
        assertTrue(form.isFinishing());
    }

    static List<SentMsgCommonData> sent(String bucket) throws Exception {
        // Blocking call for user "1"'s sent messages. Any bucket name other than contractor,
        // labour or equipment returns the material list.
        SentMessageData data = Retro.Companion.ApiService().sentMessages("1", "sent").execute().body().getData();
        switch (bucket) {
            case "contractor": return data.getContractor();
            case "labour": return data.getLabour();
            case "equipment": return data.getEquipment();
            default: return data.getMaterial();
        }
    }

    /** Fills every field but the end date; the quality comes from its dialog, the images from the picker. */
    private void fillAllButEndDate(ContactContrActivity form) throws Exception {
        set(form, R.id.title_pq_contr, "Carport and paving");
        // The location id "13" goes back with the name, as the picker would send both.
        pickLocation(form, R.id.location_pr_contr, "Midrand", "13");
        set(form, R.id.plot_pq_contr, "500");
        set(form, R.id.built_up_pr_contr, "40");
        set(form, R.id.cost_range_start_contr, "60000");
        set(form, R.id.cost_range_end_contr, "90000");
        // The start date is picked with 10. The tests then pick the end date with 20, which
        // passes, or with the same 10, which is refused as not later than the start.
        pickDate(form, R.id.expected_start_date_cont, 10);
        form.findViewById(R.id.quality_level_pr_contr).performClick();
        // The quality field opens a list dialog; item 1 is the choice the first test expects to
        // read as Medium.
        ListView qualities = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(qualities).performItemClick(1);
        set(form, R.id.description_pr_contr, "Double carport with paved driveway.");

        // Two real 64x48 PNG files are written to the app's files directory, so the form gets
        // paths to images that exist.
        ArrayList<String> images = new ArrayList<>();
        for (String name : new String[] {"site-a.png", "site-b.png"}) {
            File f = new File(form.getFilesDir(), name);
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            images.add(f.getAbsolutePath());
        }
        form.findViewById(R.id.upload_images_contact_contr).performClick();
        Intent selector = nextStarted(form);
        assertEquals(ImagesSelectorActivity.class.getName(), selector.getComponent().getClassName());
        // The selector's answer is a string list under "selector_results" holding the two absolute
        // paths.
        shadowOf(form).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selector_results", images));
    }

    @Test
    public void enquiryFromTheContractorDetailIsSentAndListedUnderSent() throws Exception {
        loginSeededUser();
        ContactContrActivity form = openForm("102");
        fillAllButEndDate(form);
        assertEquals("Medium", text(form.getWindow().getDecorView(), R.id.quality_level_pr_contr));
        pickDate(form, R.id.expected_end_date_cont, 20);
        form.findViewById(R.id.submit_contact_contra).performClick();

        thankYouThenMainScreen(form);

        // The refusal test still counts one sent contractor message, so the seed already has one.
        // Index 0 holding this title therefore shows new messages are listed first, sent to
        // contractor "102".
        SentMsgCommonData mine = sent("contractor").get(0);
        assertEquals("Carport and paving", mine.getTitle());
        assertEquals("102", mine.getMarketUserId());
    }

    @Test
    public void endDateOnTheStartDateIsRefusedAndNothingSent() throws Exception {
        loginSeededUser();
        ContactContrActivity form = openForm("102");
        fillAllButEndDate(form);
        pickDate(form, R.id.expected_end_date_cont, 10);
        form.findViewById(R.id.submit_contact_contra).performClick();

        assertEquals("End Date should be greater than start date", latestToast());
        assertFalse(form.isFinishing());
        // The count stays at the one seeded message, so the refused form sent nothing.
        assertEquals(1, sent("contractor").size());
    }

    /** A start date the calendar passes in (as 2099/3/14) is checked against the end date picked; costs may pass the int range. */
    @Test
    public void calendarStartDateAndLargeCostsReachTheDateCheck() {
        loginSeededUser();
        // Started with an "sdate" extra instead of from a detail screen, so the start date comes
        // from the intent and none is picked.
        ContactContrActivity form = start(ContactContrActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactContrActivity.class).putExtra("sdate", "2099/3/14"));
        set(form, R.id.title_pq_contr, "Office block");
        pickLocation(form, R.id.location_pr_contr, "Midrand", "13");
        set(form, R.id.plot_pq_contr, "5000");
        set(form, R.id.built_up_pr_contr, "4000");
        set(form, R.id.cost_range_start_contr, "3000000000");
        set(form, R.id.cost_range_end_contr, "4500000000");
        pickDate(form, R.id.expected_end_date_cont, 20);
        form.findViewById(R.id.submit_contact_contra).performClick();
        // The toast shows the end date picked with 20 is judged not later than the 2099/3/14
        // start.
        assertEquals("End Date should be greater than start date", latestToast());
    }
}
