/*
 * Shows the details of one sent project message fetched from the server, with a chat button and a
 * link to the contractor's profile. onCreate reads the user type, name, profile image URL and ids
 * from the intent extras, wires the click listeners and enqueues a Retrofit request with the
 * activity itself as the callback. onResponse fills the text views from the returned data, hides
 * both chat buttons when the data's response field is "1", and makes the root layout visible. The
 * progress bar is hidden at the end of both onResponse and onFailure. The fields filled from the
 * extras are shared by the request and by the chat and profile handlers.
 */
package com.selmeria.buildapp.actvity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.adapter.ProjectAdapter;
import com.selmeria.buildapp.firebase.ChatActivity;
import com.selmeria.buildapp.interfaces.MyItemClickListener;
import com.selmeria.buildapp.model.ContractorMessageData;
import com.selmeria.buildapp.model.ContractorMessageModel;
import com.selmeria.buildapp.model.ProjectModel;
import com.selmeria.buildapp.util.SessionManager;
import com.selmeria.marketplace.subcontractor.activity.api.Retro;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing Callback lets the activity receive the request result itself, on the main thread as
 * Retrofit does on Android, so the callbacks can touch views directly.
 */
public class PendingMessageActivity extends AppCompatActivity implements Callback<ContractorMessageModel> {

    private static final String TAG = "PendingMessageActivity";
    ImageView back, im_project;
    RecyclerView recyclerView;
    ArrayList<ProjectModel> projectModels = new ArrayList<>();
    AlertDialog.Builder builder;
    AlertDialog alert;
    private RelativeLayout rootLayout;

