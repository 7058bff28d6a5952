/*
 * Shows one received bid and lets the user accept or decline it. The bid id, image, name and title
 * come from the launch extras and are shown at once. A bid-details request then fills the
 * remaining fields and sets market_user_id, which the profile and projects links need. Accept and
 * decline both send bidResponse through one shared callback. The accepted flag, set just before
 * each send, tells that callback which branch to take. Both branches end by starting
 * NavigationActivity in a cleared task.
 */
package com.selmeria.buildapp.actvity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.model.BidDetailsModel;
import com.selmeria.buildapp.model.BidResponseModel;
import com.selmeria.buildapp.model.ContrDetailModel;
import com.selmeria.buildapp.util.SessionManager;
import com.selmeria.marketplace.subcontractor.activity.api.Retro;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReceiveRequestActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ImageView back;
    /**
     * market_user_id is assigned only when the bid details arrive.
     */
    String id,market_user_id;
    private static final String TAG="ReceiveRequestActivity";
    TextView viewProjectTv,viewProfileTv;
    Button accept_rq,decline;
    AlertDialog.Builder builder;
    AlertDialog alert;
    SessionManager sessionManager;
    /**
     * Sent as the second bidResponse argument to mark the answer.
     */
    private static final String RES_ACCEPTED = "1";
    private static final String RES_DECLINED = "0";
    ArrayList<String> projectModels = new ArrayList<>();
    AVLoadingIndicatorView progressBar;
    private RelativeLayout rootLayout;
    private ImageView projectImageIv;
    private TextView nameTv,titleTv, ratingTv, projectCountTv, priceTv, descriptionTv, aDateTv,siteTv,linkTv,costTv,durationTv;
    /**
     * Written by the accept and decline handlers just before they send, and read when the answer
     * arrives, so it reflects the most recent tap.
     */
    private Boolean accepted=false;
    /**
     * bidId, from the "bid_id" extra, keys both the details request and every bid response.
     */
    private String bidId, profileImageURL,bidderName, bidTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window=getWindow();
        // From API 21 the status bar is made transparent. On API 19 and 20 it can only be made
        // translucent.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_receive_request);
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the content draw behind the transparent status
        // bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Each extra is kept only when it is non-null, so a missing key leaves its field null.
        // Because null is checked first, the "" defaults never apply.
        final Bundle extras = getIntent().getExtras();
        if(extras!=null){
            if (extras.getString("bid_id")!=null){
                bidId = extras.getString("bid_id");
            }
            if (extras.getString("image")!=null){
                profileImageURL = extras.getString("image","");
            }
            if (extras.getString("name")!=null){
                bidderName = extras.getString("name","");
            }
            if (extras.getString("title")!=null){
                bidTitle = extras.getString("title","");
            }
        }

        sessionManager = new SessionManager(this);
        HashMap<String, String> user = sessionManager.getUserDetails();

        id=user.get("id");
        initView();

        recyclerView=findViewById(R.id.recycler_project);
        back=findViewById(R.id.toolbar).findViewById(R.id.btn_back);
        accept_rq=findViewById(R.id.accept_rq);
        viewProfileTv=findViewById(R.id.receive_req_profile);
        viewProjectTv=findViewById(R.id.receive_project_all);
        progressBar=findViewById(R.id.receive_progress_bar);
        rootLayout=findViewById(R.id.receive_root_layout);
        decline=findViewById(R.id.decline);


        //back button
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh confirmation popup is built on each tap. Yes sends the decline, and no
                // only closes the popup.
                builder = new AlertDialog.Builder(ReceiveRequestActivity.this);
                View promptsView = getLayoutInflater().inflate(R.layout.decline_popup, null);
                TextView yes = promptsView.findViewById(R.id.yes_popup);
                TextView no = promptsView.findViewById(R.id.no_popup);


                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Cleared before sending so the shared callback takes the decline branch.
                        accepted = false;

                        Retro.Companion.
                                ApiService()
                                .bidResponse(bidId, RES_DECLINED)
                                .enqueue(bidResponseModelCallback);
                    }
                });

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed. A new one is built and assigned to alert each
                        // time decline is tapped.
                        alert.dismiss();
                    }
                });

                builder.setView(promptsView);
                alert = builder.create();
                alert.show();

            }
        });


        // Fetches the contractor with market_user_id and passes its project list to
        // ProjectActivity. A null body or a failure leaves the screen as it is.
        viewProjectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Retro.Companion.ApiService().contrdetail("contractor", market_user_id).enqueue(new Callback<ContrDetailModel>() {
                    @Override
                    public void onResponse(Call<ContrDetailModel> call, Response<ContrDetailModel> response) {
                        if (response.body() == null) return;
                        Intent intent = new Intent(getApplicationContext(),ProjectActivity.class);
                        // Wrapping the list in an ArrayList, which implements Serializable, sends
                        // it through the Serializable putExtra overload.
                        intent.putExtra("add_project_list", new ArrayList<>(response.body().getData().getProject()));
                        startActivity(intent);
                    }
                    @Override
                    public void onFailure(Call<ContrDetailModel> call, Throwable t) {
                    }
                });
            }
        });

        // Opens the contractor profile with the "rr" marker set to "check" and the contractor id
        // taken from the bid details.
        viewProfileTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),ContractorDetailActivity.class);
                intent.putExtra("rr","check");
                intent.putExtra("market_contr_user_id",market_user_id);
                startActivity(intent);
            }
        });


        accept_rq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before sending so the callback shows the thank-you dialog instead of the
                // decline path.
                accepted = true;
                Retro.Companion
                        .ApiService()
                        .bidResponse(bidId, RES_ACCEPTED)
                        .enqueue(bidResponseModelCallback);
            }
        });


        // A tap shows the same profile image enlarged in a dialog, with userplace as both
        // placeholder and error image. The cross icon closes it.
        projectImageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder = new AlertDialog.Builder(ReceiveRequestActivity.this);
                View promptsView = getLayoutInflater().inflate(R.layout.dialog_statuory, null);
                ImageView crossIv = promptsView.findViewById(R.id.im_closee);
                ImageView userImg = promptsView.findViewById(R.id.image_statutory_dialog);
                Glide.with(getApplicationContext()).load(profileImageURL)
                        .placeholder(R.drawable.userplace)
                        .error(R.drawable.userplace).into(userImg);

                crossIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();

                    }
                });

                builder.setView(promptsView);
                alert = builder.create();
                // A transparent window background leaves only the inflated layout visible.
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alert.show();
            }


        });

        // The details request starts only after every view and listener is set up. Its callback
        // fills the fields and reveals the layout.
        Retro.Companion
                .ApiService()
                .bidDetails("bid",bidId)
                .enqueue(bidDetailsModelCallback);
         }

    /**
     * Acts only when the HTTP call succeeded, the body is non-null and result is 1. Any other
     * result, or a network failure, is only logged and the user stays on this screen.
     */
    Callback<BidResponseModel> bidResponseModelCallback = new Callback<BidResponseModel>() {
        @Override
        public void onResponse(Call<BidResponseModel> call, Response<BidResponseModel> response) {
            Log.d(TAG, "onResponse:"+response.toString());
            if (response.isSuccessful() && response.body() != null) {
                if (response.body().getResult() == 1) {

                    if (accepted) {

                        Log.d(TAG, "onResponse:accepted");

                        builder = new AlertDialog.Builder(ReceiveRequestActivity.this);
                        View promptsView = getLayoutInflater().inflate(R.layout.dialog_thankyou, null);

                        TextView thanksTv = promptsView.findViewById(R.id.thanks);
                        TextView thanksTextTv=promptsView.findViewById(R.id.thanku_dialog_textt);
                        thanksTv.setText("Recieve Request Accepted");
                        thanksTextTv.setText("You can start the chat ");

                        // The navigation is posted before the dialog is shown, so the thank-you
                        // dialog stays up for about 1000 ms before NavigationActivity replaces
                        // this screen.
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                Intent intent = new Intent(ReceiveRequestActivity.this, NavigationActivity.class);
                                // The "accpet_msg" extra tells NavigationActivity that a received
                                // request was accepted.
                                intent.putExtra("accpet_msg","receive_req");
                                // CLEAR_TASK with CLEAR_TOP starts NavigationActivity as the only
                                // activity in a new task, so back cannot return to this bid.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }, 1000);

                        builder.setView(promptsView);
                        alert = builder.create();
                        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alert.show();

                    } else {
                        Log.d(TAG, "onResponse:declined");

                        Intent intent=new Intent(ReceiveRequestActivity.this,NavigationActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        // Here alert holds the decline confirmation popup, which is dismissed
                        // after finish() is called.
                        alert.dismiss();
                        Toast.makeText(ReceiveRequestActivity.this, "Declined", Toast.LENGTH_SHORT).show();
                    }
                } else {
                        Log.d(TAG, "onResponse:Fail:");
                    }
            }
        }
        @Override
        public void onFailure(Call<BidResponseModel> call, Throwable t) {
            Log.d(TAG, "onFailure:F" +t.getMessage()+t.getCause());
        }
    };

    /**
     * Fills the detail fields and reveals the root layout only when result is 1. On failure, or an
     * answer without a body, the spinner is hidden but the root layout is not shown.
     */
    Callback<BidDetailsModel> bidDetailsModelCallback = new Callback<BidDetailsModel>() {
        @Override
        public void onResponse(Call<BidDetailsModel> call, final Response<BidDetailsModel> response) {
            Log.d(TAG, "onResponse: "+response.toString());
            if(response.body()!=null) {
                if (response.body().getResult()==1) {
                    descriptionTv.setText(response.body().getData().getDescription());
                    aDateTv.setText(response.body().getData().getAvailablity());
                    // Wraps the cost range in a currency prefix and unit: a cost range of
                    // "100-200" shows as "R 100-200 sqm".
                    priceTv.setText("R " + response.body().getData().getCost_range() + " sqm");
                    siteTv.setText(response.body().getData().getSite_visit());
                    linkTv.setText(response.body().getData().getLink());
                    // Appends the unit, so a cost_m2 of "50" shows as "50 m2".
                    costTv.setText(response.body().getData().getCost_m2()+" m2");
                    durationTv.setText(response.body().getData().getDuration());

                    linkTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                                // The link is read again from the same response when tapped, not
                                // copied at bind time. A missing link, or one no app opens, does nothing.
                                String link = response.body().getData().getLink();
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link == null ? "" : link));
                                try {
                                    startActivity(browserIntent);
                                } catch (ActivityNotFoundException e) {
                                    Log.d(TAG, "no app opens " + link);
                                }
                                  }
                    });

                    // Only here does market_user_id get a value. Profile or project taps before
                    // this point pass null.
                    market_user_id=response.body().getData().getContractor_id();
                    progressBar.setVisibility(View.GONE);
                    rootLayout.setVisibility(View.VISIBLE);

                }
            } else {
                // A body-less answer is routed through onFailure with the HTTP message, so the
                // spinner is hidden the same way as on a network error.
                onFailure(call, new Throwable(response.message()));
            }
        }

        @Override public void onFailure(Call<BidDetailsModel> call, Throwable t) {
            Log.d(TAG, "onFailure:F" +t.getMessage()+t.getCause());
            progressBar.setVisibility(View.GONE);
        }
    };

    /**
     * Looks up the detail views and fills those that come from the launch extras. The image is
     * loaded only for a non-empty URL. Otherwise the layout's own image stays.
     */
    private void initView() {

        projectImageIv = findViewById(R.id.im_project);
        nameTv = findViewById(R.id.receive_req_name);
        titleTv = findViewById(R.id.receive_req_title);
        ratingTv = findViewById(R.id.receive_req_rating);
        priceTv = findViewById(R.id.receive_req_price);
        siteTv = findViewById(R.id.site_visit);
        linkTv=findViewById(R.id.link_profile);
        costTv=findViewById(R.id.cost_m2);
        durationTv=findViewById(R.id.duration);
        descriptionTv = findViewById(R.id.receive_req_des);
        aDateTv = findViewById(R.id.receive_req_date);
        projectCountTv = findViewById(R.id.receive_project_count);

        nameTv.setText(bidderName);
        titleTv.setText(bidTitle);
        if (profileImageURL != null && !profileImageURL.isEmpty()) {
            Glide.with(this)
                    .load(profileImageURL)
                    .error(R.drawable.userplace)
                    .placeholder(R.drawable.userplace)
                    .into(projectImageIv);
        }
    }
}
