/*
 * Shows a retry screen for lost connectivity. Tapping retry checks the network through
 * isConnected: when connected, it leaves via Back to the previous screen, otherwise it shows a
 * toast. isConnected is static, so other screens can call it without an instance.
 */
package com.selmeria.buildapp.actvity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.selmeria.buildapp.R;

public class NoInternet extends AppCompatActivity {

    RelativeLayout tv_retry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);

        tv_retry = findViewById(R.id.tv_retry);

        isConnected(NoInternet.this);

        tv_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConnected(NoInternet.this)) {
                    // Back finishes this screen, returning the user to the screen that opened it.
                    NoInternet.this.onBackPressed();
                } else {
                    Toast.makeText(NoInternet.this, "No internet.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns true only if an active network exists and the Wi-Fi or mobile network reports
     * connected or connecting. Any other active transport gives false.
     */
    public static boolean isConnected(Context context) {

        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // A missing active network (null) goes straight to false without checking the per-type
        // networks.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            if (mobileInfo != null && mobileInfo.isConnectedOrConnecting() || wifiInfo != null && wifiInfo.isConnectedOrConnecting()) {
                return true;
            } else
                return false;

        }
        return false;
    }
}
