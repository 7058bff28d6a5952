/*
 * Shows the splash layout, then after SPLASH_TIME_OUT (1500 ms) routes by session state and
 * finishes itself. A logged-in user goes to ChatActivity when the launch intent carries
 * "pushnotification", and otherwise to NavigationActivity. A logged-out user goes to the slider
 * intro on first launch and otherwise to LoginActivity.
 */
package com.selmeria.buildapp.actvity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.selmeria.buildapp.R;
import com.selmeria.buildapp.firebase.ChatActivity;
import com.selmeria.buildapp.util.SessionManager;

import java.util.HashMap;

public class SplashActivity extends AppCompatActivity {

    private SessionManager sessionManager;
    int SPLASH_TIME_OUT = 1500;
    String unique_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_splash);
        idhere();
        // Logs whether the launching intent carries the "pushnotification" extra, which decides
        // the chat route later.
        Log.d("fhdfhhdfhds", String.valueOf(getIntent().hasExtra("pushnotification")));

        String hash= Base64.encodeToString(new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 0}, Base64.NO_WRAP);

        Log.e("keyhash",hash);

    }

    private void idhere() {

        sessionManager = new SessionManager(SplashActivity.this);
        HashMap<String, String> user = sessionManager.getUserDetails();
        // unique_id is read once, before the delay, and later passed to the chat as "user_id".
        unique_id=user.get("unique_id");


        // Every branch below calls finish(), so the splash is removed from the back stack
        // whichever screen opens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (sessionManager.isLoggedIn()) {
                    // Only the presence of "pushnotification" is checked. The notification_*
                    // extras are passed on as read, so any missing one arrives as null.
                    if (getIntent().hasExtra("pushnotification")) {
                        String user_type = getIntent().getStringExtra("notification_type");
                        String friend_id = getIntent().getStringExtra("notification_id");
                        String friend_img = getIntent().getStringExtra("notification_image");
                        String friend_name = getIntent().getStringExtra("notification_name");

                        Intent intent = new Intent(SplashActivity.this, ChatActivity.class);
                        intent.putExtra("user_id", unique_id);
                        intent.putExtra("friend_id", friend_id);
                        intent.putExtra("friend_name", friend_name);
                        intent.putExtra("friend_image", friend_img);
                        intent.putExtra("user_type", user_type);
                        startActivity(intent);
                        finish();
                    }
                    else {

                        Intent intent = new Intent(SplashActivity.this, NavigationActivity.class);
                        startActivity(intent);
                        finish();
                    }

                } else {

                        // isFirstTime decides between the slider intro and the login screen.
                        if (new SessionManager(SplashActivity.this).isFirstTime()) {
                            Intent intent = new Intent(SplashActivity.this,SliderImageActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }


        }, SPLASH_TIME_OUT);
    }

}
