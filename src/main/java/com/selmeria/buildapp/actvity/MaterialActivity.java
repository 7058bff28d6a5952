/*
 * Shows one material listing fetched from the server. onCreate reads the listing and owner ids
 * from the intent extras, binds views in idhere, shows the spinner and requests details through
 * the matdetail call. On a successful response the spinner hides, the detail panel appears, and
 * the fields, image and enlarged-image dialog are filled. An unsuccessful response is routed into
 * onFailure, which hides the spinner and the contact button. The contact button opens
 * ConactMatActivity with the owner id and is shown only when the launching intent passed contact
 * as "1".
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
import com.selmeria.buildapp.model.MaterialDetailModel;
import com.selmeria.marketplace.subcontractor.activity.api.Retro;
import com.wang.avi.AVLoadingIndicatorView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MaterialActivity extends AppCompatActivity {
    TextView matname, matdescp, matloc, mattype, matquant, matprice, matunit;
    ImageView matimage;
    /**
     * Ids from the launching intent; both stay null if market_mat_userid is absent. material_id is
     * filled from the response.
     */
    String market_mat_userid, market_user_id, material_id;
    AVLoadingIndicatorView progressbardetail;
    RelativeLayout linearmat;
    Button material_contact_button;
    /**
     * Holds the contact extra; the contact button appears only when it equals "1".
     */
    private String check_button;
    ImageView back;
    /**
     * Builder and dialog for the enlarged image. alert is kept in a field so the close icon's
     * listener can dismiss it.
     */
    AlertDialog.Builder builder;
    AlertDialog alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material);

        Window window = getWindow();
        // From Lollipop on, the status bar is made transparent and drawn by the app; on KitKat
        // only the translucent flag is available, so that is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Lets the layout extend under the status bar while keeping insets stable.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // market_user_id is read only when market_mat_userid is present. An intent without it
        // leaves both null, and the request goes out with a null id.
        if(getIntent().getStringExtra("market_mat_userid")!=null){

            market_mat_userid=getIntent().getStringExtra("market_mat_userid");
            market_user_id=getIntent().getStringExtra("market_user_id");

        }


        idhere();
        // The spinner shows until either callback hides it; the detail panel stays hidden unless
        // the response succeeds.
        progressbardetail.setVisibility(View.VISIBLE);
        apihit();
        // check_button is assigned after the request is queued; the response callback reads it
        // later, when the result arrives.
        if(getIntent().getStringExtra("contact")!=null){
            check_button=getIntent().getStringExtra("contact");
        }



    }

    private void idhere() {
        material_contact_button = findViewById(R.id.material_contact_button);
        back=findViewById(R.id.back);
        matimage=findViewById(R.id.im_project);
        matname=findViewById(R.id.mat_name);
        matdescp=findViewById(R.id.mat_desc);
        matloc=findViewById(R.id.mat_loc);
        matprice=findViewById(R.id.mat_price);
        mattype=findViewById(R.id.mat_type);
        matquant=findViewById(R.id.mat_quant);
        progressbardetail=findViewById(R.id.progress_bar_detail_mat);
        linearmat=findViewById(R.id.linear_mat);
        matunit=findViewById(R.id.mat_unit);

        material_contact_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MaterialActivity.this, ConactMatActivity.class);
                // Passes the listing owner's id, not the material id, under material_contact_id.
                intent.putExtra("material_contact_id",market_user_id);

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    private void apihit() {
        // Queries matdetail with the fixed string material and the listing id; the result arrives
        // asynchronously in one of the callbacks below.
        Retro.Companion.ApiService().matdetail("material",market_mat_userid).enqueue(new Callback<MaterialDetailModel>() {
            @Override
            public void onResponse(Call<MaterialDetailModel> call, Response<MaterialDetailModel> response) {

                if(response.isSuccessful()){
                    // "1".equals handles a null check_button by leaving the button hidden.
                    if("1".equals(check_button)){
                        material_contact_button.setVisibility(View.VISIBLE);
                    }

                    progressbardetail.setVisibility(View.GONE);
                    linearmat.setVisibility(View.VISIBLE);
                    Log.d("contt",response.body().toString());
                    if(response.isSuccessful()){
                        material_id=response.body().getData().getSupplier_mat_id();
                        matdescp.setText(response.body().getData().getDescription());
                        matname.setText(response.body().getData().getName());
                        matloc.setText(response.body().getData().getLocation());
                        mattype.setText(response.body().getData().getTitle());
                        matquant.setText(response.body().getData().getQuantity());
                        // The price is shown with an R prefix, so a price of 250 becomes "R 250".
                        matprice.setText("R "+response.body().getData().getPrice());
                        matunit.setText(response.body().getData().getUnit());
                        // userplace is shown while loading and when the load fails. The
                        // application context keeps the Glide request independent of this
                        // activity's lifecycle.
                        Glide.with(getApplicationContext()).load(response.body().getData().getImage()).placeholder(R.drawable.userplace).error(R.drawable.userplace).into(matimage);
                        // The listener is attached only after data arrives, so tapping the image
                        // earlier does nothing.
                        matimage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                builder = new AlertDialog.Builder(MaterialActivity.this);
                                // Inflated with a null parent because the dialog supplies the
                                // container once setView is applied.
                                View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_statuory, null);
                                ImageView imclose = dialogLayout.findViewById(R.id.im_closee);
                                ImageView image_statory = dialogLayout.findViewById(R.id.image_statutory_dialog);
                                Glide.with(getApplicationContext()).load(response.body().getData().getImage()).placeholder(R.drawable.userplace).error(R.drawable.userplace).into(image_statory);

                                imclose.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Reads the alert field, which is assigned below before
                                        // show, so it is set by the time the close icon can be
                                        // tapped.
                                        alert.dismiss();
                                    }
                                });

                                builder.setView(dialogLayout);
                                alert = builder.create();
                                // Transparent window background, so only the dialog layout's own
                                // shape is visible.
                                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                alert.show();

                            }
                        });

                    }

                } else {
                    // An HTTP error becomes a Throwable carrying the status message and is handled
                    // the same way as a network failure.
                    onFailure(call, new Throwable(response.message()));
                }

            }

            @Override
            public void onFailure(Call<MaterialDetailModel> call, Throwable t) {
                // Hides the spinner but leaves the detail panel hidden, so the screen stays empty
                // after a failure.
                progressbardetail.setVisibility(View.GONE);
                Log.d("error",t.getMessage()+" "+t.getCause());
                // Keeps the contact button hidden when no details were loaded.
                material_contact_button.setVisibility(View.GONE);

            }
        });

    }
}
