/*
 * Tests of the post-requirement form, opened from the main screen's post button or from the
 * drawer. They cover the order in which Save checks the fields and a full post through the
 * location, work-type, image and PDF pickers that then appears first under My Posts. They also
 * cover going back during an upload and leaving right after one. The nav field is set by openForm
 * or by a test, and type, shown, saveSays, file and fill all read it, so it must be set first.
 * Picker screens are either answered directly with receiveResult on the intent the form started,
 * or really started and their result handed back through answer.
 */
package com.selmeria.buildapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmeria.buildapp.R;
import com.selmeria.buildapp.actvity.AOIActivity;
import com.selmeria.buildapp.actvity.LocationActivity;
import com.selmeria.buildapp.actvity.NavigationActivity;
import com.selmeria.buildapp.actvity.PdfActivity;
import com.selmeria.buildapp.model.AoiDescModelData;
import com.selmeria.buildapp.model.DataPostEditModel;
import com.selmeria.marketplace.subcontractor.activity.api.Retro;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.NormalFile;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class PostRequirmentFragmentTest extends ScreenTest {
    /**
     * The screen under test. Every helper below dereferences it, so it must be set before any of
     * them is called.
     */
    private NavigationActivity nav;

    private void openForm() {
        nav = mainScreen();
        tap(nav, R.id.post_rq_button_bottom);
    }

    /**
     * Sets the text on the view directly, without key events.
     */
    private void type(int id, String text) {
        ((TextView) nav.findViewById(id)).setText(text);
    }

    private String shown(int id) {
        return text(nav.getWindow().getDecorView(), id);
    }

    /**
     * Clicks Save and returns the latest toast, which is where the form reports the first check
     * that failed.
     */
    private String saveSays() {
        nav.findViewById(R.id.save_pr_button).performClick();
        return latestToast();
    }

    /**
     * Creates a real file in the app's files directory so that picker paths exist. A name ending
     * in .png gets a 40×30 PNG; any other name gets a minimal PDF header and end marker. An
     * existing file of that name is overwritten.
     */
    private File file(String name) throws IOException {
        File f = new File(nav.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            if (name.endsWith(".png")) Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            else out.write("%PDF-1.4\n%%EOF\n".getBytes());
        }
        return f;
    }

    /** Every field filled so that Save uploads. */
    private void fill() {
        // Fills, in the same order, every field that the save-order test walks through.
        type(R.id.title_pq, "Garden shed");
        nav.findViewById(R.id.location_pr).performClick();
        // The location result is given straight to the intent the form started, with the place
        // name and its id.
        shadowOf(nav).receiveResult(nextStarted(nav), Activity.RESULT_OK,
                new Intent().putExtra("location", "Pretoria").putExtra("locationIdd", "2"));
        nav.findViewById(R.id.area_pr).performClick();
        shadowOf(nav).receiveResult(nextStarted(nav), Activity.RESULT_OK, new Intent().putExtra("selectedAoiList",
                new ArrayList<>(List.of(new AoiDescModelData("Roofing", "4", "1")))));
        type(R.id.Plot_pq, "200");
        type(R.id.built_up_pr, "12");
        type(R.id.cost_range_start, "9000");
        type(R.id.cost_range_end, "15000");
        // The end is picked at 30 against a start of 20. The save-order test shows that 5 against
        // 20 is refused.
        pickDate(nav, R.id.expected_start_date_pr, 20);
        pickDate(nav, R.id.expected_end_date_pr, 30);
        nav.findViewById(R.id.quality_level_pr).performClick();
        // Item 0 of the quality list; the full-post test shows item 2 is "High".
        choose(0);
        type(R.id.description_pr, "Timber, on a slab");
    }

    @Test
    public void anEmptyWorkListFromTheHostOpensTheForm() {
        // Built directly so the launching intent carries an empty selectedAoiList. The form must
        // still open, and Save must stop at the first check, the title.
        loginSeededUser();
        nav = Robolectric.buildActivity(NavigationActivity.class, new Intent(RuntimeEnvironment.getApplication(), NavigationActivity.class)
                .putExtra("selectedAoiList", new ArrayList<AoiDescModelData>())).setup().get();
        loaded(nav, R.id.shimmer_top);
        tap(nav, R.id.post_rq_button_bottom);
        assertEquals("Please Enter Title", saveSays());
    }

    /** Back during the upload gives the window its touches back, and the late answer is dropped. */
    @Test
    public void backDuringTheUploadLeavesTheAppUsable() {
        openForm();
        fill();
        server.hold();
        // Save with the server held leaves the upload pending, then back is pressed in the middle
        // of it.
        nav.findViewById(R.id.save_pr_button).performClick();
        nav.onBackPressed();
        idle();
        // No FLAG_NOT_TOUCHABLE remains on the window, so touches reach the app again.
        assertEquals(0, nav.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        releaseHeld();
        // Home's shimmer finishing after the held answer arrives shows the late answer did no
        // harm.
        loaded(nav, R.id.shimmer_top);
    }

    /** The form opened from the drawer and left through it within the thank-you's two seconds: nothing more happens. */
    @Test
    public void leavingRightAfterPostingStaysWhereTheUserWent() {
        nav = mainScreen();
        // Drawer option 2 opens the form here; option 0 later moves away from it.
        nav.onOptionClicked(2, null);
        idle();
        fill();
        nav.findViewById(R.id.save_pr_button).performClick();
        // A thanks view in the newest dialog marks a finished upload.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.thanks) != null);
        nav.onOptionClicked(0, null);
        idle();
        // Runs the main looper through the thank-you's two seconds. The activity must not be
        // finishing once anything delayed has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(nav.isFinishing());
    }

    @Test
    public void postsARequirementThatThenListsUnderMyPosts() throws Exception {
        openForm();
        type(R.id.title_pq, "Carport and driveway");

        nav.findViewById(R.id.location_pr).performClick();
        // LocationActivity is really started from the form's intent, so its list loads from the
        // server. Row 1's name is kept to compare with the form and with the saved post.
        LocationActivity location = start(LocationActivity.class, nextStarted(nav));
        RecyclerView places = location.findViewById(R.id.location_recylerview);
        await(() -> rows(places) > 0);
        String place = text(row(places, 1), R.id.row_location_name);
        row(places, 1).performClick();
        // Passes LocationActivity's result code and intent back to nav as the answer to the intent
        // that started it.
        answer(nav, location);
        assertEquals(place, shown(R.id.location_pr));

        // AOIActivity: an area, then two of its descriptions; they come back as chips
        nav.findViewById(R.id.area_pr).performClick();
        AOIActivity aoi = start(AOIActivity.class, nextStarted(nav));
        RecyclerView areas = aoi.findViewById(R.id.aoi_recylerview);
        await(() -> rows(areas) > 0);
        row(areas, 1).performClick();
        RecyclerView descriptions = aoi.findViewById(R.id.aoi_desc_recylerview);
        await(() -> rows(descriptions) > 1);
        row(descriptions, 0).performClick();
        // Two descriptions are picked, giving two chips. The first chip is then closed, leaving
        // the one whose name kept holds, and the saved post must list only that one.
        row(descriptions, 1).performClick();
        String kept = text(row(descriptions, 1), R.id.cName);
        aoi.findViewById(R.id.aoi_done_tv).performClick();
        answer(nav, aoi);
        RecyclerView chips = nav.findViewById(R.id.aoi_pro_recyler);
        assertEquals(2, rows(chips));
        row(chips, 0).findViewById(R.id.custom_location_close).performClick();
        assertEquals(1, rows(chips));
        assertEquals(kept, text(row(chips, 0), R.id.custom_location_text));

        type(R.id.Plot_pq, "400");
        type(R.id.built_up_pr, "60");
        type(R.id.cost_range_start, "50000");
        type(R.id.cost_range_end, "80000");
        pickDate(nav, R.id.expected_start_date_pr, 10);
        pickDate(nav, R.id.expected_end_date_pr, 40);
        // Tapping inactive and then active leaves the post active; a hidden active_status_off
        // confirms it.
        tap(nav, R.id.deactive_status_lay);
        tap(nav, R.id.active_status_layout);
        assertEquals(android.view.View.GONE, nav.findViewById(R.id.active_status_off).getVisibility());
        nav.findViewById(R.id.quality_level_pr).performClick();
        choose(2);
        assertEquals("High", shown(R.id.quality_level_pr));
        type(R.id.description_pr, "Paved driveway with a double carport.");

        // The same button opens a chooser: item 1 goes to the image selector, item 0 to the PDF
        // flow.
        nav.findViewById(R.id.browser_get_image).performClick();
        choose(1);
        Intent selector = nextStarted(nav);
        assertEquals(ImagesSelectorActivity.class.getName(), selector.getComponent().getClassName());
        ArrayList<String> images = new ArrayList<>(List.of(file("site.png").getPath()));
        // The selector's result carries the path of a real PNG under selector_results.
        shadowOf(nav).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selector_results", images));

        // the PDF picker opens once the asked permissions are granted; two PDFs picked, the first
        // removed again: the list shown and the files sent keep the second
        nav.findViewById(R.id.browser_get_image).performClick();
        choose(0);
        // The permissions the PDF choice asked for are granted on the application, and the result
        // is delivered with two PERMISSION_GRANTED entries.
        ShadowActivity.PermissionsRequest asked = shadowOf(nav).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        nav.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Peek rather than next, so the picker intent stays queued for the nextStarted call below.
        assertEquals(NormalFilePickActivity.class.getName(), shadowOf(nav).peekNextStartedActivity().getComponent().getClassName());
        String plan = file("plan.pdf").getPath();
        // old.pdf comes first and plan.pdf second. Closing row 0 removes old.pdf, leaving
        // plan.pdf, whose path the viewer receives under pass.
        ArrayList<NormalFile> pdfs = new ArrayList<>(List.of(new NormalFile(file("old.pdf").getPath()), new NormalFile(plan)));
        shadowOf(nav).receiveResult(nextStarted(nav), Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickFILE", pdfs));
        RecyclerView pdfList = nav.findViewById(R.id.gallery_pdf_pr);
        row(pdfList, 0).findViewById(R.id.row_pdf_close).performClick();
        assertEquals(1, rows(pdfList));
        assertEquals("plan.pdf", text(row(pdfList, 0), R.id.row_pdf_name));
        row(pdfList, 0).performClick();
        Intent viewer = nextStarted(nav);
        assertEquals(PdfActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(plan, viewer.getStringExtra("pass"));

        nav.findViewById(R.id.save_pr_button).performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.thanks) != null);
        // After the two seconds the form starts a NavigationActivity, which replaces nav for the
        // rest of the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        nav = start(NavigationActivity.class, nextStarted(nav));
        loaded(nav, R.id.shimmer_top);
        tap(nav, R.id.message_bottom);
        loaded(nav, R.id.shimmer_post_bid);
        tap(nav, R.id.post_req_lay);
        RecyclerView mine = nav.findViewById(R.id.pq_recylerview);
        // Four rows: the three seeded posts plus the new one, listed first.
        await(() -> rows(mine) == 4);
        assertEquals("Carport and driveway", text(row(mine, 0), R.id.row_post_title));

        // The newest post's id comes from the API's first entry, and its details show what was
        // sent. That is the chosen location, only the kept work type and High quality. It also
        // lists two files, the PNG and then the PDF, whose stored name ends in -plan.pdf.
        String id = Retro.Companion.ApiService().getMessages("1", "post").execute().body().getData().get(0).getPost_id();
        DataPostEditModel post = Retro.Companion.ApiService().messagesectionDetails(id, "post").execute().body().getData();
        assertEquals(place, post.getLocation());
        assertEquals(kept, post.getAoi().get(0).getAoi_desc());
        assertEquals(1, post.getAoi().size());
        assertEquals("High", post.getQuality());
        assertEquals(2, post.getImages().size());
        assertTrue(post.getImages().get(0).endsWith("site.png"));
        assertTrue(post.getImages().get(1).endsWith("-plan.pdf"));
    }

    @Test
    public void saveChecksEachFieldInOrderAndPostsNothingUntilAllPass() throws Exception {
        openForm();
        // Each Save stops at the first empty or wrong field, so filling the fields one by one
        // walks through the checks in order.
        assertEquals("Please Enter Title", saveSays());
        type(R.id.title_pq, "Garden shed");
        assertEquals("Please Enter Location", saveSays());
        nav.findViewById(R.id.location_pr).performClick();
        shadowOf(nav).receiveResult(nextStarted(nav), Activity.RESULT_OK,
                new Intent().putExtra("location", "Pretoria").putExtra("locationIdd", "2"));
        assertEquals("Please Enter Type of work", saveSays());
        nav.findViewById(R.id.area_pr).performClick();
        shadowOf(nav).receiveResult(nextStarted(nav), Activity.RESULT_OK, new Intent().putExtra("selectedAoiList",
                new ArrayList<>(List.of(new AoiDescModelData("Roofing", "4", "1")))));
        assertEquals("Please Enter Plot Area", saveSays());
        type(R.id.Plot_pq, "200");
        assertEquals("Please Enter Area of building work required", saveSays());
        type(R.id.built_up_pr, "12");
        assertEquals("Please Enter Cost Range", saveSays());
        type(R.id.cost_range_start, "9000");
        // With only the start cost set, the message is still "Please Enter Cost Range". Equal
        // costs, 9000 and 9000, are then refused with the greater-than message.
        assertEquals("Please Enter Cost Range", saveSays());
        type(R.id.cost_range_end, "9000");
        assertEquals("Start Cost Range can not be greater than End Cost Range", saveSays());
        type(R.id.cost_range_end, "15000");
        assertEquals("Please Enter Expected Start Date", saveSays());
        pickDate(nav, R.id.expected_start_date_pr, 20);
        assertEquals("Please Enter Expected End date", saveSays());
        pickDate(nav, R.id.expected_end_date_pr, 5);
        assertEquals("End Date should be greater than start date", saveSays());
        pickDate(nav, R.id.expected_end_date_pr, 30);
        assertEquals("Please Enter Quality Level", saveSays());
        nav.findViewById(R.id.quality_level_pr).performClick();
        choose(0);
        assertEquals("Please Enter Description", saveSays());
        // The description is never filled, so no Save passes, and the server still holds just the
        // three seeded posts.
        assertEquals(3, Retro.Companion.ApiService().getMessages("1", "post").execute().body().getData().size());
    }
}
