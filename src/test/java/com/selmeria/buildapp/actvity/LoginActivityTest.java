/*
 * Logs in through the login form with the seeded account, with a wrong password, and with a
 * malformed email. Each case then checks the session, the toast and the next screen.
 */
package com.selmeria.buildapp.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.selmeria.buildapp.AppTest;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.util.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends AppTest {

    private LoginActivity fill(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email_login)).setText(email);
        ((EditText) login.findViewById(R.id.password_login)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    @Test
    public void seededUserLogsInAndOpensTheMainScreen() {
        LoginActivity login = fill("demo@buildapp.example", "demo1234");
        // Finishing marks a successful login. After it, the session holds the user's unique_id and
        // the main screen is the next one started.
        await(login::isFinishing);
        assertTrue(new SessionManager(login).isLoggedIn());
        assertEquals("tender1", new SessionManager(login).getUserDetails().get("unique_id"));
        Intent next = nextStarted(login);
        assertEquals(NavigationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersWord() {
        LoginActivity login = fill("demo@buildapp.example", "wrong");
        // Waits for whichever toast comes first, then requires it to be the server's refusal text.
        await(() -> latestToast() != null);
        assertEquals("Invalid Password", latestToast());
        assertFalse(login.isFinishing());
        assertFalse(new SessionManager(login).isLoggedIn());
    }

    @Test
    public void malformedEmailSendsNothing() {
        LoginActivity login = fill("demo-at-example", "demo1234");
        // The email is refused before any request is sent, so the toast is already there and no
        // screen is started.
        assertEquals("Please Enter Valid Email Id", latestToast());
        assertNull(nextStarted(login));
    }
}
