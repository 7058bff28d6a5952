package com.selmeria.buildapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.selmeria.buildapp.actvity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void loginKeepsTheUserAndLogoutClearsItAndOpensLogin() {
        Application app = RuntimeEnvironment.getApplication();
        SessionManager session = new SessionManager(app);
        assertFalse(session.isLoggedIn());

        session.createLogin("7", "tender7", "a@b.example", "Ann", "0821112222", "http://img/a.png", true);
        SessionManager again = new SessionManager(app);
        assertTrue(again.isLoggedIn());
        HashMap<String, String> user = again.getUserDetails();
        assertEquals("7", user.get("id"));
        assertEquals("tender7", user.get("unique_id"));
        assertEquals("Ann", user.get("name"));
        assertEquals("a@b.example", user.get("email"));
        assertEquals("0821112222", user.get("mobile"));
        assertEquals("http://img/a.png", user.get("image"));

        again.logoutUser();
        assertFalse(session.isLoggedIn());
        assertNull(session.getUserDetails().get("id"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstTimeHoldsUntilTheIntroHasBeenShownOnceAndSurvivesLogout() {
        Application app = RuntimeEnvironment.getApplication();
        SessionManager session = new SessionManager(app);
        assertTrue(session.isFirstTime());
        assertFalse(session.isFirstTime());
        session.createLogin("7", "tender7", "a@b.example", "Ann", "0821112222", "", true);
        session.logoutUser();
        assertFalse(new SessionManager(app).isFirstTime());
    }
}
