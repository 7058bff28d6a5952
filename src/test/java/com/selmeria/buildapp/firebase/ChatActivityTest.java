/*
 * Exercises one-to-one chat between the seeded user, whose id is tender1, and a partner id made
 * unique per test with System.nanoTime, so each test begins with an empty conversation. chat
 * builds ChatActivity with the extras the partner list passes. send types into the message field
 * and clicks send. shown reads the message text of each row on screen. stored reads one value from
 * Firebase once. The partner's side is checked by switching the SessionManager login to the
 * partner and opening a chat back to tender1, which must read the same conversation.
 */
package com.selmeria.buildapp.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.selmeria.buildapp.AppTest;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.util.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatActivityTest extends AppTest {

    /** Opened as ChatFragment opens it for a partner row. */
    private static ActivityController<ChatActivity> chat(String friendId, String friendName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        if (friendId != null) intent.putExtra("friend_id", friendId);
        intent.putExtra("friend_name", friendName).putExtra("friend_image", "").putExtra("user_type", "contractor");
        return Robolectric.buildActivity(ChatActivity.class, intent).setup();
    }

    private static ChatActivity open(String friendId, String friendName) {
        return chat(friendId, friendName).get();
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText(text);
        chat.findViewById(R.id.buttonSend).performClick();
    }

    /** The message texts on screen, top to bottom. */
    private static List<String> shown(ChatActivity chat) {
        RecyclerView rv = chat.findViewById(R.id.rv_chat);
        List<String> texts = new ArrayList<>();
        // Walks the RecyclerView's attached children, not the adapter's items, so only rows laid
        // out on screen are read.
        for (int i = 0; i < rv.getChildCount(); i++) texts.add(text(rv.getChildAt(i), R.id.tv_message));
        return texts;
    }

    private static Object stored(String path) {
        // Slot 0 holds the value read and slot 1 whether the callback has run. An array lets the
        // anonymous listener write them, and the separate flag tells a stored null apart from no
        // answer yet.
        Object[] value = {null, false};
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                value[1] = true;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // onCancelled sets no flag, so only a delivered value ends this wait.
        await(() -> (Boolean) value[1]);
        return value[0];
    }

    @Test
    public void textsFromAShowInOrderForAAndForBAndNotifyB() {
        String b = "partner" + System.nanoTime();
        loginSeededUser();
        ChatActivity a = open(b, "Partner B");
        // Leading and trailing spaces must be trimmed from the stored text, and the field must be
        // cleared after sending.
        send(a, "  Hello there ");
        assertEquals("", ((EditText) a.findViewById(R.id.editTextMessage)).getText().toString());
        send(a, "Second");
        await(() -> shown(a).size() == 2);
        assertEquals(Arrays.asList("Hello there", "Second"), shown(a));

        // Each send posts one notification, so there are two posts. Their order is not checked,
        // which is why the texts go into a set.
        await(() -> server.notifyPosts().size() == 2);
        Set<String> texts = new HashSet<>();
        for (Map<String, String> post : server.notifyPosts()) {
            assertEquals(b, post.get("receiver_id"));
            assertEquals("tender1", post.get("sender_id"));
            assertEquals("contractor", post.get("receiver_type"));
            texts.add(post.get("msg"));
        }
        assertEquals(Set.of("Hello there", "Second"), texts);

        // Replaces the session with one for partner b, so the chat opened back to tender1 reads
        // the conversation from the other side.
        new SessionManager(a).createLogin("9", b, "b@example.com", "Partner B", "0820000000", "", true);
        ChatActivity other = open("tender1", "Demo User");
        await(() -> shown(other).size() == 2);
        assertEquals(Arrays.asList("Hello there", "Second"), shown(other));
    }

    @Test
    public void blankTextOrNoPartnerSendsNothing() {
        String b = "partner" + System.nanoTime();
        loginSeededUser();
        ChatActivity chat = open(b, "Partner B");
        send(chat, "   ");
        // Runs pending main-looper tasks so that anything the click queued has happened before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("   ", ((EditText) chat.findViewById(R.id.editTextMessage)).getText().toString());
        // Whitespace only: the field keeps its text, nothing is stored under
        // user-messages/tender1/<partner>, and the list stays empty.
        assertNull(stored("user-messages/tender1/" + b));
        assertTrue(shown(chat).isEmpty());

        // Without friend_id, the screen shows a toast and posts no notification.
        open(null, "Nobody");
        assertEquals("Friend ID is null", latestToast());
        assertTrue(server.notifyPosts().isEmpty());
    }

    @Test
    public void emojiButtonOpensThePopupWithTheKeyboardAndClosesIt() {
        loginSeededUser();
        ChatActivity chat = open("partner" + System.nanoTime(), "Partner B");
        chat.findViewById(R.id.addMessageImageView).performClick();
        // the popup opens once the soft keyboard is up: the keyboard reports its height as an inset
        chat.getWindow().getDecorView().dispatchApplyWindowInsets(
                new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, 0, 0, 900)).build());
        // Moves the looper 300 ms forward so tasks posted after the inset change run before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(chat.getEmojiPopup().isShowing());

        // A second tap on the same button closes the popup.
        chat.findViewById(R.id.addMessageImageView).performClick();
        assertFalse(chat.getEmojiPopup().isShowing());
    }

    @Test
    public void aPickedImageIsSentWithTheTextAndShownOnBothSides() throws Exception {
        String b = "partner" + System.nanoTime();
        loginSeededUser();
        ChatActivity a = open(b, "Partner B");
        File photo = new File(a.getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 4x4 JPEG is written so the picked file has content whose length can be
            // compared after sending.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ((EditText) a.findViewById(R.id.editTextMessage)).setText("The site");
        // Delivers request code 2 straight to the activity with the file's URI as data. The text
        // already typed goes out with it as one textimage message.
        a.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        await(() -> shown(a).size() == 1);
        assertEquals("textimage", a.getMessageList().get(0).getType());
        // The stored image URL must point to a file whose length equals the photo's.
        assertEquals(photo.length(), new File(Uri.parse(a.getMessageList().get(0).getImageUrl()).getPath()).length());

        new SessionManager(a).createLogin("9", b, "b@example.com", "Partner B", "0820000000", "", true);
        ChatActivity other = open("tender1", "Demo User");
        await(() -> shown(other).size() == 1);
        assertEquals(Arrays.asList("The site"), shown(other));
        RecyclerView rv = other.findViewById(R.id.rv_chat);
        // On the partner's side, the row shows its image card as well as the text.
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.cv_image).getVisibility());
    }

    @Test
    public void aClosedChatHearsNoMoreMessages() {
        String b = "partner" + System.nanoTime();
        loginSeededUser();
        ActivityController<ChatActivity> closed = chat(b, "Partner B");
        // This first chat goes through pause, stop and destroy before any message exists.
        closed.pause().stop().destroy();
        ChatActivity a = open(b, "Partner B");
        send(a, "After");
        await(() -> shown(a).size() == 1);
        // The destroyed activity's list stays empty after a new message arrives, so it must no
        // longer be receiving updates.
        assertTrue(closed.get().getMessageList().isEmpty());
    }
}
