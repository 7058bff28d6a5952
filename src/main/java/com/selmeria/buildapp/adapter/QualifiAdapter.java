/*
 * Shows a list of QualifiModel items in a RecyclerView, one qualifi-layout row per item, with only
 * the item's name set as text. Rows have no click handling, and the row count is the list's size.
 */
package com.selmeria.buildapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selmeria.buildapp.R;
import com.selmeria.buildapp.model.QualifiModel;

import java.util.ArrayList;

public class QualifiAdapter extends RecyclerView.Adapter<QualifiAdapter.MyViewHolder> {
    private ArrayList<QualifiModel> qualifiModels;
    private Context context;


    /**
     * Keeps the caller's list by reference; later changes show only after the adapter is notified.
     */
    public QualifiAdapter(Context context, ArrayList qualifiModels) {
        this.qualifiModels = qualifiModels;
        this.context = context;

    }

    @NonNull
    @Override
    public QualifiAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false since RecyclerView adds the row to parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.qualifi, parent, false);

        return new QualifiAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull QualifiAdapter.MyViewHolder holder, int position) {
        final QualifiModel qualifiModel = qualifiModels.get(position);
        holder.name.setText(qualifiModel.getName());
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows, so onBindViewHolder is never called.
        return qualifiModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        /**
         * Finds the name view once when the row is made, so each bind only sets text.
         */
        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
        }
    }
}
