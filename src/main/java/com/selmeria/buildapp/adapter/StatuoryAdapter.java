/*
 * Shows a list of image strings in a RecyclerView, one statuory-layout row per string, with Glide
 * loading the image into the imbodies view. A tap anywhere on the row sends the row's position to
 * the ProjectClickListener given to the constructor, which decides what follows. The position is
 * the only value the listener receives.
 */
package com.selmeria.buildapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selmeria.buildapp.R;
import com.selmeria.buildapp.interfaces.ProjectClickListener;

import java.util.ArrayList;

public class StatuoryAdapter extends RecyclerView.Adapter<StatuoryAdapter.MyViewHolder> {
    private ArrayList<String> statuoryModels;
    private Context context;
private ProjectClickListener projectClickListener;

    /**
     * Keeps the list and listener as given; the list is read on every bind and count.
     */
    public StatuoryAdapter(Context context, ArrayList<String> statuoryModels,ProjectClickListener projectClickListener) {
        this.statuoryModels = statuoryModels;
        this.context = context;
        this.projectClickListener=projectClickListener;
    }

    @NonNull
    @Override
    public StatuoryAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.statuory, parent, false);

        return new StatuoryAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StatuoryAdapter.MyViewHolder holder, int position) {
        // userplace shows until the image loads and stays if the load fails, e.g. for a string
        // Glide cannot resolve.
        Glide.with(context).load(statuoryModels.get(position)).placeholder(R.drawable.userplace).error(R.drawable.userplace).into(holder.statuorypic);

        // The listener is set on itemView, so the whole row is tappable. It is replaced on each
        // bind, so a recycled row reports the position it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                projectClickListener.onclicked(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        // One row per string; an empty list gives none.
        return statuoryModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView statuorypic;

        /**
         * Finds the image view once per inflated row so binds only start loads.
         */
        public MyViewHolder(View view) {
            super(view);
            statuorypic = view.findViewById(R.id.imbodies);

        }
    }
}
