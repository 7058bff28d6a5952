/*
 * Checks the chat tab of the message screen. It covers which partners are listed, how their
 * presence from the Firebase users node is shown, and which extras a tap sends to ChatActivity.
 * Presence is written into users/<market_user_id> before the screen opens, and the list reads it
 * from there. The last test edits ChatListAdapter's list and calls onBindViewHolder directly,
 * reproducing a holder recycled to another row while presence is still on its way.
 */
package com.selmeria.buildapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.selmeria.buildapp.AppTest;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.actvity.NavigationActivity;
import com.selmeria.buildapp.adapter.ChatListAdapter;
import com.selmeria.buildapp.firebase.ChatActivity;
import com.selmeria.buildapp.model.ChatCommonData;

import org.junit.Test;

import java.util.Map;

public class ChatFragmentTest extends AppTest {

    /** The row of the chat list that shows this name, or null. */
    private static View row(NavigationActivity nav, String name) {
        // Scans only the attached rows and tolerates a list that is not inflated yet, returning
        // null until a row with the name is shown.
        RecyclerView list = nav.findViewById(R.id.chat_list_recylerview);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.chat_list_name).equals(name)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void chatTabListsPartnersWithPresenceAndATapOpensTheChat() {
        // the partners' own app keeps their presence under users/<market_user_id>
        DatabaseReference users = FirebaseDatabase.getInstance().getReference("users");
        // Partner 114 is active now. Partner 106 went inactive with last_seen 5 × 60000 = 300000
        // ms back, which its row must show as "5 minutes ago".
        users.child("114").updateChildren(Map.of("status", "active"));
        users.child("106").updateChildren(Map.of("status", "inactive", "last_seen", System.currentTimeMillis() - 5 * 60_000L));
        NavigationActivity nav = mainScreen();
        nav.findViewById(R.id.message_bottom).performClick();
        loaded(nav, R.id.shimmer_post_bid);
        nav.findViewById(R.id.chat_lay).performClick();
        // Presence arrives after the rows, so the wait covers both the offline partner's time and
        // the online partner's active marker before anything is read.
        await(() -> row(nav, "Ravi Naidoo") != null
                && row(nav, "Ravi Naidoo").findViewById(R.id.chat_list_time).getVisibility() == View.VISIBLE
                && row(nav, "Marius du Toit").findViewById(R.id.chat_list_active).getVisibility() == View.VISIBLE);
        assertEquals(4, ((ViewGroup) nav.findViewById(R.id.chat_list_recylerview)).getChildCount());
        assertEquals("5 minutes ago", text(row(nav, "Ravi Naidoo"), R.id.chat_list_time));
        // The offline partner shows the time but no dot; the online partner shows the dot.
        assertEquals(View.GONE, row(nav, "Ravi Naidoo").findViewById(R.id.chat_list_active_dot).getVisibility());
        assertEquals(View.VISIBLE, row(nav, "Marius du Toit").findViewById(R.id.chat_list_active_dot).getVisibility());

        row(nav, "Marius du Toit").performClick();
        // The tap passes the partner's id, name and user type as the extras ChatActivity reads.
        Intent next = nextStarted(nav);
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("114", next.getStringExtra("friend_id"));
        assertEquals("Marius du Toit", next.getStringExtra("friend_name"));
        assertEquals("contractor", next.getStringExtra("user_type"));
    }

    /** The chat tab's view made anew (the same fragment) asks again and lists each partner once. */
    @Test
    public void theSameTabShownAgainListsEachPartnerOnce() {
        NavigationActivity nav = mainScreen();
        tap(nav, R.id.message_bottom);
        loaded(nav, R.id.shimmer_post_bid);
        tap(nav, R.id.chat_lay);
        loaded(nav, R.id.shimmer_chat_list);
        Fragment chat = MessageFragmentTest.tab(nav);
        FragmentManager tabs = chat.getFragmentManager();
        // Detaching and reattaching the same fragment destroys and rebuilds its view but keeps the
        // fragment, so the list request runs again on the state it kept. Duplicated partners would
        // show as more than 4 rows.
        tabs.beginTransaction().detach(chat).commitNow();
        tabs.beginTransaction().attach(chat).commitNow();
        loaded(nav, R.id.shimmer_chat_list);
        assertEquals(4, rows(nav.findViewById(R.id.chat_list_recylerview)));
    }

    @Test
    public void aRowBoundToAnotherPartnerShowsOnlyThatPartner() {
        FirebaseDatabase.getInstance().getReference("users").child("114").updateChildren(Map.of("status", "active"));
        NavigationActivity nav = mainScreen();
        nav.findViewById(R.id.message_bottom).performClick();
        loaded(nav, R.id.shimmer_post_bid);
        nav.findViewById(R.id.chat_lay).performClick();
        await(() -> row(nav, "Marius du Toit") != null
                && row(nav, "Marius du Toit").findViewById(R.id.chat_list_active).getVisibility() == View.VISIBLE);
        RecyclerView list = nav.findViewById(R.id.chat_list_recylerview);
        ChatListAdapter adapter = (ChatListAdapter) list.getAdapter();
        // Appends a fifth entry at position 4. The test takes it to have no photo and no presence.
        adapter.getList().add(new ChatCommonData("", "no-presence", "No Photo", "labour", "u1"));
        ChatListAdapter.ViewHolder holder = (ChatListAdapter.ViewHolder) list.getChildViewHolder(row(nav, "Marius du Toit"));
        int marius = holder.getAdapterPosition();
        ImageView photo = holder.itemView.findViewById(R.id.chat_list_profile);
        // A red drawable marks the old photo, so the check can tell whether the placeholder was
        // set anew.
        photo.setImageDrawable(new ColorDrawable(Color.RED));

        // scrolled: the holder is bound to a partner with no photo and no presence
        adapter.onBindViewHolder(holder, 4);
        idle();
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.chat_list_active).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.chat_list_active_dot).getVisibility());
        // The photo must now come from R.drawable.userplace, not keep the red drawable.
        assertEquals(R.drawable.userplace, shadowOf(photo.getDrawable()).getCreatedFromResId());

        // rebound before the first partner's presence has come: it doesn't land on the new row
        adapter.onBindViewHolder(holder, marius);
        adapter.onBindViewHolder(holder, 4);
        // idle lets any pending presence callback run. The dot must stay GONE, so presence
        // requested for the earlier bind must not show on this row.
        idle();
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.chat_list_active_dot).getVisibility());
    }
}
