/*
 * Shows one contractor's profile, fetched by user id from the contractor-detail endpoint, with the
 * status bar drawn transparently over the content. onCreate reads the intent extras, binds the
 * views in id(), then starts the request in apihit(). The extras decide which sections and buttons
 * are shown. When the response arrives, the callback fills the header fields and the project,
 * review, statutory and qualification lists. It also rewrites visibility according to the returned
 * plan type. The lists filled here are the ones handed on to the project, review, qualification
 * and write-review screens.
 */
package com.selmeria.buildapp.actvity;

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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.adapter.ProjectAdapter;
import com.selmeria.buildapp.adapter.QualifiAdapter;
import com.selmeria.buildapp.adapter.ReviewAdapter;
import com.selmeria.buildapp.adapter.StatuoryAdapter;
import com.selmeria.buildapp.interfaces.MyItemClickListener;
import com.selmeria.buildapp.interfaces.ProjectClickListener;
import com.selmeria.buildapp.model.ContrDetailModel;
import com.selmeria.buildapp.model.Project;
import com.selmeria.buildapp.model.QualifiModel;
import com.selmeria.buildapp.model.Review;
import com.selmeria.marketplace.subcontractor.activity.api.Retro;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fields are shared between onCreate, the click listeners and the network callback, so listeners
 * read whatever the last response stored.
 */
public class ContractorDetailActivity extends AppCompatActivity {

    Button contractor_conact_button;
    private LinearLayout rating_con_lay, complete_project_con_lay;
    ImageView back, contrimage;
    TextView seeal, viewrev, viewal, contrname, contrcapability, contrloc, review, rating_con_detail, contrexp, contrcostrange, tvreview, complete_project_con;
    RecyclerView recyclerView, recyclerquali, recyclerView_project, recyclerst;
    /**
     * Filled with four certificate drawables in id().
     */
    ArrayList<Integer> ImagesArray = new ArrayList<>();
    /**
     * Holds projects from the response, in server order; passed whole to ProjectActivity and
     * indexed by adapter position on item clicks.
     */
    ArrayList<Project> projectModels = new ArrayList<>();
    ArrayList<Review> reviewModels = new ArrayList<>();
    ArrayList<QualifiModel> qualifiModels = new ArrayList<>();
    /**
     * qualification1 and qualification2 are copied from the response for the "see all" screen;
     * marketreviewid is the id sent to the write-review screen. All three stay null until a
     * successful response arrives.
     */
    String qualification1, qualification2, marketreviewid;
    ArrayList<String> statuoryModels = new ArrayList<>();
    AlertDialog.Builder builder;
    /**
     * check_button holds the "contact" extra: "1" shows the contact button after loading, "0"
     * hides it, and anything else leaves it unchanged. Plan_type is the plan name from the
     * response.
     */
    String user_type, market_cont_userid, check_button, mDate, mName, mRating, mReview, Plan_type;
    RelativeLayout linearcontr, rl_rating_review_contr;
    /**
     * Holds the most recently created image dialog, so each close icon hides whichever dialog was
     * built last.
     */
    AlertDialog alert;
    AVLoadingIndicatorView progressbardetail;
    // Time of the last handled click, used to ignore rapid repeated taps
    private long lastClicked = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();

        // Lollipop and later get a fully transparent status bar painted by the window. KitKat only
        // supports the translucent flag, and older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_contractor_detail);
        View decorView = window.getDecorView();
        // Lets the layout extend under the status bar so the toolbar image sits behind it;
        // LAYOUT_STABLE keeps the insets fixed when the system bars change.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        // Must be read before apihit(), because the request sends this id; without the extra it
        // stays null and that null is sent.
        if (getIntent().getStringExtra("market_contr_user_id") != null) {
            market_cont_userid = getIntent().getStringExtra("market_contr_user_id");
        }

        // Views are bound here, so every findViewById result used below depends on this running
        // first.
        id();

        // The "key" and "keyhome" checks run in order, so when both extras are present "keyhome"
        // decides the rating/review block's visibility. A "Basic" plan in the response hides the
        // block later regardless.
        if (getIntent().getStringExtra("key") != null) {
            if (getIntent().getStringExtra("key").equals("search")) {
                rl_rating_review_contr.setVisibility(View.GONE);
            } else {
                rl_rating_review_contr.setVisibility(View.VISIBLE);
            }
        }
        if (getIntent().getStringExtra("keyhome") != null) {
            if (getIntent().getStringExtra("keyhome").equals("homesearch")) {
                rl_rating_review_contr.setVisibility(View.GONE);
            } else {
                rl_rating_review_contr.setVisibility(View.VISIBLE);
            }
        }
        // The spinner is shown before the request; both the success and failure paths hide it
        // again.
        progressbardetail.setVisibility(View.VISIBLE);
        apihit();
        // The statutory list scrolls horizontally; its adapter is set only once the response
        // arrives.
        LinearLayoutManager horizontalLayoutManager1 = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerst.setLayoutManager(horizontalLayoutManager1);

