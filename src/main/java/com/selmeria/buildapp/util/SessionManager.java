package com.selmeria.buildapp.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.selmeria.buildapp.actvity.LoginActivity;

import java.util.HashMap;

/**
 * Keeps the logged-in user in private SharedPreferences. The intro flag survives logoutUser().
 */
public class SessionManager {
    private static final String PREF_NAME = "buildapp_session";
    private static final String KEY_LOGIN = "is_logged_in";
    private static final String KEY_FIRST_TIME = "is_first_time";
    private static final String[] USER_KEYS = {"id", "unique_id", "name", "email", "mobile", "image"};

    private final Context context;
    private final SharedPreferences pref;

    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLogin(String id, String uniqueId, String email, String name, String phone, String image, boolean login) {
        pref.edit()
                .putString("id", id)
                .putString("unique_id", uniqueId)
                .putString("email", email)
                .putString("name", name)
                .putString("mobile", phone)
                .putString("image", image)
                .putBoolean(KEY_LOGIN, login)
                .apply();
    }

    /**
     * Keys id, unique_id, name, email, mobile and image; a value never stored is null.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        for (String key : USER_KEYS) {
            user.put(key, pref.getString(key, null));
        }
        return user;
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(KEY_LOGIN, false);
    }

    /**
     * True until the intro has been shown once: the call that answers true records that it is shown.
     */
    public boolean isFirstTime() {
        boolean first = pref.getBoolean(KEY_FIRST_TIME, true);
        if (first) {
            pref.edit().putBoolean(KEY_FIRST_TIME, false).apply();
        }
        return first;
    }

    /**
     * Clears the user (not the intro flag) and opens LoginActivity as a new task.
     */
    public void logoutUser() {
        SharedPreferences.Editor editor = pref.edit();
        for (String key : USER_KEYS) {
            editor.remove(key);
        }
        editor.remove(KEY_LOGIN).apply();

        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
