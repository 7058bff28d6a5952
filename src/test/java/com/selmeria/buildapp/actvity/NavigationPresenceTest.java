/*
 * Checks that opening the main navigation screen for a logged-in user writes a presence record
 * under "users/<unique id>" in the Firebase database and posts the device push token to the test
 * server. The test logs in through SessionManager, builds the activity, then polls both the
 * database and the server's recorded tokens.
 */
package com.selmeria.buildapp.actvity;

import static org.junit.Assert.assertEquals;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.selmeria.buildapp.AppTest;
import com.selmeria.buildapp.util.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class NavigationPresenceTest extends AppTest {

    @Test
    public void startWritesPresenceAndPostsThePushToken() {
        // The nanoTime suffix gives each run its own database key, so a record left by an earlier
        // run can't satisfy the wait below.
        String me = "tender" + System.nanoTime();
        new SessionManager(RuntimeEnvironment.getApplication())
                .createLogin("1", me, "demo@buildapp.example", "Demo User", "0821234567", "", true);
        Robolectric.buildActivity(NavigationActivity.class).setup();

        // A one-element array lets the anonymous listener hand the value back, since it can only
        // capture effectively final locals.
        Object[] user = {null};
        FirebaseDatabase.getInstance().getReference("users").child(me).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                user[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The read is answered asynchronously; onCancelled leaves the slot null, so a cancelled
        // read makes this wait fail rather than pass.
        await(() -> user[0] != null);
        Map<?, ?> presence = (Map<?, ?>) user[0];
        assertEquals("Demo User", presence.get("name"));
        assertEquals("demo@buildapp.example", presence.get("email"));
        assertEquals("active", presence.get("status"));

        await(() -> !server.tokens().isEmpty());
        Map<String, String> token = server.tokens().get(0);
        // The posted token must be the same instance token the app reads, and its type is the
        // "tender" prefix of the unique id.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), token.get("token_id"));
        assertEquals(me, token.get("user_id"));
        assertEquals("tender", token.get("type"));
    }
}
