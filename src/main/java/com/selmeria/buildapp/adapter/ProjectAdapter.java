/*
 * Binds a list of Project items to RecyclerView rows built from the project layout. Each row shows
 * the item's name and location, and Glide loads the item's image into the row's picture. A tap on
 * that picture passes the row's position to the listener given to the constructor, so the caller
 * decides what the tap does. The list is held by reference, so the caller must notify the adapter
 * after changing it for the rows to follow.
 */
package com.selmeria.buildapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.interfaces.MyItemClickListener;
import com.selmeria.buildapp.model.Project;

import java.util.ArrayList;

public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.MyViewHolder> {
    private ArrayList<Project> projectModels;
    private Context context;
    MyItemClickListener myItemClickListener;

    /**
     * Keeps the caller's list and listener as given; both are used on every bind and count.
     */
    public ProjectAdapter(Context context, ArrayList projectModels,MyItemClickListener onItemListener) {
        this.projectModels = projectModels;
        this.context = context;
        this.myItemClickListener=onItemListener;
    }

    @NonNull
    @Override
    public ProjectAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout take its params from it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.project, parent, false);

        return new ProjectAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProjectAdapter.MyViewHolder holder, int position) {
        final Project project = projectModels.get(position);
        holder.projectname.setText(project.getName());
        holder.projectloc.setText(project.getLocation());
        // The load is tied to the adapter's context, and into() replaces any earlier load on a
        // recycled holder's picture.
        Glide.with(context).load(projectModels.get(position).getImage()).into(holder.projectpic);
        // A fresh listener replaces the previous one on each bind, so a recycled row reports the
        // position it was last bound to, e.g. 3 for the fourth item.
        holder.projectpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             myItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per list entry; an empty list shows no rows.
        return projectModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView projectpic;
        TextView projectloc;
        TextView projectname;

        /**
         * Looks up the three views once per inflated row so binds only set content.
         */
        public MyViewHolder(View view) {
            super(view);
            projectpic = view.findViewById(R.id.imuser);
            projectloc = view.findViewById(R.id.tv_location);
            projectname = view.findViewById(R.id.tv_projectname);
        }
    }
}
