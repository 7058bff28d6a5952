package com.selmeria.buildapp.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selmeria.buildapp.R;

/**
 * Helpers for places without their own errorToast, e.g. fragments and chat.
 */
public class MyHelper {
    private static MyHelper instance;
    private final Context context;

    private MyHelper(Context context) {
        this.context = context;
    }

    /**
     * One shared instance, holding the application context.
     */
    public static MyHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MyHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Shows message in the toast_error layout, like the screens' own errorToast.
     */
    public void errorToast(String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_error, null);
        TextView text = view.findViewById(R.id.toast_error_text);
        text.setText(message);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.show();
    }
}
