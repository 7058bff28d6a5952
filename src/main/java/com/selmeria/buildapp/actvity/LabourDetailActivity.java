/*
 * Shows a labour profile fetched from the API: name, location, skill, job status, wages, picture,
 * completed projects and reviews. It links to the full project and review lists, a write-review
 * screen and a contact screen. onCreate styles the status bar, id() looks up the views, reads the
 * labour id from the intent and attaches listeners, and apihit() then sends the request keyed by
 * that id. The intent's "contact", "key", "keyhome" and "rating" extras decide whether the contact
 * button and the rating/review block show and what rating text appears. The response callback
 * fills the views and the projectModels and reviewModels lists, which the view-all buttons later
 * hand to other screens.
 */
package com.selmeria.buildapp.actvity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.adapter.ProjectAdapter;
import com.selmeria.buildapp.adapter.ReviewAdapter;
import com.selmeria.buildapp.interfaces.MyItemClickListener;
import com.selmeria.buildapp.model.LabourDetailModel;
import com.selmeria.buildapp.model.Project;
import com.selmeria.buildapp.model.Review;
import com.selmeria.marketplace.subcontractor.activity.api.Retro;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LabourDetailActivity extends AppCompatActivity {
    /**
     * View references, all assigned in id(); lbimage is looked up inside the toolbar.
     */
    TextView complete_project_lab_text, lbname, lbloc, lbskill, lbstatus, lbwages, tvwriterev,rating_lb;
    TextView viewal, viewrev;
    ImageView back, lbimage;
    RecyclerView projects, reviews;

    /**
     * Entries are appended once per successful response and never cleared. The same list object
     * goes to ProjectAdapter and to ProjectActivity.
     */
    ArrayList<Project> projectModels = new ArrayList<>();
    /**
     * Reassigned in the response loop to each project's own image list, so each Project gets the
     * list current at its step.
     */
    ArrayList<String> project_all_image = new ArrayList<>();
    /**
     * Filled in the response callback, shown by ReviewAdapter, and handed whole to ReviewActivity.
     */
    ArrayList<Review> reviewModels = new ArrayList<>();
    Button labour_conact_button;
    String labour_id;
    /**
     * Copied from the "contact" extra; only "1" reveals the contact button, and only inside a
     * successful response.
     */
    private String check_button;
    AVLoadingIndicatorView progressbardetail;
    /**
     * marketreviewid and user_type come from the response and are null until it arrives; both go
     * to WriteReviewActivity.
     */
    String marketreviewid;
    String user_type;
    RelativeLayout linearlab,rl_rating_review_lab;
    AlertDialog.Builder builder;
    AlertDialog alert;
    private LinearLayout comp_det_lay_lab,rating_lab_det_lay;
    /**
     * One timestamp shared by three listeners (view-all projects, view-all reviews, write review),
     * so a tap on any of them within 1000 ms of the last accepted tap is ignored.
     */
    private long lastClicked = 0;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }//make fully Android Transparent Status bar
        setContentView(R.layout.activity_labour_detail);
        // Layout-fullscreen plus layout-stable lets the content draw under the transparent status
        // bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // id() must run first because it sets labour_id, which apihit sends, and assigns
        // progressbardetail, used on the next line.
        id();
        progressbardetail.setVisibility(View.VISIBLE);
        apihit();

        if (getIntent().getStringExtra("contact") != null) {
            check_button = getIntent().getStringExtra("contact");
        }


        // "search" hides the rating/review block and any other value shows it; without the extra
        // the block stays as laid out.
        if (getIntent().getStringExtra("key") != null) {
            if (getIntent().getStringExtra("key").equals("search")) {
                rl_rating_review_lab.setVisibility(View.GONE);
            } else {
                rl_rating_review_lab.setVisibility(View.VISIBLE);
            }

        }


        // This check runs after "key", so when both extras are present "keyhome" decides the
        // block's visibility.
        if (getIntent().getStringExtra("keyhome") != null) {
            if (getIntent().getStringExtra("keyhome").equals("homesearch")) {
                rl_rating_review_lab.setVisibility(View.GONE);
            } else {
                rl_rating_review_lab.setVisibility(View.VISIBLE);
            }
        }
        // The rating text comes from the launching intent, not from the API response.
        rating_lb.setText(getIntent().getStringExtra("rating"));

    }

    private void id() {
        projects = findViewById(R.id.recycler_project);
        comp_det_lay_lab = findViewById(R.id.comp_det_lay_lab);
        rating_lab_det_lay = findViewById(R.id.rating_lab_det_lay);
        reviews = findViewById(R.id.recycler_review);
        progressbardetail = findViewById(R.id.progress_bar_detail_lb);
        labour_conact_button = findViewById(R.id.labour_contact_button);
        viewal = findViewById(R.id.tv_view);
        viewrev = findViewById(R.id.tv_viewrev);
        tvwriterev = findViewById(R.id.tvwriterev);
        lbname = findViewById(R.id.lb_name);
        lbloc = findViewById(R.id.lb_location);
        rating_lb = findViewById(R.id.rating_lb);
        lbskill = findViewById(R.id.lb_skills);
        lbwages = findViewById(R.id.lb_wages);
        complete_project_lab_text = findViewById(R.id.complete_project_lab_text);
        linearlab = findViewById(R.id.liner_lab);
        rl_rating_review_lab = findViewById(R.id.rl_rating_review_lab);
        lbstatus = findViewById(R.id.lb_status);


        // Without this extra labour_id stays null, and both the request and the contact screen
        // receive a null id.
        if (getIntent().getStringExtra("pass_labour_id")!=null) {
            labour_id = getIntent().getStringExtra("pass_labour_id");
            Log.d("idddddd", "" + labour_id);
        }
        viewal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: with the last accepted tap at 5000 ms, a tap at 5600 gives 600 < 1000
                // and is dropped; a tap at 6100 proceeds and becomes the new stamp.
                if (SystemClock.elapsedRealtime() - lastClicked < 1000){
                    return;
                }
                Intent intent = new Intent(LabourDetailActivity.this, ProjectActivity.class);
                // An ArrayList matches the Serializable putExtra overload. The list holds whatever
                // the loaded response added, or nothing if no response has arrived yet.
                intent.putExtra("add_project_list", projectModels);
                startActivity(intent);
                // The stamp is taken only after the activity starts, so rejected taps never move
                // the window.
                lastClicked = SystemClock.elapsedRealtime();
            }
        });


        viewrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClicked < 1000){
                    return;
                }
                Intent intent = new Intent(LabourDetailActivity.this, ReviewActivity.class);
                intent.putExtra("con_review_list", reviewModels);
                startActivity(intent);
                lastClicked = SystemClock.elapsedRealtime();
            }
        });

        tvwriterev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SystemClock.elapsedRealtime() - lastClicked < 1000){
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), WriteReviewActivity.class);
                intent.putExtra("marketreviewid", marketreviewid);
                intent.putExtra("marketplace_type", user_type);
                startActivity(intent);
                lastClicked = SystemClock.elapsedRealtime();
            }
        });


        labour_conact_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The contact screen receives only the labour id read from the intent.
                Intent intent = new Intent(getApplicationContext(), ContactLabourActivity.class);
                intent.putExtra("contact_labour_id", labour_id);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }
        });
        // back and lbimage are looked up inside the toolbar view, limiting the search to that
        // subtree.
        View view = findViewById(R.id.toolbar_labour);
        back = view.findViewById(R.id.back);
        lbimage = view.findViewById(R.id.im_project);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();

            }
        });

    }


    private void apihit() {
        Retro.Companion.ApiService().labdetail("labour", labour_id).enqueue(new Callback<LabourDetailModel>() {
            @Override
            public void onResponse(Call<LabourDetailModel> call, Response<LabourDetailModel> response) {
                // Non-2xx responses are routed to onFailure below, so both paths hide the content
                // the same way.
                if (response.isSuccessful()) {

                    // The contact button is revealed only when the "contact" extra was exactly
                    // "1"; a missing extra or "0" leaves it as laid out.
                    if (check_button != null) {
                        if (check_button.equals("1")) {
                            labour_conact_button.setVisibility(View.VISIBLE);
                        }
                    }
                    progressbardetail.setVisibility(View.GONE);
                    linearlab.setVisibility(View.VISIBLE);
                    // The market user id is kept as the review target handed to the write-review
                    // screen.
                    marketreviewid = response.body().getData().getMarket_user_id();
                    lbname.setText(response.body().getData().getName());
                    lbloc.setText(response.body().getData().getLocation());
                    lbskill.setText(response.body().getData().getSkill());
                    lbstatus.setText(response.body().getData().getJob_status());
                    // For example, wages "350" is shown as "R 350 wages".
                    lbwages.setText("R " + response.body().getData().getWages() + " wages");
                    Glide.with(getApplicationContext()).load(response.body().getData().getImage()).error(R.drawable.userplace).placeholder(R.drawable.userplace).into(lbimage);
                    user_type = response.body().getData().getUser_type();

                    // The picture listener is attached only once data has loaded. It reloads the
                    // same image URL from this response into a dialog.
                    lbimage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            builder = new AlertDialog.Builder(LabourDetailActivity.this);
                            LayoutInflater inflater = getLayoutInflater();
                            View dialogLayout = inflater.inflate(R.layout.dialog_statuory, null);
                            final ImageView btnClose = dialogLayout.findViewById(R.id.im_closee);
                            final ImageView imageView = dialogLayout.findViewById(R.id.image_statutory_dialog);
                            // The placeholder and error images are both the same user drawable, so
                            // a failed load looks like the placeholder.
                            Glide.with(getApplicationContext()).load(response.body().getData().getImage()).placeholder(R.drawable.userplace).error(R.drawable.userplace).placeholder(R.drawable.userplace).error(R.drawable.userplace).into(imageView);
                            btnClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alert.dismiss();
                                }
                            });


                            builder.setView(dialogLayout);
                            alert = builder.create();
                            alert.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(Color.TRANSPARENT));

                            alert.show();
                        }
                    });

                    // A null project list leaves the project section as laid out; a non-null list,
                    // even an empty one, makes it visible.
                    if (response.body().getData().getProject() != null) {
                        comp_det_lay_lab.setVisibility(View.VISIBLE);
                        projects.setVisibility(View.VISIBLE);
                        for (int i = 0; i < response.body().getData().getProject().size(); i++) {
                            String image = response.body().getData().getProject().get(i).getImage();
                            String location = response.body().getData().getProject().get(i).getLocation();
                            String location_id = response.body().getData().getProject().get(i).getLocation_id();
                            String name = response.body().getData().getProject().get(i).getName();
                            String project_id = response.body().getData().getProject().get(i).getProject_id();
                            project_all_image = response.body().getData().getProject().get(i).getProject_images();
                            projectModels.add(new Project(image, location, location_id, name, project_id, project_all_image));
                            // The label is rewritten each pass with the full size, so three
                            // projects give "Completed Project ( 3 )"; an empty list never sets
                            // it.
                            complete_project_lab_text.setText("Completed Project ( " + response.body().getData().getProject().size() + " )");
                        }
                        // Click positions index projectModels, the same list the adapter displays,
                        // so a position maps to the tapped project.
                        ProjectAdapter projectAdapter = new ProjectAdapter(getApplicationContext(), projectModels, new MyItemClickListener() {
                            @Override
                            public void onItemClick(int pos) {
                                Intent intent = new Intent(getApplicationContext(), ProjectDetailActivity.class);
                                intent.putExtra("add_project_name", projectModels.get(pos).getName());
                                intent.putExtra("add_project_location", projectModels.get(pos).getLocation());
                                intent.putExtra("add_project_images", projectModels.get(pos).getImage());
                                // The detail screen receives the project's name, location, cover
                                // image and full image list.
                                intent.putStringArrayListExtra("add_project", projectModels.get(pos).getProject_images());
                                startActivity(intent);
                            }
                        });
                        projects.setAdapter(projectAdapter);


                    }
                    // A null review list leaves the review section as laid out; otherwise it is
                    // shown and filled.
                    if (response.body().getData().getReviews() != null) {
                        rating_lab_det_lay.setVisibility(View.VISIBLE);
                        reviews.setVisibility(View.VISIBLE);
                        for (int rev = 0; rev < response.body().getData().getReviews().size(); rev++) {
                            String image = response.body().getData().getReviews().get(rev).getImage();
                            String rating = response.body().getData().getReviews().get(rev).getRating();
                            String name = response.body().getData().getReviews().get(rev).getName();
                            String review = response.body().getData().getReviews().get(rev).getReview();
                            String type = response.body().getData().getReviews().get(rev).getType();
                            // The constructor takes type first, then image, name, rating and
                            // review, which differs from the order the values are read.
                            reviewModels.add(new Review(type, image, name, rating, review));


                        }

                        // Reviews get a vertical LinearLayoutManager here; the project list sets
                        // none in this code.
                        LinearLayoutManager llm2 = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
                        reviews.setLayoutManager(llm2);
                        ReviewAdapter reviewAdapter = new ReviewAdapter(getApplicationContext(), reviewModels);
                        reviews.setAdapter(reviewAdapter);

                    }

                } else {
                    // The HTTP status message becomes the Throwable's message, so the log below
                    // shows it.
                    onFailure(call, new Throwable(response.message()));
                }
            }

            @Override
            public void onFailure(Call<LabourDetailModel> call, Throwable t) {
                // Any failure hides the loading indicator, the content and the contact button,
                // leaving an empty screen.
                Log.d("error", t.getMessage() + " " + t.getCause());
                progressbardetail.setVisibility(View.GONE);
                linearlab.setVisibility(View.GONE);
                labour_conact_button.setVisibility(View.GONE);
            }
        });
    }
}
