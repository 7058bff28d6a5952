/*
 * Tests of the notifications tab when it has nothing to list. One test covers a server restarted
 * on a seed whose notification list is empty. Another covers an error status and then a stopped
 * server, and another an answer that arrives after the tab was left. The last detaches and
 * re-attaches the same fragment. Each test opens the tab from the main screen and waits for its
 * progress bar before checking the empty text or the row count.
 */
package com.selmeria.buildapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.actvity.NavigationActivity;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import backend.BackendServer;

/** The notifications tab with none to show (the list itself: NavigationActivityTest's notify case). */
public class NotificationBottomFragmentTest extends ScreenTest {

    @Test
    public void noneShowsTheEmptyText() throws Exception {
        // Reads the seed from a path relative to the working directory and replaces only its
        // notifications array with an empty one; the rest of the seed stays as it is.
        JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/server/seed.json"))).getAsJsonObject();
        seed.add("notifications", new JsonArray());
        // Written to a temp file so the shared seed file is not changed; deleteOnExit removes the
        // temp file when the JVM ends.
        Path empty = Files.createTempFile("seed", ".json");
        Files.writeString(empty, seed.toString());
        empty.toFile().deleteOnExit();
        // The running server is replaced by one built on the empty seed. Its base URL goes into
        // buildapp.server so the app talks to the new server, not the stopped one.
        server.stop();
        server = BackendServer.start(0, empty);
        System.setProperty("buildapp.server", server.baseUrl());

        NavigationActivity nav = mainScreen();
        tap(nav, R.id.notification_bottom_lay);
        loaded(nav, R.id.notification_bottom_progress_bar);
        assertEquals(View.VISIBLE, nav.findViewById(R.id.no_notification_text).getVisibility());
        // Zero rows, together with the visible empty text, is the expected empty state.
        assertEquals(0, rows(nav.findViewById(R.id.notification_recylerview)));
    }

    @Test
    public void anErrorStatusOrNoServerStopsTheSpinnerAndShowsTheEmptyText() {
        NavigationActivity nav = mainScreen();
        // Set after mainScreen, so the home screen loads normally and only the tab's request meets
        // the error status.
        serverAnswersErrors();
        tap(nav, R.id.notification_bottom_lay);
        loaded(nav, R.id.notification_bottom_progress_bar);
        assertEquals(View.VISIBLE, nav.findViewById(R.id.no_notification_text).getVisibility());

        // Next, with no server at all. Home is tapped first so that opening the tab again sends a
        // new request.
        server.stop();
        tap(nav, R.id.home_bottom);
        tap(nav, R.id.notification_bottom_lay);
        loaded(nav, R.id.notification_bottom_progress_bar);
        assertEquals(View.VISIBLE, nav.findViewById(R.id.no_notification_text).getVisibility());
    }

    @Test
    public void anAnswerAfterLeavingIsDropped() {
        NavigationActivity nav = mainScreen();
        // The hold keeps the tab's request pending while the user goes home. The answer is
        // released only once the tab is no longer shown, and home's shimmer must still finish.
        server.hold();
        tap(nav, R.id.notification_bottom_lay);
        tap(nav, R.id.home_bottom);
        releaseHeld();
        loaded(nav, R.id.shimmer_top);
    }

    /** The tab's view made anew (the same fragment) lists each notification once. */
    @Test
    public void theSameTabShownAgainListsEachNotificationOnce() {
        NavigationActivity nav = mainScreen();
        tap(nav, R.id.notification_bottom_lay);
        loaded(nav, R.id.notification_bottom_progress_bar);
        // Rows counted after the first load. The count must be positive, or the equality below
        // would prove nothing.
        int shown = rows(nav.findViewById(R.id.notification_recylerview));
        assertTrue(shown > 0);
        FragmentManager fm = nav.getSupportFragmentManager();
        Fragment tab = fm.findFragmentById(R.id.framelayout);
        // Detach and attach with commitNow keep the same fragment instance but rebuild its view,
        // so the list loads a second time. An unchanged count shows the rows were not added to the
        // earlier ones.
        fm.beginTransaction().detach(tab).commitNow();
        fm.beginTransaction().attach(tab).commitNow();
        loaded(nav, R.id.notification_bottom_progress_bar);
        assertEquals(shown, rows(nav.findViewById(R.id.notification_recylerview)));
    }
}
