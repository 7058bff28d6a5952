/*
 * Shows one equipment listing offered for rent. onCreate reads the listing id, the contact user id
 * and some display switches from the launching Intent. id() binds the views and click handlers,
 * and apihit() then fetches the listing asynchronously. Only a successful HTTP reply updates the
 * screen, and only a listing whose type is "rent" fills in the text fields and the image.
 * user_type and marketreviewid, set from that reply, are what the write-review handler forwards,
 * so they are null until it arrives. The review RecyclerView is bound to reviewModels, the same
 * list that is sent to ReviewActivity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.adapter.ReviewAdapter;
import com.selmeria.buildapp.model.EquipDetailModel;
import com.selmeria.buildapp.model.Review;
import com.selmeria.marketplace.subcontractor.activity.api.Retro;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EquipmentRentDetailsActivity extends AppCompatActivity {
    TextView equipname, equiploc, equipdesc, equiprentmonth, equiprentday, equiphroperation, equipstatus,rating_rent_Details_eq, viewrev, writerev, equiptype;
    ImageView back, equipimage;
    RecyclerView recyclerView;
    /**
     * Shared by reference with the ReviewAdapter from setAdapter1(), and sent as "con_review_list"
     * when View Reviews is tapped.
     */
    ArrayList<Review> reviewModels = new ArrayList<>();
    /**
     * market_equip_rent_userid is the id sent with the request, and market_user_id is what the
     * contact button forwards. marketreviewid, equip_rent_id and type_equip are filled from the
     * reply.
     */
    String equip_rent_id, marketreviewid, type_equip, market_equip_rent_userid,market_user_id;
    AVLoadingIndicatorView progressbardetail;
    AlertDialog.Builder builder;
    AlertDialog alert;
    RelativeLayout linearrent,rl_rating_review_eqrent;
    Button eq_rent_contact_button;
    /**
     * Time of the last accepted View Reviews tap in elapsedRealtime milliseconds; 0 lets the first
     * tap pass.
     */
    private long lastClicked = 0;
    private String user_type,check_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is transparent on API 21+ or translucent on API 19–20, and the decor
        // flags set after setContentView let the content extend under it.
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_equipment_detail);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // market_user_id is read only here, so it stays null when "market_equip_rent_user_id" is
        // absent.
        if (getIntent().getStringExtra("market_equip_rent_user_id")!= null){
            market_equip_rent_userid=getIntent().getStringExtra("market_equip_rent_user_id");
            market_user_id=getIntent().getStringExtra("market_user_id");

            Log.d("typpppp",market_equip_rent_userid);
        }
        // Must run after setContentView so findViewById finds the views, and before the visibility
        // checks that use rl_rating_review_eqrent.
        id();

        progressbardetail.setVisibility(View.VISIBLE);
        // check_button is read in the response callback, so setting it here, before apihit()
        // enqueues the call, makes it ready for any reply.
        if (getIntent().getStringExtra("contact")!= null){
            check_button=getIntent().getStringExtra("contact");
        }
        // Any "key" other than "search" shows the rating and review block. "keyhome" is tested
        // afterwards, so it decides when both are present: key "search" with keyhome "home" ends
        // VISIBLE.
        if (getIntent().getStringExtra("key")!= null) {
            if (getIntent().getStringExtra("key").equals("search"))
                rl_rating_review_eqrent.setVisibility(View.GONE);

            else
                rl_rating_review_eqrent.setVisibility(View.VISIBLE);
        }

        if (getIntent().getStringExtra("keyhome")!= null) {
            if (getIntent().getStringExtra("keyhome").equals("homesearch"))
                rl_rating_review_eqrent.setVisibility(View.GONE);

            else
                rl_rating_review_eqrent.setVisibility(View.VISIBLE);
        }

        // Only enqueues the request; setAdapter1() runs before any reply.
        apihit();

        setAdapter1();

    }

    private void id() {
        recyclerView = findViewById(R.id.recycler_review);
        viewrev = findViewById(R.id.tv_viewrev);
        writerev = findViewById(R.id.tvwriterev);
        View toolbar = findViewById(R.id.toolbar);
        back = toolbar.findViewById(R.id.im_back_ac);
        equipimage = toolbar.findViewById(R.id.im_equip);
        equipname = findViewById(R.id.equip_name);
        equiptype = findViewById(R.id.equip_type);
        linearrent = findViewById(R.id.linear_rent);
        rl_rating_review_eqrent = findViewById(R.id.rl_rating_review_eqrent);
        equiploc = findViewById(R.id.equip_loc);
        equipdesc = findViewById(R.id.equip_desc);
        equiprentmonth = findViewById(R.id.equip_rentpermonth);
        progressbardetail = findViewById(R.id.progress_bar_detail_rent);
        equiprentday = findViewById(R.id.equip_rentperday);
        equiphroperation = findViewById(R.id.equip_hroperation);
        equipstatus = findViewById(R.id.equip_status);
        eq_rent_contact_button = findViewById(R.id.eq_rent_contact_button);
        rating_rent_Details_eq = findViewById(R.id.rating_rent_Details_eq);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Taps within 1000 ms of the last accepted one are dropped: after a tap at 5000 ms, taps
        // at 5600 ms are ignored and one at 6100 ms opens ReviewActivity.
        viewrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mis-clicking prevention, using threshold of 1000 ms
                if (SystemClock.elapsedRealtime() - lastClicked < 1000) {
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), ReviewActivity.class);
                intent.putExtra("con_review_list", reviewModels);
                startActivity(intent);
                lastClicked = SystemClock.elapsedRealtime();
            }
        });


        writerev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EquipmentRentDetailsActivity.this, WriteReviewActivity.class);
                // Both values are null until a successful detail reply has been handled.
                intent.putExtra("marketreviewid", marketreviewid);
                intent.putExtra("marketplace_type", user_type);
                startActivity(intent);
            }
        });
        eq_rent_contact_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ContactEqRentActivity.class);
                // Forwards market_user_id from the Intent under the extra name "equip_rent_id".
                intent.putExtra("equip_rent_id", market_user_id);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        // The rating comes from the Intent as given; without it the layout text is kept.
        if (getIntent().getStringExtra("rating") != null) {
            String rating = getIntent().getStringExtra("rating");
            rating_rent_Details_eq.setText(rating);

        }

    }

    private void apihit() {
        // The category argument is fixed to "equipment", and the id is passed exactly as it was
        // read from the Intent.
        Retro.Companion.ApiService().equipdetail("equipment", market_equip_rent_userid)

                .enqueue(new Callback<EquipDetailModel>() {
                    @Override
                    public void onResponse(Call<EquipDetailModel> call, Response<EquipDetailModel> response) {
                        // A non-2xx reply runs nothing else here, so the spinner stays shown and
                        // the details container keeps its layout visibility.
                        if (response.isSuccessful()) {
                            // Shown only when the "contact" extra is exactly "1".
                            if (check_button != null && check_button.equals("1"))
                                eq_rent_contact_button.setVisibility(View.VISIBLE);
                            progressbardetail.setVisibility(View.GONE);
                            // The container is revealed for any successful reply, even when the
                            // type check below fails and the fields keep their layout text.
                            linearrent.setVisibility(View.VISIBLE);

                            Log.d("contt", " " + response.body().toString());
                            user_type=response.body().getData().getUser_type();
                            marketreviewid=response.body().getData().getMarket_user_id();
                            type_equip = response.body().getData().getType();
                            // Only a listing of type "rent" fills the fields, the image and the
                            // image-tap dialog.
                            if (type_equip.equals("rent")) {

                                equipdesc.setText(response.body().getData().getDescription());
                                equipname.setText(response.body().getData().getName());
                                equiploc.setText(response.body().getData().getLocation());
                                equip_rent_id = response.body().getData().getSupplier_equip_id();

                                equiptype.setText(response.body().getData().getTitle());
                                // Both prices get an "R " prefix, e.g. per month "9000" becomes "R
                                // 9000" and per day "450" becomes "R 450".
                                equiprentmonth.setText("R " + response.body().getData().getPermonthprice());
                                equiprentday.setText("R " + response.body().getData().getPerdayprice());
                                equipstatus.setText(response.body().getData().getStatus());
                                // The hours are joined with " to ", e.g. "08:00" and "17:00" show
                                // as "08:00 to 17:00".
                                equiphroperation.setText(response.body().getData().getFrom_hour() + " to " + response.body().getData().getTo_hour());

                                // The userplace drawable is shown while loading and if the image
                                // fails.
                                Glide.with(getApplicationContext()).load(response.body().getData().getImage()).placeholder(R.drawable.userplace).placeholder(R.drawable.userplace).error(R.drawable.userplace).into(equipimage);
                                equipimage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Each tap builds a new dialog, and alert always refers to
                                        // the latest one, which the close icon acts on.
                                        builder = new AlertDialog.Builder(EquipmentRentDetailsActivity.this);
                                        LayoutInflater inflater = getLayoutInflater();
                                        View dialogLayout = inflater.inflate(R.layout.dialog_statuory, null);
                                        ImageView im_close = dialogLayout.findViewById(R.id.im_closee);
                                        ImageView image = dialogLayout.findViewById(R.id.image_statutory_dialog);

                                        Glide.with(getApplicationContext()).load(response.body().getData().getImage()).placeholder(R.drawable.userplace).error(R.drawable.userplace).into(image);
                                        im_close.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Dialog.hide() hides the window without dismissing
                                                // the dialog; the next image tap creates a fresh
                                                // dialog anyway.
                                                alert.hide();
                                            }
                                        });
                                        builder.setView(dialogLayout);
                                        alert = builder.create();
                                        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                        alert.show();

                                    }
                                });


                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<EquipDetailModel> call, Throwable t) {
                        // Retrofit calls this for network or conversion errors; it hides the
                        // spinner and the contact button, but not the details container.
                        progressbardetail.setVisibility(View.GONE);
                        Log.d("error",t.getMessage() + " " + t.getCause());
                        eq_rent_contact_button.setVisibility(View.GONE);
                    }
                });

    }

    private void setAdapter1() {
        // A vertical, non-reversed list in the application context, backed by reviewModels.
        LinearLayoutManager llm = new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        ReviewAdapter rv = new ReviewAdapter(getApplicationContext(), reviewModels);
        recyclerView.setAdapter(rv);
    }
}
