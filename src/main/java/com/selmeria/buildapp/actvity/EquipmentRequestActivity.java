/*
 * Shows the details of one request (title, location, description and dates) for a user passed in
 * through the launching intent, and lets the viewer open a chat with that user, open their profile
 * or enlarge their picture. onCreate sets a transparent status bar, looks up the views, reads the
 * user's type, name, picture and ids from the intent extras, then asks the API for the "sent"
 * message details keyed by that id and type. The activity is itself the Retrofit callback:
 * onResponse fills the views and reveals the root layout, and both callbacks hide the loading
 * indicator. The click listeners read the fields filled from the extras.
 */
package com.selmeria.buildapp.actvity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.firebase.ChatActivity;
import com.selmeria.buildapp.model.ChatNowData;
import com.selmeria.buildapp.model.ChatNowModel;
import com.selmeria.buildapp.util.SessionManager;
import com.selmeria.marketplace.subcontractor.activity.api.Retro;
import com.wang.avi.AVLoadingIndicatorView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing Callback here means the single request enqueued in onCreate reports back to
 * onResponse and onFailure on this same instance.
 */
public class EquipmentRequestActivity extends AppCompatActivity implements Callback<ChatNowModel> {
    private static final String TAG = "EquipmentRequestActivity";

    /**
     * All but type are filled from the intent extras in onCreate; type comes from the response
     * data. All stay null when the extras carry no "user_type".
     */
    private String userType, profileImageURL, uccId, userName, marketuser_id, type;

    private LinearLayout ll_start_date,ll_end_date;
    private Button chatNowBtn, pendingBtn;

    private TextView viewProfileTv, nameTv, startDateTv, endDateTv, locTv, desTv, titleTv;
    private ImageView profileImg;

    ImageView back, im_project;


    private RelativeLayout rootLayout;
    private SessionManager sessionManager;
    AlertDialog.Builder builder;
    AlertDialog alert;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // On Lollipop and later the translucent flag is cleared and the window draws the bar
        // itself in a transparent color; on KitKat only the translucent flag is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }//make fully Android Transparent Status bar

        setContentView(R.layout.activity_equipment_request);
        sessionManager = new SessionManager(this);

        // Layout-fullscreen plus layout-stable lets the content draw under the now transparent
        // status bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        nameTv = findViewById(R.id.equip_req_name);
        locTv = findViewById(R.id.equip_req_loc);
        titleTv = findViewById(R.id.equip_req_title);
        desTv = findViewById(R.id.equip_req_des);
        startDateTv = findViewById(R.id.equip_req_start_date);
        endDateTv = findViewById(R.id.equip_req_end_date);
        viewProfileTv = findViewById(R.id.equip_req_view_profile);
        ll_start_date = findViewById(R.id.ll_start_date);
        ll_end_date = findViewById(R.id.ll_end_date);


