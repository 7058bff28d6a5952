/*
 * Shows one project's name, location, cover image and photo count, all read from the intent extras
 * set by ProjectActivity. Tapping the toolbar opens a dialog with a swipeable ViewPager gallery of
 * the project's photos. onCreate fills the views once. projectImages is shared by the photo-count
 * label and the gallery adapter, so both reflect the same list. Each toolbar tap builds a new
 * dialog and keeps it in the alert field for the close button.
 */
package com.selmeria.buildapp.actvity;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.adapter.SlidingImage_Adapter;

import java.util.ArrayList;

public class ProjectDetailActivity extends AppCompatActivity {
    TextView add_project_details_name,add_project_details_location,add_project_details_price,add_project_details_details;
    ImageView back,project;
    TextView photo,tv_photo;
    /**
     * Filled once from the "add_project" extra and handed to every gallery dialog.
     */
    ArrayList<String> projectImages = new ArrayList<>();
    AlertDialog.Builder builder;
    AlertDialog alert;
    ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_project_detail);

        // Lets the content extend under the transparent status bar set above.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(flags);
        photo=findViewById(R.id.tv_photo);
        add_project_details_name=findViewById(R.id.add_project_details_name);
        add_project_details_price=findViewById(R.id.add_project_details_price);
        add_project_details_location=findViewById(R.id.add_project_details_location);
        add_project_details_details=findViewById(R.id.add_project_details_details);


        View toolbar = findViewById(R.id.toolbar_project_details);
        back = toolbar.findViewById(R.id.toolbar_im_back);
        project=toolbar.findViewById(R.id.im_project);

        // Requires the "add_project" extra, because addAll throws a NullPointerException when
        // given null.
        projectImages.addAll(getIntent().getStringArrayListExtra("add_project"));
        add_project_details_name.setText(getIntent().getStringExtra("add_project_name"));
        add_project_details_location.setText(getIntent().getStringExtra("add_project_location"));
        // The cover image URL is loaded into the toolbar's image view.
        Glide.with(this).load(getIntent().getStringExtra("add_project_images")).into(project);
        // Picks singular or plural: one image gives "1 Photo" and three give "3 Photos".
        if (projectImages.size()>1){
            photo.setText(projectImages.size()+" "+"Photos");      }
        else {
            photo.setText(projectImages.size()+" "+"Photo");
        }



        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The listener is on the whole toolbar view, so a tap anywhere on it opens the gallery.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder = new AlertDialog.Builder(ProjectDetailActivity.this);
                LayoutInflater layoutInflater = getLayoutInflater();
                View dialog = layoutInflater.inflate(R.layout.dialog_project, null);
                ImageView im_close = dialog.findViewById(R.id.im_close);
                ViewPager view_pager=dialog.findViewById(R.id.viewpager_dialog);
                // The adapter is given the same list instance, so it pages through exactly the
                // images counted in the label.
                view_pager.setAdapter(new SlidingImage_Adapter(ProjectDetailActivity.this, projectImages));
                im_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // alert is assigned below before show, so it refers to this dialog by the
                        // time the close icon can be tapped.
                        alert.dismiss();
                    }
                });

                builder.setView(dialog);
                alert = builder.create();
                // A transparent window background leaves only the dialog layout visible around the
                // pager.
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alert.show();


            }
        });



    }
}
