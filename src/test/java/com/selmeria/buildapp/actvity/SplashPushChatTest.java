/*
 * Launches the splash with the extras a push notification carries and checks that it forwards to
 * the chat with the sender those extras name. The user logs in first. After 1500 ms of looper time
 * the splash finishes, and the intent it started names ChatActivity with notification_id passed on
 * as friend_id. That same intent then opens the chat, whose toolbar must show notification_name.
 */
package com.selmeria.buildapp.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.selmeria.buildapp.AppTest;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.firebase.ChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class SplashPushChatTest extends AppTest {

    @Test
    public void pushExtrasOpenTheChatWithThatPartner() {
        loginSeededUser();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("pushnotification", "1").putExtra("notification_id", "114")
                .putExtra("notification_name", "Marius du Toit").putExtra("notification_image", "")
                .putExtra("notification_type", "contractor");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, push).setup().get();
        // 1500 ms is the upper bound of the splash delay that SplashActivityTest pins down, so the
        // forward has happened by this point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(splash.isFinishing());
        Intent next = nextStarted(splash);
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("114", next.getStringExtra("friend_id"));

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
        assertEquals("Marius du Toit", text(chat.getWindow().getDecorView(), R.id.toolbar_name_chat));
    }
}
