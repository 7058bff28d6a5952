/*
 * Shows the details of one sent item for a chosen user, and lets the viewer enlarge that user's
 * photo, open a chat with them, or open their materials screen. onCreate styles the status bar,
 * copies the user's fields from the launching intent's extras, wires the views in initView, and
 * then queues a "sent" request with this activity as the Retrofit callback. onResponse fills in
 * the title, location, description and quantity and shows the row when the result is 1. Both
 * callbacks hide the progress indicator. The click handlers read the same fields that onCreate
 * filled from the extras.
 */
package com.selmeria.buildapp.actvity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.firebase.ChatActivity;
import com.selmeria.buildapp.model.ChatNowModel;
import com.selmeria.buildapp.util.SessionManager;
import com.selmeria.marketplace.subcontractor.activity.api.Retro;
import com.wang.avi.AVLoadingIndicatorView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatNowActivity extends AppCompatActivity implements Callback<ChatNowModel> {

    private static final String TAG = "ChatNowActivity";
    ImageView back;
    Button chatnow, pendingBtn;
    TextView tvprofile;
    ImageView profileImgIv;
    TextView nameTv, titleTv, locTv, desTv, qtyTv, chatNowQty;
    private RelativeLayout root;
    private AVLoadingIndicatorView progressBar;
    private String userType, userName, uccId, profileImageURL, marketuser_id, chatTitle;

    AlertDialog.Builder builder;
    AlertDialog alert;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On Lollipop and later the app draws a transparent status bar itself. KitKat only
        // supports the translucent flag, and older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_chat_now);
        // Lays the content out under the status bar, with stable insets, so the transparent bar
        // set above shows the layout behind it.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        sessionManager = new SessionManager(this);
        Bundle bundle = this.getIntent().getExtras();
        // The fields are filled only when the extras contain "user_type". Otherwise every field
        // stays null.
        if (bundle != null) {
            if (bundle.getString("user_type") != null) {
                userType = bundle.getString("user_type");
                profileImageURL = bundle.getString("profile");
                userName = bundle.getString("name");
                marketuser_id = bundle.getString("market_user_id");
                // A contractor's id comes from "ucc_id" and any other user type uses "id". This
                // value is what the details request sends.
                if (userType.equals("contractor")) {
                    uccId = bundle.getString("ucc_id");
                } else {
                    uccId = bundle.getString("id");
                }
            }
        }

        // Runs after the extras are read, because it puts userName on screen straight away.
        initView();
        // Retrofit on Android delivers the result on the main thread, so onResponse and onFailure
        // can update views directly.
        Retro.Companion.ApiService().sentMsgDetails("sent", uccId, userType).enqueue(this);


    }

    private void initView() {

        back = findViewById(R.id.iv_back);
        chatnow = findViewById(R.id.chatnow_button);
        pendingBtn = findViewById(R.id.pending_button);
        tvprofile = findViewById(R.id.tvprofile);
        profileImgIv = findViewById(R.id.im_project);
        nameTv = findViewById(R.id.chat_now_name);
        titleTv = findViewById(R.id.chat_now_title);
        locTv = findViewById(R.id.chat_now_loc);
        desTv = findViewById(R.id.chat_now_des);
        qtyTv = findViewById(R.id.chat_now_qty);
        root = findViewById(R.id.chat_now_row);
        progressBar = findViewById(R.id.chat_progress_bar);
        // Uses the same view id as qtyTv, so both fields point to one TextView.
        chatNowQty = findViewById(R.id.chat_now_qty);


        nameTv.setText(userName);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        profileImgIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a new dialog. alert holds the latest one so that the close icon
                // can hide it.
                builder = new AlertDialog.Builder(ChatNowActivity.this);
                final View customLayout = getLayoutInflater().inflate(R.layout.dialog_statuory, null);
                ImageView closeImg = customLayout.findViewById(R.id.im_closee);
                ImageView image = customLayout.findViewById(R.id.image_statutory_dialog);

                // Shows the placeholder while loading, and again if the URL is null or the load
                // fails.
                Glide.with(getApplicationContext()).load(profileImageURL)
                        .placeholder(R.drawable.userplace)
                        .error(R.drawable.userplace).into(image);

                closeImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.hide();
                    }
                });

                builder.setView(customLayout);
                alert = builder.create();
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alert.show();

            }
        });

        chatnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chat screen gets the other user's market id, name, photo and type, plus the
                // signed-in user's "unique_id" from the session details.
                Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                intent.putExtra("friend_id", marketuser_id);
                intent.putExtra("friend_name", userName);
                intent.putExtra("friend_image", profileImageURL);
                intent.putExtra("user_type", userType);
                intent.putExtra("user_id", sessionManager.getUserDetails().get("unique_id"));
                startActivity(intent);
            }
        });

        tvprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), MaterialActivity.class);
                intent.putExtra("market_mat_userid", marketuser_id);
                intent.putExtra("contact", "0");
                startActivity(intent);
            }
        });

        // Loads the photo only when a non-empty URL was passed in. Otherwise the image set in the
        // layout stays.
        if (profileImageURL != null && !profileImageURL.isEmpty()) {
            Glide.with(this).load(profileImageURL).into(profileImgIv).onLoadFailed(getResources().getDrawable(R.drawable.userplace));
        }
    }

    @Override
    public void onResponse(Call<ChatNowModel> call, Response<ChatNowModel> response) {
        Log.d(TAG, "onResponse: " + response.toString());
        // Only a body whose result is 1 fills in the detail fields and makes the row visible. Any
        // other response leaves both unchanged.
        if (response.body() != null) {
            if (response.body().getResult() == 1) {
                ChatNowModel chatNowModel = response.body();
                titleTv.setText(chatNowModel.getData().getTitle());
                locTv.setText(chatNowModel.getData().getLocation());
                desTv.setText(chatNowModel.getData().getDescription());
                chatNowQty.setText(chatNowModel.getData().getQuantity());
                // A response value of "1" hides the pending button. Any other value leaves it as
                // it is.
                if (chatNowModel.getData().getResponse().equals("1")) {
                    pendingBtn.setVisibility(View.GONE);
                }

                root.setVisibility(View.VISIBLE);

            }
        }

        // Runs for every response, including an empty body, so the spinner never stays on after a
        // reply.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<ChatNowModel> call, Throwable t) {
        // A failure is only logged. The detail fields stay unfilled and the spinner is hidden.
        Log.d(TAG, "onFailure:F " + t.getMessage() + t.getCause());
        progressBar.setVisibility(View.GONE);
    }
}
