/*
 * Drives the change-password screen end to end: each test logs in the seeded user, reaches the
 * screen through the profile's Password row, fills the three fields and taps Submit. A success is
 * confirmed by logging out and logging in again with the new password. A server refusal shows its
 * toast and leaves the screen open. The local checks each give one toast, and no screen is
 * started.
 */
package com.selmeria.buildapp.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.selmeria.buildapp.AppTest;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.util.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChangePasswordActivityTest extends AppTest {

    /** Opens the screen the way ProfileActivity's Password row does. */
    private ChangePasswordActivity open() {
        loginSeededUser();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.password_profile).performClick();
        // The screen is built from the intent the profile row started, so it gets the same extras
        // as in real navigation rather than a bare intent.
        return Robolectric.buildActivity(ChangePasswordActivity.class, nextStarted(profile)).setup().get();
    }

    private static void submit(ChangePasswordActivity screen, String old, String pass, String confirm) {
        ((EditText) screen.findViewById(R.id.old_password_change)).setText(old);
        ((EditText) screen.findViewById(R.id.new_password_change)).setText(pass);
        ((EditText) screen.findViewById(R.id.confrim_password_change)).setText(confirm);
        // All three fields are set before every click, so each call replaces the previous values;
        // checksRunInOrderAndSendNothing reuses one screen for all its cases.
        screen.findViewById(R.id.submit_change_password).performClick();
    }

    @Test
    public void rightOldPasswordChangesItAndTheNewOneLogsIn() {
        ChangePasswordActivity screen = open();
        submit(screen, "demo1234", "newpass9", "newpass9");
        // The change goes through the server, so the screen finishing is the sign it was accepted;
        // only then are the toast and the next screen checked.
        await(screen::isFinishing);
        assertEquals("Password changed Successfully", latestToast());
        assertEquals(NavigationActivity.class.getName(), nextStarted(screen).getComponent().getClassName());

        // Clearing the session first makes the login below depend on the new password rather than
        // on a stored user.
        new SessionManager(screen).logoutUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email_login)).setText("demo@buildapp.example");
        ((EditText) login.findViewById(R.id.password_login)).setText("newpass9");
        login.findViewById(R.id.login_button).performClick();
        await(login::isFinishing);
        // An id of "1" in the new session shows the new password logged in the seeded user.
        assertEquals("1", new SessionManager(login).getUserDetails().get("id"));
    }

    @Test
    public void wrongOldPasswordShowsTheServersMessage() {
        ChangePasswordActivity screen = open();
        submit(screen, "notmine1", "newpass9", "newpass9");
        await(() -> "Old password is incorrect".equals(latestToast()));
        // After a refusal the screen stays open and the button still reads Submit, so the user can
        // retry.
        assertFalse(screen.isFinishing());
        assertEquals("Submit", text(screen.getWindow().getDecorView(), R.id.submit_change_password));
    }

    @Test
    public void checksRunInOrderAndSendNothing() {
        ChangePasswordActivity screen = open();
        // Each row is old, new, confirm and expected toast. Each row passes every earlier check
        // and fails the next one. For example, the fifth row has an old and a new password of six
        // or more characters that are equal.
        String[][] cases = {
                {"", "newpass9", "newpass9", "Enter Old Password"},
                {"demo1", "newpass9", "newpass9", "Old Password should not be less than 6 characters"},
                {"demo1234", "", "", "Enter New Password"},
                {"demo1234", "new12", "new12", "New Password should not be less than 6 characters"},
                {"demo1234", "demo1234", "demo1234", "New and Old Password should not be same"},
                {"demo1234", "newpass9", "", "Enter Confirm Password"},
                {"demo1234", "newpass9", "newpass8", "New and Confirm Password are not same"},
        };
        for (String[] c : cases) {
            submit(screen, c[0], c[1], c[2]);
            assertEquals(c[3], latestToast());
        }
        assertEquals("Submit", text(screen.getWindow().getDecorView(), R.id.submit_change_password));
        // No case started another screen, so none of the refused submissions reached the success
        // path.
        assertNull(nextStarted(screen));
    }
}
