/*
 * Shows every review in a list in a RecyclerView, using the same review layout and binding as
 * ReviewAdapter: name, date, rating and review text, plus a Glide-loaded reviewer image. The
 * userplace drawable serves as both placeholder and error image. Unlike ReviewAdapter, the row
 * count is the full list size with no cap.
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

public class ReviewAllAdapter extends RecyclerView.Adapter<ReviewAllAdapter.MyViewHolder> {
    private ArrayList<Review> reviewModels;
    private Context context;

    /**
     * Keeps the caller's list by reference, so changes made later need a notify call before they
     * show.
     */
    public ReviewAllAdapter(Context context, ArrayList<Review> reviewModels) {
        this.reviewModels = reviewModels;
        this.context = context;
    }

    @NonNull
    @Override
    public ReviewAllAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same review layout as ReviewAdapter, so the holder looks up the same view ids.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.review, parent, false);

        return new ReviewAllAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReviewAllAdapter.MyViewHolder holder, int position) {
        final Review review = reviewModels.get(position);
        holder.name.setText(review.getName());
        holder.rating_date.setText(review.getDate());
        holder.rating_review.setText(review.getRating());
        holder.tvdetail.setText(review.getReview());

        // userplace shows during loading and stays if the load fails; into() clears any earlier
        // load on a recycled holder.
        Glide.with(context).load(reviewModels.get(position).getImage()).error(R.drawable.userplace).placeholder(R.drawable.userplace).into(holder.imuser_rating);

    }

    int check_item =20;
    @Override
    public int getItemCount() {
        // Every entry gets a row; for example, 7 reviews give 7 rows, and an empty list gives
        // none.
        return reviewModels.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, projectloc, detail;
        ImageView imuser_rating;
        TextView rating_review, rating_date;
        TextView tvdetail;

        /**
         * Finds each row view once at creation; detail and tvdetail both come from the tvdetail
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
