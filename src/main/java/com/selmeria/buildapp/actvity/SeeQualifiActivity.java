/*
 * Shows up to two qualifications, passed in as the "qualification1" and "qualification2" extras,
 * in a vertical list, with a back button. The list is built once in onCreate and never refreshed.
 */
package com.selmeria.buildapp.actvity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmeria.buildapp.R;
import com.selmeria.buildapp.adapter.QualifiAdapter;
import com.selmeria.buildapp.model.QualifiModel;

import java.util.ArrayList;

public class SeeQualifiActivity extends AppCompatActivity {

    ImageView back;
    RecyclerView recyclequali;
    ArrayList<QualifiModel> qualifiModels=new ArrayList<>();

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
        setContentView(R.layout.activity_see_qualifi);

        recyclequali=findViewById(R.id.recycle_qual);
        back=findViewById(R.id.toolbar).findViewById(R.id.btn_back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        setqualifi();
    }

    private void setqualifi() {

        // Vertical and not reversed, so qualification1 appears above qualification2.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        recyclequali.setLayoutManager(linearLayoutManager);
        // Runs exactly twice. Pass 0 always adds qualification1, even when that extra is missing
        // and the value is null. Pass 1 adds qualification2 only if it is non-null and non-empty.
        // For example, extras "A" and "" give a one-row list, while "A" and "B" give two rows.
        for(int i=0;i<=1;i++){
            if(i==0){
                QualifiModel qualifiModel=new QualifiModel(getIntent().getStringExtra("qualification1"));
                qualifiModels.add(qualifiModel);
            }else{
                if(getIntent().getStringExtra("qualification2")!=null&& !getIntent().getStringExtra("qualification2").isEmpty()){
                    QualifiModel qualifiModel=new QualifiModel(getIntent().getStringExtra("qualification2"));
                    qualifiModels.add(qualifiModel);
                }

            }
        }
        // Built after the loop, so the adapter sees the one or two entries added above.
        QualifiAdapter adapter = new QualifiAdapter(getApplicationContext(), qualifiModels);
        recyclequali.setAdapter(adapter);


    }
}
