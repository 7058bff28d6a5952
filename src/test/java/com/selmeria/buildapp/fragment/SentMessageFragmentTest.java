/*
 * Tests of the sent-messages tab. Each of the five seeded enquiries opens the screen for its kind:
 * a pending contractor enquiry, labour and equipment requests, or a material chat. A profile
 * image, once loaded, is shown again when the same screen opens anew. The equipment and material
 * screens start a chat with a given friend_id. Binding a row for an enquiry without a photo puts
 * the placeholder back on a reused image view. sentTab brings the tab up and waits for its five
 * rows, and userplace tells whether im_project shows the placeholder.
 */
package com.selmeria.buildapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmeria.buildapp.R;
import com.selmeria.buildapp.actvity.ChatNowActivity;
import com.selmeria.buildapp.actvity.EquipmentRequestActivity;
import com.selmeria.buildapp.actvity.LabourDetailActivity;
import com.selmeria.buildapp.actvity.NavigationActivity;
import com.selmeria.buildapp.actvity.PendingMessageActivity;
import com.selmeria.buildapp.adapter.SentMessageAdapter;
import com.selmeria.buildapp.firebase.ChatActivity;
import com.selmeria.buildapp.model.SentMsgCommonData;

import org.junit.Test;

public class SentMessageFragmentTest extends ScreenTest {

    /**
     * True when im_project holds no drawable or one made from R.drawable.userplace; false means
     * some other image was loaded into it.
     */
    private static boolean userplace(Activity screen) {
        Drawable shown = ((ImageView) screen.findViewById(R.id.im_project)).getDrawable();
        return shown == null || shadowOf(shown).getCreatedFromResId() == R.drawable.userplace;
    }

    /** The sent-messages tab of the main screen, once its five enquiries show. */
    private static RecyclerView sentTab(NavigationActivity nav) {
        // The bid tab's load is awaited before switching, so its answer does not come after the
        // switch.
        tap(nav, R.id.message_bottom);
        loaded(nav, R.id.shimmer_post_bid);
        tap(nav, R.id.send_mess_layy);
        RecyclerView sent = nav.findViewById(R.id.message_recylerview);
        await(() -> rows(sent) == 5);
        return sent;
    }

    @Test
    public void eachEnquiryOpensTheScreenOfItsKind() {
        NavigationActivity nav = mainScreen();
        RecyclerView sent = sentTab(nav);
        assertEquals("Message( 5 )", text(nav.getWindow().getDecorView(), R.id.sent_message_count));

        row(sent, 0).performClick();
        // The same intent is started twice, so the second screen must show the image without
        // waiting for a new load.
        Intent first = nextStarted(nav);
        PendingMessageActivity contractor = start(PendingMessageActivity.class, first);
        await(() -> contractor.findViewById(R.id.pending_message_root).getVisibility() == View.VISIBLE);
        assertEquals("R 80000 - R 140000", text(contractor.getWindow().getDecorView(), R.id.pending_message_cost_range));
        // the profile image, once loaded, is shown again from memory when the screen opens anew
        await(() -> !userplace(contractor));
        PendingMessageActivity again = start(PendingMessageActivity.class, first);
        await(() -> again.findViewById(R.id.pending_message_root).getVisibility() == View.VISIBLE);
        assertFalse(userplace(again));

        row(sent, 1).performClick();
        Intent second = nextStarted(nav);
        // Row 1, a labour enquiry, opens EquipmentRequestActivity. Its view-profile link leads to
        // LabourDetailActivity, which must show the labourer's name.
        EquipmentRequestActivity labour = start(EquipmentRequestActivity.class, second);
        await(() -> labour.findViewById(R.id.equip_request_root).getVisibility() == View.VISIBLE);
        await(() -> !userplace(labour));
        EquipmentRequestActivity labourAgain = start(EquipmentRequestActivity.class, second);
        await(() -> labourAgain.findViewById(R.id.equip_request_root).getVisibility() == View.VISIBLE);
        assertFalse(userplace(labourAgain));
        assertEquals("Tiling of two bathrooms", text(labour.getWindow().getDecorView(), R.id.equip_req_title));
        tap(labour, R.id.equip_req_view_profile);
        LabourDetailActivity profile = start(LabourDetailActivity.class, nextStarted(labour));
        await(() -> "Mandla Cele".equals(text(profile.getWindow().getDecorView(), R.id.lb_name)));

        // Row 3, an equipment request; its start date is compared exactly as the screen formats
        // it.
        row(sent, 3).performClick();
        EquipmentRequestActivity equipment = start(EquipmentRequestActivity.class, nextStarted(nav));
        await(() -> equipment.findViewById(R.id.equip_request_root).getVisibility() == View.VISIBLE);
        assertEquals("2025-3-03", text(equipment.getWindow().getDecorView(), R.id.equip_req_start_date));
        // Chat now starts ChatActivity with friend_id 301.
        tap(equipment, R.id.equip_chat_now);
        Intent chat = nextStarted(equipment);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("301", chat.getStringExtra("friend_id"));

        // Row 4, a material enquiry, opens ChatNowActivity with quantity 24; its chat button
        // passes friend_id 401.
        row(sent, 4).performClick();
        ChatNowActivity material = start(ChatNowActivity.class, nextStarted(nav));
        await(() -> material.findViewById(R.id.chat_now_row).getVisibility() == View.VISIBLE);
        assertEquals("24", text(material.getWindow().getDecorView(), R.id.chat_now_qty));
        tap(material, R.id.chatnow_button);
        Intent supplier = nextStarted(material);
        assertEquals(ChatActivity.class.getName(), supplier.getComponent().getClassName());
        assertEquals("401", supplier.getStringExtra("friend_id"));
    }

    @Test
    public void aRowBoundToAnEnquiryWithoutPhotoShowsThePlaceholder() {
        NavigationActivity nav = mainScreen();
        RecyclerView sent = sentTab(nav);
        SentMessageAdapter adapter = (SentMessageAdapter) sent.getAdapter();
        // Adds a sixth enquiry, at index 5, made of empty strings and nulls, to the adapter's
        // list.
        adapter.getList().add(new SentMsgCommonData("199", "no photo", "", "Roof", "quote", "0", "", null, null, null));
        SentMessageAdapter.ViewHolder holder = (SentMessageAdapter.ViewHolder) sent.findViewHolderForAdapterPosition(0);
        // Row 0's image is first set to a red ColorDrawable. If binding left the image alone, the
        // check below would fail.
        holder.getProfileImage().setImageDrawable(new ColorDrawable(Color.RED));
        // Binds item 5 into row 0's holder, the way a recycled view is bound.
        adapter.onBindViewHolder(holder, 5);
        // After the bind, the image comes from R.drawable.userplace.
        assertEquals(R.drawable.userplace, shadowOf(holder.getProfileImage().getDrawable()).getCreatedFromResId());
    }
}