        // init looks up views and attaches listeners, so it must run after setContentView.
        init();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The other extras are read only when "user_type" is present; without it userType and
            // uccId stay null and the request below is sent with null values.
            if (bundle.getString("user_type") != null) {

                userType = bundle.getString("user_type");
                profileImageURL = bundle.getString("profile");
                userName = bundle.getString("name");
                marketuser_id = bundle.getString("market_user_id");
                // Contractors take the request id from the "ucc_id" extra and every other type
                // from "id"; for example user_type "labour" reads "id".
                if (userType.equals("contractor")){
                    uccId = bundle.getString("ucc_id");
                }else {
                    uccId = bundle.getString("id");
                }
            }
        }

        // The call is asynchronous, so onCreate returns before any data arrives and the views are
        // filled later in onResponse.
        Retro.Companion.ApiService().sentMsgDetails("sent", uccId, userType).enqueue(this);
    }


    @SuppressLint("NewApi")
    private void init() {

        // Searching inside the toolbar view limits the lookup of back and im_project to that
        // subtree.
        View toolbar = findViewById(R.id.toolbar);
        back = toolbar.findViewById(R.id.back);
        im_project = toolbar.findViewById(R.id.im_project);

        progressBar = findViewById(R.id.equip_progress_bar);
        rootLayout = findViewById(R.id.equip_request_root);

        profileImg = findViewById(R.id.im_project);
        chatNowBtn = findViewById(R.id.equip_chat_now);
        pendingBtn = findViewById(R.id.equip_chat_pending);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        chatNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ChatActivity receives the other user's market id, name, picture and type, plus
                // the signed-in user's "unique_id" from the session.
                Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                intent.putExtra("friend_id", marketuser_id);
                intent.putExtra("friend_name", userName);
                intent.putExtra("friend_image", profileImageURL);
                intent.putExtra("user_type", userType);
                intent.putExtra("user_id", sessionManager.getUserDetails().get("unique_id"));
                startActivity(intent);

            }
        });

        im_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh dialog is built on each tap and stored in alert, so the close button
                // dismisses the dialog currently shown.
                builder = new AlertDialog.Builder(EquipmentRequestActivity.this);
                LayoutInflater inflater = getLayoutInflater();
                View dialogLayout = inflater.inflate(R.layout.dialog_statuory, null);
                final ImageView btnClose = dialogLayout.findViewById(R.id.im_closee);
                final ImageView imageView = dialogLayout.findViewById(R.id.image_statutory_dialog);
                Glide.with(getApplicationContext()).load(profileImageURL).placeholder(R.drawable.userplace).error(R.drawable.userplace).into(imageView);
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                });


                builder.setView(dialogLayout);
                alert = builder.create();
                // A transparent window background leaves only the dialog layout's own content
                // visible.
                alert.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));

                alert.show();

            }
        });



        viewProfileTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // "labour" users open LabourDetailActivity keyed by "pass_labour_id"; every other
                // type opens EquipmentRentDetailsActivity. "contact" is "0" either way, and
                // LabourDetailActivity reveals its contact button only for "1".
                if (userType.equals("labour")) {
                    intent = new Intent(getApplicationContext(), LabourDetailActivity.class);
                    intent.putExtra("pass_labour_id", marketuser_id);
                } else {
                    intent = new Intent(getApplicationContext(), EquipmentRentDetailsActivity.class);
                    intent.putExtra("market_equip_rent_user_id", marketuser_id);
                }
                intent.putExtra("contact", "0");
                startActivity(intent);
            }
        });
    }




    /**
     * Assigned in init and hidden again by both callbacks.
     */
    private AVLoadingIndicatorView progressBar;

    @Override
    public void onResponse(Call<ChatNowModel> call, Response<ChatNowModel> response) {
        Log.d(TAG, "onResponse: " + response.toString());

        if (response.isSuccessful()) {
            // Only a body whose result is 1 fills the screen; any other outcome just hides the
            // indicator and leaves the root layout unrevealed.
            if (response.body() != null && response.body().getResult() == 1) {


                type = response.body().getData().getType();
                if (type != null){
                    // A type of "buy" hides both date rows; any other type, or a null type, leaves
                    // them as laid out.
                    if (type.equals("buy")){
                        ll_start_date.setVisibility(View.GONE);
                        ll_end_date.setVisibility(View.GONE);
                    }
                }
                nameTv.setText(userName);

                // A null or empty URL skips Glide entirely, so the image view keeps what the
                // layout gives it.
                if (profileImageURL != null && !profileImageURL.isEmpty()) {
                    // shows the fallback image until the loaded image replaces it, and if the load fails
                    Glide.with(this)
                            .load(profileImageURL)
                            .placeholder(R.drawable.userplace)
                            .error(R.drawable.userplace)
                            .into(profileImg);
                }

                ChatNowData chatNowData = response.body().getData();

                titleTv.setText(chatNowData.getTitle());
                locTv.setText(chatNowData.getLocation());
                desTv.setText(chatNowData.getDescription());
                startDateTv.setText(chatNowData.getStart_date());
                endDateTv.setText(chatNowData.getEnd_date());

                // A response value of "1" hides both the chat-now and the pending button.
                if (response.body().getData().getResponse().equals("1")) {
                    chatNowBtn.setVisibility(View.GONE);
                    pendingBtn.setVisibility(View.GONE);
                }

                // Revealing the root only here means the screen is never shown half filled.
                rootLayout.setVisibility(View.VISIBLE);
            }
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<ChatNowModel> call, Throwable t) {
        // On failure the indicator is hidden but the root layout is never made visible.
        Log.d(TAG, "onFailure:F " + t.getMessage() + t.getCause());
        progressBar.setVisibility(View.GONE);
    }

}
