package com.selmeria.buildapp.actvity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.selmeria.buildapp.AppTest;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.model.DataPostEditModel;
import com.selmeria.buildapp.model.Posts;
import com.selmeria.marketplace.subcontractor.activity.api.Retro;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PostRqEditActivityTest extends AppTest {

    private static int shown(PostRqEditActivity edit, int id) {
        return edit.findViewById(id).getVisibility();
    }

    @Test
    public void theStoredPostFillsTheFormAndTheChangesAreSaved() throws Exception {
        loginSeededUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostRqEditActivity.class).putExtra("user_idd", "1");
        PostRqEditActivity edit = Robolectric.buildActivity(PostRqEditActivity.class, intent).setup().get();
        View form = edit.getWindow().getDecorView();
        await(() -> "Double storey family home".equals(text(form, R.id.title_pq_edit)));
        assertEquals("3100000", text(form, R.id.cost_range_end_edit));
        assertEquals(2, rows(edit.findViewById(R.id.aoi_pro_recyler_edit)));
        assertEquals(2, rows(edit.findViewById(R.id.pr_edit_recylerview)));
        RecyclerView pdfs = edit.findViewById(R.id.pr_edit_gallery_pdf_recylerview);
        await(() -> rows(pdfs) == 1);

        // Inactive, then Active again: only the "active" icon that is on shows
        tap(edit, R.id.deactive_status_lay_edit);
        tap(edit, R.id.active_status_layout_edit);
        assertEquals(View.VISIBLE, shown(edit, R.id.active_status_on_edit));
        assertEquals(View.GONE, shown(edit, R.id.active_status_off_edit));
        assertEquals(View.GONE, shown(edit, R.id.deactive_status_on_edit));
        assertEquals(View.VISIBLE, shown(edit, R.id.deactive_status_off_edit));

        tap(edit, R.id.deactive_status_lay_edit);
        ((EditText) edit.findViewById(R.id.title_pq_edit)).setText("Double storey home with pool");
        tap(edit, R.id.save_pq_edit_button);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = nextStarted(edit);
        assertEquals(BidsideActivity.class.getName(), next.getComponent().getClassName());
        Posts posts = (Posts) next.getSerializableExtra("posts");
        assertEquals("Double storey home with pool", posts.getTitle());
        assertEquals("Inactive", posts.getStatus());
        DataPostEditModel stored = Retro.Companion.ApiService().messagesectionDetails("1", "post").execute().body().getData();
        assertEquals(3, stored.getImages().size());
        assertEquals(2, stored.getAoi().size());
    }
}
