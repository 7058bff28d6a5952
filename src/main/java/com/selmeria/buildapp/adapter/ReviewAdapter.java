/*
 * Shows reviews in a RecyclerView using the review layout. Each bind fills the name, date, rating
 * and review text, and Glide loads the reviewer image with the userplace drawable as fallback.
 * getItemCount caps the rows at maxItems, so only the first entries of the list appear, however
 * long it is. ReviewAllAdapter uses the same layout and binding without the cap.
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
import com.selmeria.buildapp.model.Review;

import java.util.ArrayList;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.MyViewHolder> {
    private ArrayList<Review> reviewModels;
    private Context context;

    /**
     * Keeps the caller's list by reference; the cap below is applied to its current size on each
     * count.
     */
    public ReviewAdapter(Context context, ArrayList<Review> reviewModels) {
        this.reviewModels = reviewModels;
        this.context = context;
    }

    @NonNull
    @Override
    public ReviewAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.review, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewAdapter.MyViewHolder holder, int position) {
        final Review review = reviewModels.get(position);
        holder.name.setText(review.getName());
        holder.rating_date.setText(review.getDate());
        holder.rating_review.setText(review.getRating());
        holder.tvdetail.setText(review.getReview());

        // userplace shows while the image loads and stays there if the load fails; into() also
        // replaces any earlier load on a recycled holder.
        Glide.with(context).load(reviewModels.get(position).getImage()).error(R.drawable.userplace).placeholder(R.drawable.userplace).into(holder.imuser_rating);



    }

    /**
     * The most rows getItemCount returns; a list that reaches it shows only that many.
     */
    int maxItems =2;
    @Override
    public int getItemCount() {
        // With maxItems 2, a list of 5 gives 2 rows, a list of 1 gives 1 and an empty list gives
        // 0, so binds only see positions 0 and 1 at most.
        if (reviewModels.size() >= maxItems) {
            return maxItems;
        } else {
            return reviewModels.size();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
  TextView name,projectloc,detail;
  ImageView imuser_rating;
  TextView rating_review,rating_date;
  TextView tvdetail;

        /**
         * Caches the row's views at creation; detail and tvdetail are both found from the tvdetail
         * id.
         */
        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            projectloc = view.findViewById(R.id.tvloc);
            detail = view.findViewById(R.id.tvdetail);
            imuser_rating = view.findViewById(R.id.imuser_rating);
            rating_review = view.findViewById(R.id.rating_review);
            rating_date = view.findViewById(R.id.rating_date);
            tvdetail = view.findViewById(R.id.tvdetail);

        }
    }
}
