/*
 * Lists the projects handed over by the previous screen and opens a detail screen for the tapped
 * one. onCreate colours the status bar, copies the serialized "add_project_list" extra into
 * projectModels and builds a vertical list. ProjectListAdapter reports taps back through
 * onclicked, which forwards the chosen project's fields to ProjectDetailActivity.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmeria.buildapp.R;
import com.selmeria.buildapp.adapter.ProjectListAdapter;
import com.selmeria.buildapp.interfaces.ProjectClickListener;
import com.selmeria.buildapp.model.Project;

import java.util.ArrayList;

public class ProjectActivity extends AppCompatActivity implements ProjectClickListener {
    ImageView back;
    RecyclerView recyclerView;
    ArrayList<Project> projectModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.statuscolour));
        } else if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_project);

        recyclerView = findViewById(R.id.recycle_p);
        View toolbar = findViewById(R.id.toolbar);
        back = toolbar.findViewById(R.id.toolbar_im_back);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The extra must be present and hold an ArrayList of Project, because addAll throws a
        // NullPointerException when given null.
        projectModels.addAll((ArrayList<Project>) getIntent().getSerializableExtra("add_project_list"));
        setAdapter();

    }

    private void setAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Passing the activity as the ProjectClickListener means each tapped position indexes the
        // same projectModels list given to the adapter.
        ProjectListAdapter projectAdapter = new ProjectListAdapter(getApplicationContext(), projectModels, this);
        recyclerView.setAdapter(projectAdapter);
    }

    @Override
    public void onclicked(int position) {
        Intent intent = new Intent(getApplicationContext(), ProjectDetailActivity.class);
        // These extra keys must match the ones ProjectDetailActivity reads. The image list goes as
        // a string ArrayList extra so the detail screen can read it with getStringArrayListExtra.
        intent.putExtra("add_project_name",projectModels.get(position).getName());
        intent.putExtra("add_project_location",projectModels.get(position).getLocation());
        intent.putExtra("add_project_images",projectModels.get(position).getImage());
        intent.putStringArrayListExtra("add_project",projectModels.get(position).getProject_images());
        startActivity(intent);
    }
}
