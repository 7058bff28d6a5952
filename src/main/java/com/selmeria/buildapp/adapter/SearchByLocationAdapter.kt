/*
 * Shows each Contractor in list as a row of custom_recent_search, filling in name, location, type
 * and photo. onCreateViewHolder inflates the row, and ViewHolder caches its four views.
 * onBindViewHolder rewrites all four views from list[position] on every bind, including the photo,
 * so a reused holder carries nothing over from its earlier row. Taps on a row pass its index to
 * myItemClickListener, and the caller maps that index back into its own list.
 */
package com.selmeria.buildapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.selmeria.buildapp.R
import com.selmeria.buildapp.interfaces.MyItemClickListener
import com.selmeria.buildapp.model.Contractor

import java.util.Locale

class SearchByLocationAdapter(var context: Context,
                              var list : ArrayList<Contractor>,
                              var myItemClickListener: MyItemClickListener): RecyclerView.Adapter<SearchByLocationAdapter.ViewHolder>() {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view=LayoutInflater.from(context).inflate(R.layout.custom_recent_search,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position is captured at bind time, so the index sent on tap is the row's place in
        // list when it was last bound.
        holder.itemView.setOnClickListener { myItemClickListener.onItemClick(position) }
        // capitalize(Locale.ENGLISH) raises only the first letter, so "plumber" becomes "Plumber";
        // a null name or type leaves that text empty.
        holder.tvcontrname.text=list.get(position).name?.capitalize(Locale.ENGLISH)
        holder.tvcontrlocation.text=list.get(position).location
        holder.userType.text=list[position].type?.capitalize(Locale.ENGLISH)

        // Glide loads only when a URL is present; the placeholder shows while it loads, and in
        // place of the photo a recycled holder showed before when there is none.
        if (!list.get(position).image.isNullOrEmpty()){
            Glide.with(context).load(list.get(position).image)
                .placeholder(R.drawable.userplace)
                .into(holder.imagecontr)
                .onLoadFailed(context.resources.getDrawable(R.drawable.userplace))
        } else {
            // Clearing first cancels any load still running into this view, so a late image for
            // the previous row cannot replace the placeholder.
            Glide.with(context).clear(holder.imagecontr)
            holder.imagecontr.setImageResource(R.drawable.userplace)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val tvcontrname : TextView =itemView.findViewById(R.id.contr_name)
        val tvcontrlocation : TextView = itemView.findViewById(R.id.contr_location)
        val userType : TextView = itemView.findViewById(R.id.search_user_type)
        val imagecontr : ImageView= itemView.findViewById(R.id.imagecontr)
    }
}
