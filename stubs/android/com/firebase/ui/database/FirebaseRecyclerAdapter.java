/*
 * Stand-in for FirebaseUI's FirebaseRecyclerAdapter (com.firebaseui:firebase-ui-database), which is
 * built on the real Firebase Realtime Database. It holds only what its subclass names: nothing starts
 * it listening, so it shows no rows.
 */
package com.firebase.ui.database;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FirebaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public FirebaseRecyclerAdapter(FirebaseRecyclerOptions<T> options) {
    }

    public T getItem(int position) {
        throw new IndexOutOfBoundsException("no row " + position);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position, getItem(position));
    }

    protected abstract void onBindViewHolder(VH holder, int position, T model);
}
