package com.selmeria.buildapp.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.selmeria.buildapp.R;
import com.selmeria.buildapp.actvity.NavigationActivity;
import com.selmeria.buildapp.actvity.PostRqEditActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PostReqListFragmentTest extends ScreenTest {

    @Test
    public void myPostsDeleteAfterAskingAndOpenForEditing() {
        NavigationActivity nav = mainScreen();
        tap(nav, R.id.message_bottom);
        loaded(nav, R.id.shimmer_post_bid);
        tap(nav, R.id.post_req_lay);
        RecyclerView posts = nav.findViewById(R.id.pq_recylerview);
        await(() -> rows(posts) == 3);
        assertEquals("Posted Requirement  ( 3 )", text(nav.getWindow().getDecorView(), R.id.post_req_count));
        assertEquals("Boundary wall and paving", text(row(posts, 2), R.id.row_post_title));

        row(posts, 2).findViewById(R.id.row_post_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_popup).performClick();
        await(() -> rows(posts) == 2);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("Posted Requirement  ( 2 )", text(nav.getWindow().getDecorView(), R.id.post_req_count));
        assertEquals("Double storey family home", text(row(posts, 1), R.id.row_post_title));

        row(posts, 1).performClick();
        Intent edit = nextStarted(nav);
        assertEquals(PostRqEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("1", edit.getStringExtra("user_idd"));
    }
}
