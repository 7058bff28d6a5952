package com.selmeria.buildapp.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.selmeria.buildapp.AppTest;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.model.SentMessageData;
import com.selmeria.buildapp.model.SentMsgCommonData;
import com.selmeria.marketplace.subcontractor.activity.api.Retro;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ContactContrActivityTest extends AppTest {

    /** Opens the contractor's detail as its list does and taps its contact button. */
    private ContactContrActivity openForm(String contractorId) {
        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), ContractorDetailActivity.class)
                .putExtra("market_contr_user_id", contractorId).putExtra("rating", "4.7").putExtra("contact", "1");
        ContractorDetailActivity detail = Robolectric.buildActivity(ContractorDetailActivity.class, detailIntent).setup().get();
        View contact = detail.findViewById(R.id.contractor_conact_button);
        await(() -> contact.getVisibility() == View.VISIBLE);
        contact.performClick();
        return Robolectric.buildActivity(ContactContrActivity.class, nextStarted(detail)).setup().get();
    }

    static void pickDate(Activity form, int id, int daysAhead) {
        form.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void pickLocation(Activity form, int id, String name, String locationId) {
        form.findViewById(id).performClick();
        Intent picker = nextStarted(form);
        assertEquals(LocationActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("location", name).putExtra("locationIdd", locationId));
    }

    static List<SentMsgCommonData> sent(String bucket) throws Exception {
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
        pickLocation(form, R.id.location_pr_contr, "Midrand", "13");
        set(form, R.id.plot_pq_contr, "500");
        set(form, R.id.built_up_pr_contr, "40");
        set(form, R.id.cost_range_start_contr, "60000");
        set(form, R.id.cost_range_end_contr, "90000");
        pickDate(form, R.id.expected_start_date_cont, 10);
        form.findViewById(R.id.quality_level_pr_contr).performClick();
        ListView qualities = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        shadowOf(qualities).performItemClick(1);
        set(form, R.id.description_pr_contr, "Double carport with paved driveway.");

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

        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().findViewById(R.id.thanku_dialog_textt) != null);
        assertEquals("Your requirement has been submitted", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.thanku_dialog_textt));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(NavigationActivity.class.getName(), nextStarted(form).getComponent().getClassName());
        assertTrue(form.isFinishing());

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
        assertEquals(1, sent("contractor").size());
    }
}