        if (getIntent().getStringExtra("rr") != null) {

            if (getIntent().getStringExtra("rr").equals("check")) {
                contractor_conact_button.setVisibility(View.GONE);
            }
        }

        // Stored after apihit() is called but still read in time. The enqueued callback is
        // delivered on the main thread, which cannot run it until onCreate returns.
        if (getIntent().getStringExtra("contact") != null) {
            check_button = getIntent().getStringExtra("contact");
        }

        // The rating shown comes from the launching screen's extra, not from the response; a
        // missing extra sets null text.
        rating_con_detail.setText(getIntent().getStringExtra("rating"));

    }

    /**
     * Binds every view, wires navigation from the toolbar back arrow, and attaches the click
     * handlers that forward lists and ids loaded by apihit().
     */
    private void id() {
        progressbardetail = findViewById(R.id.progress_bar_detail_con);
        recyclerView = findViewById(R.id.recycler_review);
        tvreview = findViewById(R.id.tvreview);
        rating_con_lay = findViewById(R.id.rating_con_lay);
        complete_project_con_lay = findViewById(R.id.complete_project_con_lay);
        complete_project_con = findViewById(R.id.complete_project_con);
        viewal = findViewById(R.id.tv_view);
        contractor_conact_button = findViewById(R.id.contractor_conact_button);
        viewrev = findViewById(R.id.tv_viewrev);
        seeal = findViewById(R.id.tvsee_all);
        review = findViewById(R.id.tvreview);
        recyclerView_project = findViewById(R.id.recycler_project);
        rating_con_detail = findViewById(R.id.rating_con_detail);
        recyclerquali = findViewById(R.id.recycle_qualifi);
        contrname = findViewById(R.id.contr_name);
        contrcapability = findViewById(R.id.contr_capability);
        contrloc = findViewById(R.id.contr_loc);
        linearcontr = findViewById(R.id.linear_contr);
        rl_rating_review_contr = findViewById(R.id.rl_rating_review_contr);
        contrexp = findViewById(R.id.contr_exp);
        contrcostrange = findViewById(R.id.contr_costrange);
        recyclerst = findViewById(R.id.recycler_st);
        View toolbar = findViewById(R.id.toolbar);
        // The back arrow and header image live inside the included toolbar, so they are looked up
        // on it rather than on the activity.
        back = toolbar.findViewById(R.id.ivBack);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        contrimage = toolbar.findViewById(R.id.im_project);
        ImagesArray.add(R.drawable.certificate);
        ImagesArray.add(R.drawable.certificate);
        ImagesArray.add(R.drawable.certificate);
        ImagesArray.add(R.drawable.certificate);

        viewal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 1000 ms of the last handled tap on any guarded link are dropped, so
                // a double tap does not open two screens.
                if (SystemClock.elapsedRealtime() - lastClicked < 1000) {
                    return;
                }
                Intent intent = new Intent(ContractorDetailActivity.this, ProjectActivity.class);
                // Sends whatever projects are loaded at tap time; before the response arrives this
                // is an empty list.
                intent.putExtra("add_project_list", projectModels);
                startActivity(intent);
                // The timestamp is recorded only after the screen is launched, so ignored taps do
                // not extend the blocking window.
                lastClicked = SystemClock.elapsedRealtime();
            }
        });

        viewrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClicked < 1000) {
                    return;
                }
                Intent intent = new Intent(ContractorDetailActivity.this, ReviewActivity.class);
                intent.putExtra("con_review_list", reviewModels);
                startActivity(intent);
                lastClicked = SystemClock.elapsedRealtime();
            }
        });

        seeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This link has no tap guard. It passes the two qualification strings, which are
                // null until a response containing qualifications has been handled.
                startActivity(new Intent(ContractorDetailActivity.this, SeeQualifiActivity.class)
                        .putExtra("qualification1", qualification1).putExtra("qualification2", qualification2));
            }
        });
        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClicked < 1000) {
                    return;
                }
                Intent intent = new Intent(ContractorDetailActivity.this, WriteReviewActivity.class);
                // marketreviewid and user_type both come from the response, so tapping before it
                // arrives sends nulls.
                intent.putExtra("marketreviewid", marketreviewid);
                intent.putExtra("marketplace_type", user_type);
                startActivity(intent);
                lastClicked = SystemClock.elapsedRealtime();
            }
        });
        contractor_conact_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContractorDetailActivity.this, ContactContrActivity.class);
                // Passes the same user id used to fetch this profile.
                intent.putExtra("contractor_id", market_cont_userid);
                startActivity(intent);
            }
        });
    }

    /**
     * Requests the profile with type "contractor" and the user id. The callback is the only place
     * where loaded data reaches the views and shared lists. A non-success HTTP status shows a
     * toast and hides the spinner. A transport failure also hides the contact button.
     */
    private void apihit() {
        Retro.Companion.ApiService().contrdetail("contractor", market_cont_userid).enqueue(new Callback<ContrDetailModel>() {
            @Override
            public void onResponse(Call<ContrDetailModel> call, Response<ContrDetailModel> response) {
                if (response.isSuccessful()) {
                    // The contact extra only matters once loading succeeds, so the button's final
                    // state follows the server's success.
                    if (check_button != null && check_button.equals("1")) {
                        contractor_conact_button.setVisibility(View.VISIBLE);
                    } else if (check_button != null && check_button.equals("0")) {
                        contractor_conact_button.setVisibility(View.GONE);
                    }
                    Plan_type = response.body().getPlan_type();
                    progressbardetail.setVisibility(View.GONE);
                    // The content container appears only on a successful response; neither error
                    // path shows it.
                    linearcontr.setVisibility(View.VISIBLE);
                    Log.d("contt", response.body().toString());
                    marketreviewid = response.body().getData().getMarket_user_id();
                    contrcapability.setText(response.body().getData().getCapablity());
                    contrloc.setText(response.body().getData().getLocation());
                    // The cost range is wrapped as "R <value> sqm"; a value of "500" shows as "R
                    // 500 sqm".
                    contrcostrange.setText("R " + response.body().getData().getCost_range() + " sqm");
                    contrname.setText(response.body().getData().getName());
                    contrexp.setText(response.body().getData().getWork_exp());
                    // The user placeholder appears while the photo loads and stays if loading
                    // fails.
                    Glide.with(getApplicationContext()).load(response.body().getData().getImage()).placeholder(R.drawable.userplace).error(R.drawable.userplace)
                            .apply(new RequestOptions().placeholder(R.drawable.userplace)).error(R.drawable.userplace)
                            .into(contrimage);

                    // Tapping the header photo opens a transparent-background dialog that reloads
                    // the same image URL at larger size.
                    contrimage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            builder = new AlertDialog.Builder(ContractorDetailActivity.this);
                            LayoutInflater inflater = getLayoutInflater();
                            View view = inflater.inflate(R.layout.dialog_statuory, null);
                            ImageView im_closee = view.findViewById(R.id.im_closee);
                            ImageView image_statutory_dialog = view.findViewById(R.id.image_statutory_dialog);
                            // The dialog reads the captured response again on each tap, so it
                            // always shows the photo from this response.
                            Glide.with(getApplicationContext()).load(response.body().getData().getImage()).placeholder(R.drawable.userplace).error(R.drawable.userplace).into(image_statutory_dialog);
                            im_closee.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alert.hide();
                                }
                            });
                            builder.setView(view);
                            alert = builder.create();
                            // Clears the dialog window's default background so only the inflated
                            // layout is visible.
                            alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            alert.show();
                        }
                    });
                    user_type = response.body().getData().getUser_type();
                    // One statutory entry is added per successful response, so the list normally
                    // holds a single item.
                    statuoryModels.add(response.body().getData().getStatutory());
                    // The project section is shown whenever the list exists, even when it is
                    // empty.
                    if (response.body().getData().getProject() != null) {
                        recyclerView_project.setVisibility(View.VISIBLE);
                        complete_project_con_lay.setVisibility(View.VISIBLE);
                        for (int i = 0; i < response.body().getData().getProject().size(); i++) {
                            String image = response.body().getData().getProject().get(i).getImage();
                            String location = response.body().getData().getProject().get(i).getLocation();
                            String location_id = response.body().getData().getProject().get(i).getLocation_id();
                            String name = response.body().getData().getProject().get(i).getName();
                            String project_id = response.body().getData().getProject().get(i).getProject_id();
                            ArrayList<String> project_images = response.body().getData().getProject().get(i).getProject_images();
                            projectModels.add(new Project(image, location, location_id, name, project_id, project_images));
                            // The count is rewritten on every pass with the total size, so three
                            // projects show "Completed Project ( 3 )". An empty list skips the
                            // loop and leaves the text as laid out.
                            complete_project_con.setText("Completed Project" + " ( " + response.body().getData().getProject().size() + " )");
                        }
                        ProjectAdapter projectAdapter = new ProjectAdapter(getApplicationContext(), projectModels, new MyItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Opens the tapped project's detail screen with its name,
                                // location, cover image and gallery list, all indexed by the
                                // adapter position.
                                Intent intent = new Intent(getApplicationContext(), ProjectDetailActivity.class);
                                intent.putExtra("add_project_name", projectModels.get(position).getName());
                                intent.putExtra("add_project_location", projectModels.get(position).getLocation());
                                intent.putExtra("add_project_images", projectModels.get(position).getImage());
                                intent.putStringArrayListExtra("add_project",projectModels.get(position).getProject_images());
                                startActivity(intent);
                            }
                        });
                        recyclerView_project.setAdapter(projectAdapter);
                    }
                    if (response.body().getData().getReviews() != null) {
                        rating_con_lay.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                        for (int i = 0; i < response.body().getData().getReviews().size(); i++) {
                            String image = response.body().getData().getReviews().get(i).getImage();
                            // The four fields are updated only for a non-null entry; otherwise the
                            // previous entry's values remain in mDate, mRating, mName and mReview.
                            // The image is read before this check.
                            if (response.body().getData().getReviews().get(i) != null) {
                                mDate = response.body().getData().getReviews().get(i).getDate();
                                mRating = response.body().getData().getReviews().get(i).getRating();
                                mName = response.body().getData().getReviews().get(i).getName();
                                mReview = response.body().getData().getReviews().get(i).getReview();
                            }
                            reviewModels.add(new Review(mDate, image, mName, mRating, mReview));
                        }
                        ReviewAdapter reviewAdapter = new ReviewAdapter(getApplicationContext(), reviewModels);
                        recyclerView.setAdapter(reviewAdapter);
                    }

                    // The click handler ignores position and always loads the response's single
                    // statutory image into the dialog.
                    recyclerst.setAdapter(new StatuoryAdapter(getApplicationContext(), statuoryModels, new ProjectClickListener() {
                        @Override
                        public void onclicked(int position) {
                            builder = new AlertDialog.Builder(ContractorDetailActivity.this);
                            LayoutInflater inflater = getLayoutInflater();
                            View view = inflater.inflate(R.layout.dialog_statuory, null);
                            ImageView im_closee = view.findViewById(R.id.im_closee);
                            ImageView image_statutory_dialog = view.findViewById(R.id.image_statutory_dialog);
                            Glide.with(getApplicationContext()).load(response.body().getData().getStatutory()).into(image_statutory_dialog);
                            im_closee.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    alert.hide();
                                }
                            });
                            builder.setView(view);
                            alert = builder.create();
                            alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                            alert.show();
                        }
                    }));
                    // Runs when at least one qualification is present.
                    if (response.body().getData().getQualifications1() != null || response.body().getData().getQualifications2() != null) {
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                        recyclerquali.setLayoutManager(linearLayoutManager);
                        // Two passes. Pass 0 always adds qualification1. Pass 1 adds
                        // qualification2 only if it is non-null and non-empty. With "A" and "" the
                        // list holds one item; with "A" and "B" it holds two.
                        for (int j = 0; j <= 1; j++) {
                            if (j == 0) {
                                QualifiModel qualifiModel = new QualifiModel(response.body().getData().getQualifications1());
                                qualifiModels.add(qualifiModel);
                            } else {
                                if (response.body().getData().getQualifications2() != null && !response.body().getData().getQualifications2().isEmpty()) {
                                    {
                                        QualifiModel qualifiModel = new QualifiModel(response.body().getData().getQualifications2());
                                        qualifiModels.add(qualifiModel);
                                    }
                                }
                            }
                            // Assigned on both passes with the same values; these feed the "see
                            // all" link.
                            qualification1 = response.body().getData().getQualifications1();
                            qualification2 = response.body().getData().getQualifications2();

                        }
                        QualifiAdapter qualifiAdapter = new QualifiAdapter(getApplicationContext(), qualifiModels);
                        recyclerquali.setAdapter(qualifiAdapter);

                    }
                    // A "Basic" plan hides the projects, the review link and the rating/review
                    // block, overriding visibility set earlier in this callback and in onCreate.
                    if (Plan_type.equals("Basic")) {
                        recyclerView_project.setVisibility(View.GONE);
                        complete_project_con_lay.setVisibility(View.GONE);
                        tvreview.setVisibility(View.GONE);
                        rl_rating_review_contr.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(ContractorDetailActivity.this, "Server issue", Toast.LENGTH_SHORT).show();
                    progressbardetail.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ContrDetailModel> call, Throwable t) {
                // On a transport failure the spinner is hidden and the contact button removed,
                // while the content container is not made visible here.
                progressbardetail.setVisibility(View.GONE);

                Log.d("error", t.getMessage() + " " + t.getCause());
                contractor_conact_button.setVisibility(View.GONE);
            }
        });
    }
}
