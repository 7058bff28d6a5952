/*
 * Checks the forgot-password screen as it is reached from the login screen. The cases are a
 * registered email, an unknown email, an error status, no server at all, and input that is
 * rejected before any request is sent. Each case submits through submit and then reads the toast,
 * the button text, and whether the screen finished.
 */
package com.selmeria.buildapp.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.selmeria.buildapp.AppTest;
import com.selmeria.buildapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ForgetPasswordActivityTest extends AppTest {

    /** Opens the screen the way LoginActivity does and submits the email. */
    private ForgetPasswordActivity submit(String email) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_password_login).performClick();
        // Built from the intent the login screen started, so the screen gets exactly the extras
        // that the link sends.
        ForgetPasswordActivity forgot = Robolectric.buildActivity(ForgetPasswordActivity.class, nextStarted(login)).setup().get();
        assertEquals("Forgot Password", text(forgot.getWindow().getDecorView(), R.id.custom_toolbar_header));
        ((EditText) forgot.findViewById(R.id.email_password_change)).setText(email);
        forgot.findViewById(R.id.submit_forget).performClick();
        return forgot;
    }

    @Test
    public void registeredEmailShowsTheServersMessageAndOpensLogin() {
        ForgetPasswordActivity forgot = submit("demo@buildapp.example");
        // Finishing is the sign of a successful answer. The toast and the started login intent are
        // checked only after that.
        await(forgot::isFinishing);
        assertEquals("A password reset link has been sent to demo@buildapp.example", latestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted(forgot).getComponent().getClassName());
    }

    @Test
    public void unknownEmailIsNotRegistered() {
        ForgetPasswordActivity forgot = submit("nobody@buildapp.example");
        await(() -> "Email not Registered".equals(latestToast()));
        assertFalse(forgot.isFinishing());
        // After the refusal the button reads Submit again, so the user can send once more.
        assertEquals("Submit", text(forgot.getWindow().getDecorView(), R.id.submit_forget));
    }

    @Test
    public void errorStatusOrNoServerShowsTheErrorAndRestoresTheButton() {
        serverAnswersErrors();
        ForgetPasswordActivity forgot = submit("demo@buildapp.example");
        await(() -> String.valueOf(latestToast()).startsWith("Error:Not Found"));
        assertEquals("Submit", text(forgot.getWindow().getDecorView(), R.id.submit_forget));
        // With the server stopped, the second tap cannot connect, which gives a different message
        // from the error status.
        server.stop();
        forgot.findViewById(R.id.submit_forget).performClick();
        // The earlier toast stays the latest one until the new toast shows, so the wait is for its
        // text to change.
        await(() -> !latestToast().startsWith("Error:Not Found"));
        assertTrue(latestToast(), latestToast().startsWith("Error:Failed to connect"));
        assertFalse(forgot.isFinishing());
    }

    @Test
    public void emptyThenMalformedEmailSendNothing() {
        ForgetPasswordActivity forgot = submit("");
        assertEquals("Enter Email", latestToast());
        ((EditText) forgot.findViewById(R.id.email_password_change)).setText("demo-at-example");
        forgot.findViewById(R.id.submit_forget).performClick();
        assertEquals("Invalid Email", latestToast());
        // Both inputs are refused on the spot: the toasts are there without waiting, and no screen
        // is started.
        assertNull(nextStarted(forgot));
        assertTrue(text(forgot.getWindow().getDecorView(), R.id.submit_forget).length() > 0);
    }
}