    /**
     * Sent as the request id: taken from "ucc_id" when the user type is "contractor", otherwise
     * from "id".
     */
    private String uccId;
    /**
     * Assigned only in the contractor branch of the extras parsing, then passed on by the chat and
     * view-profile handlers.
     */
    private String marketuser_id;
    private AVLoadingIndicatorView progressBar;
    private TextView nameTv, viewProfileTv, locationTv, startDateTv, endDateTv,
            builtUpTv, plotAreaTv, qualityTv, titleTv, desTv, costRangeTv;
    private Button chatNowBtn, pendingBtn;
    private String userType;
    private String userName;
    private String profileImageURL;
    private SessionManager sessionManager;
    private ImageView profileImg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Lollipop on, the status bar is made transparent and drawn by the app. On KitKat
        // only the translucent flag is available.
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        } else if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_pending_message);

        // Lets the layout extend under the status bar while keeping the insets stable as system
        // bars change.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        getWindow().getDecorView().setSystemUiVisibility(flags);
        recyclerView = findViewById(R.id.recycler_project);

        View toolBarView = findViewById(R.id.toolbar);
        back = toolBarView.findViewById(R.id.toolbar_im_back);
        im_project = toolBarView.findViewById(R.id.im_project);
        progressBar = findViewById(R.id.pending_progress_bar);

        nameTv = findViewById(R.id.pending_message_name);

        profileImg = findViewById(R.id.im_project);

        titleTv = findViewById(R.id.pending_message_title);
        locationTv = findViewById(R.id.pending_message_loc);
        nameTv = findViewById(R.id.pending_message_name);
        desTv = findViewById(R.id.pending_message_des);
        viewProfileTv = findViewById(R.id.pending_message_view_profile);
        builtUpTv = findViewById(R.id.pending_message_built_up);
        costRangeTv = findViewById(R.id.pending_message_cost_range);
        startDateTv = findViewById(R.id.pending_message_start_date);
        endDateTv = findViewById(R.id.pending_message_end_date);
        plotAreaTv = findViewById(R.id.pending_message_plot_area);
        qualityTv = findViewById(R.id.pending_message_quality_lvl);
        chatNowBtn = findViewById(R.id.pending_message_chat_now);
        pendingBtn = findViewById(R.id.pending_message_chat_pending);

        rootLayout = findViewById(R.id.pending_message_root);

        sessionManager = new SessionManager(PendingMessageActivity.this);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Nothing is read unless "user_type" is present, which also guarantees userType is
            // non-null before equals is called on it.
            if (extras.getString("user_type") != null) {
                userType = extras.getString("user_type");
                profileImageURL = extras.getString("profile");
                userName = extras.getString("name");
                if (userType.equals("contractor")) {
                    uccId = extras.getString("ucc_id");
                    marketuser_id = extras.getString("market_user_id");
                } else {
                    uccId = extras.getString("id");


                }
            }
        }

        // Tapping the toolbar image opens a dialog with the profile picture. Glide shows the
        // userplace drawable while loading and when the load fails.
        im_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //to open profile pic as a dialog

                builder = new AlertDialog.Builder(PendingMessageActivity.this);
                LayoutInflater layoutInflater = getLayoutInflater();
                View dialog = layoutInflater.inflate(R.layout.dialog_statuory, null);
                ImageView im_close = dialog.findViewById(R.id.im_closee);
                ImageView profile_image = dialog.findViewById(R.id.image_statutory_dialog);
                Glide.with(getApplicationContext()).load(profileImageURL).placeholder(R.drawable.userplace).error(R.drawable.userplace).into(profile_image);

                im_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // alert is assigned below before the dialog is shown, so it is set by the
                        // time this close button can be tapped.
                        alert.dismiss();
                    }
                });

                builder.setView(dialog);
                alert = builder.create();
                // A transparent window background leaves only the inflated layout's own shape
                // visible.
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alert.show();
            }
        });

        // Must run after the extras are parsed, because it sends uccId and userType. The result
        // arrives later in onResponse or onFailure.
        Call<ContractorMessageModel> call = Retro.Companion.ApiService().sentMsgContractorDetails
                ("sent", uccId, userType);
        call.enqueue(this);
        chatNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                intent.putExtra("friend_id", marketuser_id);
                intent.putExtra("friend_name", userName);
                intent.putExtra("friend_image", profileImageURL);
                intent.putExtra("user_type", userType);
                // The current user's id comes from the session's "unique_id" entry, while the
                // friend fields come from the intent extras.
                intent.putExtra("user_id", sessionManager.getUserDetails().get("unique_id"));
                startActivity(intent);
            }
        });
        viewProfileTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent viewProfile = new Intent(getApplicationContext(),
                        ContractorDetailActivity.class);
                viewProfile.putExtra("market_contr_user_id", marketuser_id);
                // The profile screen receives "contact" as the string "0" alongside the
                // contractor's market user id.
                viewProfile.putExtra("contact", "0");
                startActivity(viewProfile);
            }
        });

    }


    private void setAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        for (int i = 0; i <= 3; i++) {
            if (i == 0) {
                ProjectModel projectModel = new ProjectModel(R.drawable.user, "Villa", "Cape Town");
                projectModels.add(projectModel);
            } else if (i == 1) {
                ProjectModel projectModel = new ProjectModel(R.drawable.user, "House", "Durban");
                projectModels.add(projectModel);
            } else if (i == 2) {
                ProjectModel projectModel = new ProjectModel(R.drawable.user, "House 1", "Soweto");
                projectModels.add(projectModel);
            } else if (i == 3) {
                ProjectModel projectModel = new ProjectModel(R.drawable.user, "House 2", "London");
                projectModels.add(projectModel);
            }
        }
        ProjectAdapter projectAdapter = new ProjectAdapter(getApplicationContext(), projectModels, new MyItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        recyclerView.setAdapter(projectAdapter);
    }

    @Override
    public void onResponse(Call<ContractorMessageModel> call, Response<ContractorMessageModel> response) {
        Log.d(TAG, "onResponse: " + response.toString());
        if (response.isSuccessful()) {
            if (response.body() != null && response.body().getResult() == 1) {
                ContractorMessageData details = response.body().getData();


                // Name and picture come from the intent extras, not from the response.
                nameTv.setText(userName);

                // Glide is skipped for a null or empty URL, so the view keeps whatever image the
                // layout gives it.
                if (profileImageURL != null && !profileImageURL.isEmpty()) {
                    Glide.with(this).load(profileImageURL).placeholder(R.drawable.userplace).error(R.drawable.userplace).into(profileImg);
                }

                titleTv.setText(details.getTitle());
                locationTv.setText(details.getLocation());
                desTv.setText(details.getDescription());
                // The unit is appended to the raw value: a built-up value of "120" shows as "120
                // m2".
                builtUpTv.setText(details.getBuilt_up() + " m2");
                // Joins both bounds into one label: cost_from 100 and cost_to 250 give "R 100 - R
                // 250".
                String cost = "R " + details.getCost_from() + " - R " + details.getCost_to();
                costRangeTv.setText(cost);
                startDateTv.setText(details.getStart_date());
                endDateTv.setText(details.getEnd_date());
                plotAreaTv.setText(details.getPlot_area() + " m2");
                qualityTv.setText(details.getQuality());

                // A response value of "1" hides both the chat-now and pending buttons.
                if (response.body().getData().getResponse().equals("1")) {
                    chatNowBtn.setVisibility(View.GONE);
                    pendingBtn.setVisibility(View.GONE);
                }
                rootLayout.setVisibility(View.VISIBLE);


            }
        }

        // Runs whatever the outcome, so the spinner never stays after a response.
        progressBar.setVisibility(View.GONE);

    }

    @Override
    public void onFailure(Call<ContractorMessageModel> call, Throwable t) {
        // Only logs and hides the spinner, and the root layout's visibility is left as it was.
        Log.d(TAG, "onFailure:F " + t.getMessage() + t.getCause());
        progressBar.setVisibility(View.GONE);


    }
}
