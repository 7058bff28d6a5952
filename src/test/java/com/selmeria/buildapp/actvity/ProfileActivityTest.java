/*
 * Covers the profile screen as the navigation drawer opens it: fields start read-only with the
 * session's values, the pen enables name and mobile but not email, and a save updates the server,
 * the session and the drawer header. The second test grants camera and storage permission, picks a
 * photo through the cropper and checks that the save uploads it.
 */
package com.selmeria.buildapp.actvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.selmeria.buildapp.AppTest;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.util.SessionManager;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ProfileActivityTest extends AppTest {

    private static EditText field(Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void savedNameReachesServerSessionAndDrawerHeaderWithoutSendingAPhoto() {
        loginSeededUser();
        NavigationActivity nav = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        // Tapping the image and then the header starts the profile screen for a result with
        // request code 202.
        nav.findViewById(R.id.image).performClick();
        nav.findViewById(R.id.header_deo).performClick();
        ShadowActivity.IntentForResult started = shadowOf(nav).getNextStartedActivityForResult();
        assertEquals(202, started.requestCode);
        // Built from the very intent the drawer started, so it carries the same extras.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, started.intent).setup().get();
        assertEquals("Demo User", field(profile, R.id.name_profiile).getText().toString());
        assertEquals("demo@buildapp.example", field(profile, R.id.email_profile).getText().toString());
        assertEquals("0821234567", field(profile, R.id.mobileno_profile).getText().toString());
        assertFalse(field(profile, R.id.name_profiile).isEnabled());

        profile.findViewById(R.id.profile_pen).performClick();
        assertTrue(field(profile, R.id.name_profiile).isEnabled());
        assertTrue(field(profile, R.id.mobileno_profile).isEnabled());
        assertFalse(field(profile, R.id.email_profile).isEnabled());
        field(profile, R.id.name_profiile).setText("Demo Builder");
        profile.findViewById(R.id.profile_save).performClick();
        // The save finishes the screen only after the server answers, so the test waits for that.
        await(profile::isFinishing);
        assertEquals("Profile Updated", latestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        SessionManager session = new SessionManager(profile);
        assertEquals("Demo Builder", session.getUserDetails().get("name"));
        // The server still has the seeded photo: no image part was sent.
        assertEquals(server.baseUrl() + "/media/seed/user-1.png", session.getUserDetails().get("image"));

        // Hands the profile's result back to the drawer, whose header title then shows the new
        // name.
        shadowOf(nav).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(profile).getResultIntent());
        assertEquals("Demo Builder", text(nav.getWindow().getDecorView(), R.id.duo_view_header_text_title));
    }

    @Test
    public void photoChosenThroughTheCropperIsSentWithTheSave() throws Exception {
        loginSeededUser();
        // Started directly, without the drawer's intent.
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.update_image_profile).performClick();
        // Without camera and storage permission the tap starts no activity.
        assertNull(shadowOf(profile).getNextStartedActivityForResult());

        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // After granting both permissions, entering edit mode and tapping again starts the cropper
        // with request code 203.
        profile.findViewById(R.id.profile_pen).performClick();
        profile.findViewById(R.id.update_image_profile).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);

        File photo = new File(profile.getFilesDir(), "photo.png");
        // Copies the seeded second user's picture into the app's files to serve as the chosen
        // photo.
        try (InputStream in = new URL(server.baseUrl() + "/media/seed/user-2.png").openStream()) {
            Files.copy(in, photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        CropImageActivity picker = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The cropper's content holds a button as child 0 and the file ListView as child 1.
        ViewGroup list = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView files = (ListView) list.getChildAt(1);
        // Checks only the row whose item equals the photo's absolute path.
        for (int i = 0; i < files.getCount(); i++) {
            if (photo.getAbsolutePath().equals(files.getItemAtPosition(i))) files.setItemChecked(i, true);
        }
        list.getChildAt(0).performClick();
        // Passes the cropper's result code and data on to the profile screen.
        shadowOf(profile).receiveResult(crop.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        profile.findViewById(R.id.profile_save).performClick();
        await(profile::isFinishing);
        String image = new SessionManager(profile).getUserDetails().get("image");
        // An address under /media/u/ shows the save stored a newly uploaded file rather than the
        // seeded photo.
        assertTrue(image, image.startsWith(server.baseUrl() + "/media/u/"));
    }
}
