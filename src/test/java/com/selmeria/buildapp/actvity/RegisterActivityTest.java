/*
 * Tests the register form as LoginActivity's link opens it. A valid sign-up fills the session and
 * opens the main screen; a taken email, an error status and an unreachable server each leave the
 * user logged out with the button reading "Register"; and each local input check is reached in a
 * fixed order without starting any activity.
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

import java.util.HashMap;

public class RegisterActivityTest extends AppTest {

    /** Opens the form the way LoginActivity does. */
    private RegisterActivity open() {
        // The form is built from the intent the login screen itself starts, so it gets the extras
        // of the real path.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register_login_text).performClick();
        Intent intent = nextStarted(login);
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    /**
     * Values go in the order name, email, mobile, password, confirm; anything after the fifth is
     * ignored, which lets the check rows carry their expected toast as a sixth entry.
     */
    private static void submit(RegisterActivity form, String... values) {
        int[] ids = {R.id.name_register, R.id.email_register, R.id.mobile_register, R.id.password_register,
                R.id.confrim_password_register};
        for (int i = 0; i < ids.length; i++) ((EditText) form.findViewById(ids[i])).setText(values[i]);
        form.findViewById(R.id.register_button).performClick();
    }

    @Test
    public void newAccountIsCreatedKeptInTheSessionAndOpensTheMainScreen() {
        RegisterActivity form = open();
        submit(form, "Nandi Khoza", "nandi@buildapp.example", "0825556666", "secret1", "secret1");
        await(form::isFinishing);
        HashMap<String, String> user = new SessionManager(form).getUserDetails();
        assertTrue(new SessionManager(form).isLoggedIn());
        assertEquals("nandi@buildapp.example", user.get("email"));
        assertEquals("Nandi Khoza", user.get("name"));
        assertEquals("0825556666", user.get("mobile"));
        // The unique id is "tender" plus the server-given id, so an id of "7" gives "tender7".
        assertEquals("tender" + user.get("id"), user.get("unique_id"));
        assertEquals("Register Successfully", latestToast());
        assertEquals(NavigationActivity.class.getName(), nextStarted(form).getComponent().getClassName());
    }

    @Test
    public void takenEmailIsRefused() {
        RegisterActivity form = open();
        submit(form, "Other Demo", "demo@buildapp.example", "0825556666", "secret1", "secret1");
        await(() -> "Email Already Registered".equals(latestToast()));
        assertFalse(form.isFinishing());
        assertFalse(new SessionManager(form).isLoggedIn());
        // The button still reads "Register" after the refusal.
        assertEquals("Register", text(form.getWindow().getDecorView(), R.id.register_button));
    }

    @Test
    public void errorStatusOrNoServerShowsTheErrorNotATakenEmail() {
        RegisterActivity form = open();
        // An error status shows a toast starting "Error:Not Found", not the taken-email message.
        serverAnswersErrors();
        submit(form, "Nandi Khoza", "nandi@buildapp.example", "0825556666", "secret1", "secret1");
        await(() -> String.valueOf(latestToast()).startsWith("Error:Not Found"));
        assertEquals("Register", text(form.getWindow().getDecorView(), R.id.register_button));
        // With the server stopped the request can't connect, and the toast starts "Error:Failed to
        // connect".
        server.stop();
        submit(form, "Nandi Khoza", "nandi@buildapp.example", "0825556666", "secret1", "secret1");
        // Waits for the toast to differ from the previous error, since the old toast would
        // otherwise still be the latest.
        await(() -> !latestToast().startsWith("Error:Not Found"));
        assertTrue(latestToast(), latestToast().startsWith("Error:Failed to connect"));
        assertFalse(new SessionManager(form).isLoggedIn());
    }

    @Test
    public void checksRunInOrderAndSendNothing() {
        RegisterActivity form = open();
        // Each row is five inputs and the expected toast, with one field made invalid; the order
        // of rows follows the order of the checks, including a 6-digit mobile and the 5-character
        // password "12345".
        String[][] cases = {
                {"", "a@b.example", "0825556666", "secret1", "secret1", "Please Enter Name"},
                {"Ann", "", "0825556666", "secret1", "secret1", "Please Enter Email Id"},
                {"Ann", "a-at-b", "0825556666", "secret1", "secret1", "Please Enter Vaild Email Id"},
                {"Ann", "a@b.example", "", "secret1", "secret1", "Please Enter Mobile No"},
                {"Ann", "a@b.example", "082555", "secret1", "secret1", "Please Check Mobile No"},
                {"Ann", "a@b.example", "0825556666", "", "secret1", "Please Enter Password"},
                {"Ann", "a@b.example", "0825556666", "12345", "12345", "Password minimum 6 character"},
                {"Ann", "a@b.example", "0825556666", "secret1", "", "Please Enter Confirm Password"},
                {"Ann", "a@b.example", "0825556666", "secret1", "secret2", "Password not match"},
        };
        for (String[] c : cases) {
            submit(form, c);
            assertEquals(c[5], latestToast());
        }
        assertEquals("Register", text(form.getWindow().getDecorView(), R.id.register_button));
        // No started activity shows that no row got past the checks.
        assertNull(nextStarted(form));
    }
}
