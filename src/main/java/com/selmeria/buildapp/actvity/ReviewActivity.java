/*
 * Lists the reviews handed over by the caller in a RecyclerView and returns on the back button.
 * Nothing is fetched here. The list comes only from the "con_review_list" extra.
 */
package com.selmeria.buildapp.actvity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selmeria.buildapp.R;
import com.selmeria.buildapp.adapter.ReviewAllAdapter;
import com.selmeria.buildapp.model.Review;

import java.util.ArrayList;

public class ReviewActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    ArrayList<Review> reviewModels=new ArrayList<>();
    ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Window window=getWindow();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.statuscolour));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_review);

        recyclerView=findViewById(R.id.recycle_review);
        back=findViewById(R.id.toolbar).findViewById(R.id.btn_back);

        //GETTING DATA THROUGH INTENT
        Intent intent = getIntent();
        // The caller must supply "con_review_list". If it is absent, getSerializableExtra returns
        // null and addAll throws a NullPointerException. The cast is unchecked, so the element
        // type is not verified here.
        reviewModels.addAll((ArrayList<Review>) intent.getSerializableExtra("con_review_list"));


 back.setOnClickListener(new View.OnClickListener() {
     @Override
     public void onClick(View view) {
         onBackPressed();

     }
 });
        // The adapter is built after the list is filled, so it receives every review in one step.
        ReviewAllAdapter adapter = new ReviewAllAdapter(getApplicationContext(), reviewModels);
        recyclerView.setAdapter(adapter);
    }
}
