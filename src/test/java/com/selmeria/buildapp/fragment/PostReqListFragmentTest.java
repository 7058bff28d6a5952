/*
 * Tests of the My Posts tab inside the message screen. They cover the seeded user's three posts,
 * deleting one through a confirm dialog and opening one for editing. They also cover the empty
 * view after an error status, and a delete whose answer comes after the tab was left. Each test
 * reaches the tab by tapping the message button, waiting for the bid tab's shimmer and then
 * tapping post_req_lay.
 */
package com.selmeria.buildapp.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selmeria.buildapp.R;
import com.selmeria.buildapp.actvity.NavigationActivity;
import com.selmeria.buildapp.actvity.PostRqEditActivity;
import com.selmeria.marketplace.subcontractor.activity.api.Retro;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PostReqListFragmentTest extends ScreenTest {

    @Test
    public void myPostsDeleteAfterAskingAndOpenForEditing() {
        NavigationActivity nav = mainScreen();
        tap(nav, R.id.message_bottom);
        // The bid tab opens first; waiting for its load keeps its answer from arriving after the
        // switch.
        loaded(nav, R.id.shimmer_post_bid);
        tap(nav, R.id.post_req_lay);
        RecyclerView posts = nav.findViewById(R.id.pq_recylerview);
        // Three seeded posts. The count header puts two spaces before the bracket.
        await(() -> rows(posts) == 3);
        assertEquals("Posted Requirement  ( 3 )", text(nav.getWindow().getDecorView(), R.id.post_req_count));
        assertEquals("Boundary wall and paving", text(row(posts, 2), R.id.row_post_title));

        // Deletes row 2, the last of three, and confirms with yes_popup. The list drops to two
        // rows, the toast says Deleted and the header count follows.
        row(posts, 2).findViewById(R.id.row_post_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_popup).performClick();
        await(() -> rows(posts) == 2);
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals("Posted Requirement  ( 2 )", text(nav.getWindow().getDecorView(), R.id.post_req_count));
        assertEquals("Double storey family home", text(row(posts, 1), R.id.row_post_title));

        // Row 1 is now the last row; tapping it starts PostRqEditActivity with user_idd "1".
        row(posts, 1).performClick();
        Intent edit = nextStarted(nav);
        assertEquals(PostRqEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("1", edit.getStringExtra("user_idd"));
    }

    /** An error status shows the empty text; a delete answered after the tab was left is dropped. */
    @Test
    public void anErrorStatusShowsNoPostsAndALateDeleteAnswerIsDropped() throws Exception {
        NavigationActivity nav = mainScreen();
        tap(nav, R.id.message_bottom);
        loaded(nav, R.id.shimmer_post_bid);
        // Errors start only after the bid tab has loaded, so only the posts request fails: the
        // empty text shows and the count header is hidden.
        serverAnswersErrors();
        tap(nav, R.id.post_req_lay);
        loaded(nav, R.id.shimmer_post_list);
        assertEquals(View.VISIBLE, nav.findViewById(R.id.no_post_list).getVisibility());
        assertEquals(View.GONE, nav.findViewById(R.id.post_req_count).getVisibility());

        // With buildapp.server pointing at the server's base URL again, the next tap loads the
        // three posts.
        System.setProperty("buildapp.server", server.baseUrl());
        tap(nav, R.id.post_req_lay);
        RecyclerView posts = nav.findViewById(R.id.pq_recylerview);
        await(() -> rows(posts) == 3);
        row(posts, 0).findViewById(R.id.row_post_delete).performClick();
        // Held after the confirm dialog opens but before yes is clicked, so the delete request is
        // pending when the chat tab is tapped.
        server.hold();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_popup).performClick();
        tap(nav, R.id.chat_lay);
        releaseHeld();
        loaded(nav, R.id.shimmer_chat_list);
        // Asked directly through Retro after the release. Two posts left shows the server carried
        // out the delete, even though the tab dropped the answer.
        assertEquals(2, Retro.Companion.ApiService().getMessages("1", "post").execute().body().getData().size());
    }
}
