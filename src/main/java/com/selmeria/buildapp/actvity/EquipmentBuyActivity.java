/*
 * Shows one equipment listing offered for sale. onCreate reads the listing id, the contact user id
 * and some display switches from the launching Intent. id() binds the views and click handlers,
 * and apihit() then fetches the listing asynchronously and fills the views. The response callback
 * stores user_type and marketreviewid, which the write-review handler later forwards, so that
 * handler sends nulls if it is tapped before a reply with a body arrives. The contact button
 * appears only after such a reply, and only when the Intent's "contact" extra is "1".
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

public class EquipmentBuyActivity extends AppCompatActivity {
    Button eq_buy_contact_button;
    TextView equipnamebuy, equiplocbuy, equipdescbuy, equiptypebuy, equippricebuy, equipstatusbuy,raring_buy_eq_details, viewrev, writerev;
    ImageView back, equipimage;
    RecyclerView recyclerView;

    /**
     * Shared by reference with the ReviewAdapter built in setAdapter1(), and sent as the
     * "con_review_list" extra when View Reviews is tapped.
     */
    ArrayList<Review> reviewModels = new ArrayList<>();
    /**
     * market_equip_buy_userid is the id sent with the detail request, and market_user_id is what
     * the contact button forwards; both stay null unless the Intent carries
     * "market_equip_buy_user_id".
     */
    String equip_buy_id,market_equip_buy_userid,market_user_id, marketreviewid;
    AVLoadingIndicatorView progressbardetail;
    AlertDialog.Builder builder;
    AlertDialog alert;
    RelativeLayout linearbuy,rl_rating_review_eqbuy;
    private String user_type,check_button;

    /**
     * Time of the last accepted View Reviews tap, in SystemClock.elapsedRealtime() milliseconds;
     * starting at 0 lets the first tap through once the device has been up for more than a second.
     */
    private long lastClicked = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made transparent on API 21+ or translucent on API 19–20, and the decor
        // flags set after setContentView let the content draw under it with stable insets.
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_equipment_buy);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // market_user_id is read only inside this check, so it stays null when
        // "market_equip_buy_user_id" is absent, even if "market_user_id" was supplied.
        if (getIntent().getStringExtra("market_equip_buy_user_id")!= null){
            market_equip_buy_userid=getIntent().getStringExtra("market_equip_buy_user_id");
            market_user_id=getIntent().getStringExtra("market_user_id");

        }
        if (getIntent().getStringExtra("contact")!= null){
            check_button=getIntent().getStringExtra("contact");
        }

        // id() must follow setContentView, because its findViewById calls need the inflated
        // layout, and must come before the checks below, which use rl_rating_review_eqbuy.
        id();
        // Any "key" other than "search" shows the rating and review block, and without the extra
        // its layout visibility stands. "keyhome" is checked second, so it decides when both are
        // present: key "search" with keyhome "home" ends VISIBLE.
        if (getIntent().getStringExtra("key")!= null) {
            if (getIntent().getStringExtra("key").equals("search"))
                rl_rating_review_eqbuy.setVisibility(View.GONE);

            else
                rl_rating_review_eqbuy.setVisibility(View.VISIBLE);
        }

        if (getIntent().getStringExtra("keyhome")!= null) {
            if (getIntent().getStringExtra("keyhome").equals("homesearch"))
                rl_rating_review_eqbuy.setVisibility(View.GONE);

            else
                rl_rating_review_eqbuy.setVisibility(View.VISIBLE);
        }
        // The spinner stays up until one of apihit()'s callbacks hides it.
        progressbardetail.setVisibility(View.VISIBLE);
        // apihit() only enqueues the call, so setAdapter1() runs before any reply arrives.
        apihit();
        setAdapter1();

    }

    private void id() {
        recyclerView = findViewById(R.id.recycler_review);
        viewrev = findViewById(R.id.tv_viewrev);
        writerev = findViewById(R.id.tvwriterev);
        View toolbar = findViewById(R.id.toolbar);
        back = toolbar.findViewById(R.id.im_back_ac);
        equipimage = toolbar.findViewById(R.id.im_equipbuy);
        equipnamebuy = findViewById(R.id.equip_buyname);
        equiplocbuy = findViewById(R.id.equip_loc_buy);
        equiptypebuy = findViewById(R.id.equip_type_buy);
        progressbardetail = findViewById(R.id.progress_bar_detail_buy);
        linearbuy = findViewById(R.id.linear_buy);
        rl_rating_review_eqbuy = findViewById(R.id.rl_rating_review_eqbuy);
        equipdescbuy = findViewById(R.id.equip_desc_buy);
        equippricebuy = findViewById(R.id.equip_price_buy);
        equipstatusbuy = findViewById(R.id.equip_status_buy);
        raring_buy_eq_details = findViewById(R.id.raring_buy_eq_details);
        eq_buy_contact_button = findViewById(R.id.equipment_buy_contact_button);

        eq_buy_contact_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards market_user_id from the Intent, not a value from the detail reply,
                // under the extra name "equip_buy_id".
                Intent intent = new Intent(getApplicationContext(), ContactEqSellActivity.class);
                intent.putExtra("equip_buy_id", market_user_id);
                 startActivity(intent);
            }
        });




        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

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
                // lastClicked is set only after a tap that gets through. For example, after a tap
                // at 5000 ms a tap at 5600 ms is dropped (600 < 1000), and a tap at 6100 ms passes
                // (1100).
                lastClicked = SystemClock.elapsedRealtime();
            }
        });


        writerev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), WriteReviewActivity.class);
                // Both values come from the detail reply, so they are null if this is tapped
                // before onResponse has stored them.
                intent.putExtra("marketreviewid", marketreviewid);
                intent.putExtra("marketplace_type", user_type);
                startActivity(intent);
            }
        });


        // The rating shown is taken from the Intent as given, not from the detail reply; without
        // the extra the layout text remains.
        if (getIntent().getStringExtra("rating") != null) {
            String rating = getIntent().getStringExtra("rating");
            raring_buy_eq_details.setText(rating);

        }

    }

    /**
     * Retrofit delivers both callbacks on the main thread, so they can touch views directly. Every
     * HTTP reply, whatever its status, lands in onResponse, which hands one without a body on to
     * onFailure; Retrofit calls onFailure itself for network or conversion errors.
     */
    private void apihit() {
        // The first argument is the fixed category "equipment"; the id is passed exactly as it was
        // read from the Intent.
        Retro.Companion.ApiService().equipdetail("equipment", market_equip_buy_userid)

                .enqueue(new Callback<EquipDetailModel>() {
                    @Override
                    public void onResponse(Call<EquipDetailModel> call, Response<EquipDetailModel> response) {
                        if (response.body() == null) {
                            onFailure(call, new Throwable(response.message()));
                            return;
                        }
                        // Reached only with a non-null body. linearbuy, the details container, is
                        // made visible only here, so after a failure it keeps its layout
                        // visibility.
                        progressbardetail.setVisibility(View.GONE);
                        linearbuy.setVisibility(View.VISIBLE);

                        Log.d("contt", response.body().toString());
                        // Shown only when the "contact" extra is exactly "1"; otherwise the button
                        // keeps its layout visibility.
                        if (check_button != null && check_button.equals("1"))
                            eq_buy_contact_button.setVisibility(View.VISIBLE);
                        // These two fields are read later by the write-review click handler set up
                        // in id().
                        user_type=response.body().getData().getUser_type();
                        marketreviewid=response.body().getData().getMarket_user_id();
                        equip_buy_id = response.body().getData().getSupplier_equip_id();
                        equipdescbuy.setText(response.body().getData().getDescription());
                        equipnamebuy.setText(response.body().getData().getName());
                        equiplocbuy.setText(response.body().getData().getLocation());
                        equiptypebuy.setText(response.body().getData().getTitle());
                        // The price gets an "R " prefix, e.g. "1500" is shown as "R 1500".
                        equippricebuy.setText("R " + response.body().getData().getPrice());
                        equipstatusbuy.setText(response.body().getData().getStatus());

                        // The userplace drawable is shown while the image loads and stays if the
                        // load fails.
                        Glide.with(getApplicationContext()).load(response.body().getData().getImage()).placeholder(R.drawable.userplace).placeholder(R.drawable.userplace).error(R.drawable.userplace).into(equipimage);
                        equipimage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Each tap builds a new dialog, and alert always points to the
                                // latest one, which the close icon dismisses.
                                builder = new AlertDialog.Builder(EquipmentBuyActivity.this);
                                LayoutInflater inflater = getLayoutInflater();
                                View dialogLayout = inflater.inflate(R.layout.dialog_statuory, null);
                                ImageView im_close = dialogLayout.findViewById(R.id.im_closee);
                                ImageView image = dialogLayout.findViewById(R.id.image_statutory_dialog);

                                // The dialog reloads the image URL from the response this listener
                                // captured.
                                Glide.with(getApplicationContext()).load(response.body().getData().getImage()).placeholder(R.drawable.userplace).error(R.drawable.userplace).into(image);
                                im_close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        alert.dismiss();
                                    }
                                });
                                builder.setView(dialogLayout);
                                alert = builder.create();
                                alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                alert.show();

                            }
                        });

                    }

                    @Override
                    public void onFailure(Call<EquipDetailModel> call, Throwable t) {
                        // Also reached from onResponse when a reply has no body; the contact
                        // button is hidden here whatever the "contact" extra said.
                        progressbardetail.setVisibility(View.GONE);
                        Log.d("error",t.getMessage() + " " + t.getCause());
                        eq_buy_contact_button.setVisibility(View.GONE);
                    }
                });

    }

    private void setAdapter1() {
        // A vertical, non-reversed list built with the application context; the adapter is given
        // reviewModels itself.
        LinearLayoutManager llm = new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        ReviewAdapter rv = new ReviewAdapter(getApplicationContext(), reviewModels);
        recyclerView.setAdapter(rv);
    }
}
