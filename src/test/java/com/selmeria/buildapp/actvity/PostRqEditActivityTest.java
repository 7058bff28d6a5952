/*
 * Drives the post edit screen against the test server, starting from seeded post 1 and reading the
 * stored post back through the same Retro API to compare. One test edits status and title,
 * confirms the save and follows it to BidsideActivity; the others cover an error answer while
 * loading, a failed save followed by a successful one with a new picture, and a save when a stored
 * picture can no longer be fetched. After each outcome the tests check that the progress view is
 * gone and the window takes touches again.
 */
package com.selmeria.buildapp.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.selmeria.buildapp.AppTest;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.model.AoiDescModelData;
import com.selmeria.buildapp.model.DataPostEditModel;
import com.selmeria.buildapp.model.Posts;
import com.selmeria.marketplace.subcontractor.activity.api.Retro;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PostRqEditActivityTest extends AppTest {

    /**
     * Returns one of View.VISIBLE, INVISIBLE or GONE for the view with that id.
     */
    private static int shown(PostRqEditActivity edit, int id) {
        return edit.findViewById(id).getVisibility();
    }

    /**
     * The screen marks itself busy with FLAG_NOT_TOUCHABLE on its window; a nonzero AND with the
     * flags means touches are ignored.
     */
    private static boolean blocked(Activity a) {
        return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0;
    }

    /**
     * The extra "1" is the same id later passed to messagesectionDetails to read the stored post
     * back.
     */
    private static Intent post() {
        return new Intent(RuntimeEnvironment.getApplication(), PostRqEditActivity.class).putExtra("user_idd", "1");
    }

    /** The seeded post 1 in the form, its PDF fetched. */
    private static PostRqEditActivity loaded() {
        loginSeededUser();
        PostRqEditActivity edit = Robolectric.buildActivity(PostRqEditActivity.class, post()).setup().get();
        View form = edit.getWindow().getDecorView();
        // The title proves the post has loaded; the PDF gallery row is awaited separately, so
        // tests start only once both are in.
        await(() -> "Double storey family home".equals(text(form, R.id.title_pq_edit)));
        await(() -> rows(edit.findViewById(R.id.pr_edit_gallery_pdf_recylerview)) == 1);
        return edit;
    }

    @Test
    public void theStoredPostFillsTheFormAndTheChangesAreSaved() throws Exception {
        PostRqEditActivity edit = loaded();
        assertEquals("3100000", text(edit.getWindow().getDecorView(), R.id.cost_range_end_edit));
        assertEquals(2, rows(edit.findViewById(R.id.aoi_pro_recyler_edit)));
        assertEquals(2, rows(edit.findViewById(R.id.pr_edit_recylerview)));

        // Inactive, then Active again: only the "active" icon that is on shows
        tap(edit, R.id.deactive_status_lay_edit);
        tap(edit, R.id.active_status_layout_edit);
        assertEquals(View.VISIBLE, shown(edit, R.id.active_status_on_edit));
        assertEquals(View.GONE, shown(edit, R.id.active_status_off_edit));
        assertEquals(View.GONE, shown(edit, R.id.deactive_status_on_edit));
        assertEquals(View.VISIBLE, shown(edit, R.id.deactive_status_off_edit));

        // Leaves the status Inactive, which the Posts passed on must carry.
        tap(edit, R.id.deactive_status_lay_edit);
        ((EditText) edit.findViewById(R.id.title_pq_edit)).setText("Double storey home with pool");
        tap(edit, R.id.save_pq_edit_button);
        // Saving first asks for confirmation in an AlertDialog; its positive button goes ahead.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running what is queued on the main looper lets the save's follow-up start the next
        // activity.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = nextStarted(edit);
        assertEquals(BidsideActivity.class.getName(), next.getComponent().getClassName());
        // back from there, the form takes touches again
        assertEquals(View.GONE, shown(edit, R.id.avi_edit));
        assertFalse(blocked(edit));
        Posts posts = (Posts) next.getSerializableExtra("posts");
        assertEquals("Double storey home with pool", posts.getTitle());
        assertEquals("Inactive", posts.getStatus());
        // Reads the server's copy directly, so the check covers what was stored and not only the
        // extra handed to the next screen.
        DataPostEditModel stored = Retro.Companion.ApiService().messagesectionDetails("1", "post").execute().body().getData();
        assertEquals(3, stored.getImages().size());
        assertEquals(2, stored.getAoi().size());
    }

    /** The post answered with an error status, opened with an empty area list: the error shows and the form takes touches. */
    @Test
    public void errorAnswerAndAnEmptyAreaList() {
        loginSeededUser();
        // Set before the activity starts, so the load of the post itself gets the error answer.
        serverAnswersErrors();
        PostRqEditActivity edit = Robolectric.buildActivity(PostRqEditActivity.class,
                post().putExtra("selectedAoiList", new ArrayList<AoiDescModelData>())).setup().get();
        await(() -> "Error".equals(latestToast()));
        assertEquals(View.GONE, shown(edit, R.id.avi_edit));
        assertFalse(blocked(edit));
    }

    /** A save answered with an error, then saved again with a new picture and costs past the int range: each file goes once. */
    @Test
    public void saveAgainAfterAFailedSave() throws Exception {
        PostRqEditActivity edit = loaded();
        // Writes a real 64 by 48 PNG into the app's files so the picker result points at a
        // readable image.
        File picture = new File(edit.getFilesDir(), "site.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(edit, R.id.browser_get_image_edit);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the choice dialog starts a picker for a result; its answer returns the path
        // list under "selector_results".
        shadowOf(choice.getListView()).performItemClick(1);
        shadowOf(edit).receiveResult(nextStarted(edit), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selector_results", new ArrayList<>(List.of(picture.getPath()))));
        ((EditText) edit.findViewById(R.id.cost_range_start_edit)).setText("3000000000");
        ((EditText) edit.findViewById(R.id.cost_range_end_edit)).setText("4500000000");

        // The first save gets an error; the wait then needs both the toast and the window taking
        // touches again.
        serverAnswersErrors();
        tap(edit, R.id.save_pq_edit_button);
        await(() -> "Error".equals(latestToast()) && !blocked(edit));
        // Points the "buildapp.server" property at the running test server's base URL before the
        // second save.
        System.setProperty("buildapp.server", server.baseUrl());
        tap(edit, R.id.save_pq_edit_button);
        // A dialog other than the image choice shows the second save has moved on.
        await(() -> ShadowDialog.getLatestDialog() != choice);
        DataPostEditModel stored = Retro.Companion.ApiService().messagesectionDetails("1", "post").execute().body().getData();
        assertEquals(2, stored.getImages().size());
        assertEquals("4500000000", stored.getCost_to());
    }

    /** A stored picture that can't be fetched at save: the error shows and the form takes touches. */
    @Test
    public void storedPictureThatFailsToLoad() throws Exception {
        PostRqEditActivity edit = loaded();
        // Stopping the server and clearing both Glide caches leaves no copy of the stored picture
        // to load at save.
        server.stop();
        // Glide's clearDiskCache must not run on the main thread, so it runs on its own thread and
        // is joined before going on.
        Thread clear = new Thread(() -> Glide.get(edit).clearDiskCache());
        clear.start();
        clear.join();
        // clearMemory, unlike the disk cache, must run on the main thread.
        Glide.get(edit).clearMemory();
        tap(edit, R.id.save_pq_edit_button);
        await(() -> "Error".equals(latestToast()));
        assertEquals(View.GONE, shown(edit, R.id.avi_edit));
        assertFalse(blocked(edit));
    }
}
