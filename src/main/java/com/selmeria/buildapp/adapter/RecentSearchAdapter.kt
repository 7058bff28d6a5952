/*
 * Shows each CommonUserData in list as a row of custom_recent_search with name, location, user
 * type and a photo that Glide loads. onCreateViewHolder inflates a row, and ViewHolder looks up
 * its four views once. onBindViewHolder then fills them from list[position] and sends taps on the
 * row to myItemClickListener with that index. Each position reports its own view type, and every
 * bound holder is marked not recyclable, so no row's views are handed to another position.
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
import com.selmeria.buildapp.model.CommonUserData

import java.util.Locale

class RecentSearchAdapter(  var context: Context,
                            var list : ArrayList<CommonUserData>,
                            var myItemClickListener: MyItemClickListener
):
    RecyclerView.Adapter<RecentSearchAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view=
            LayoutInflater.from(context).inflate(R.layout.custom_recent_search,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The index passed on tap is the position captured when the row was bound, and the caller
        // uses it to look up its own list.
        holder.itemView.setOnClickListener { myItemClickListener.onItemClick(position) }
        // capitalize(Locale.ENGLISH) raises only the first letter, so "builder" shows as
        // "Builder"; a null name leaves the text empty.
        holder.tvcontrname.text=list.get(position).name?.capitalize(Locale.ENGLISH)
        holder.tvcontrlocation.text=list.get(position).location
        holder.userType.text=list[position].type?.capitalize(Locale.ENGLISH)

        if (!list.get(position).image.isNullOrEmpty()){
            Glide.with(context).load(list.get(position).image)
                .placeholder(R.drawable.userplace)
                .into(holder.imagecontr)
                .onLoadFailed(context.resources.getDrawable(R.drawable.userplace))
        }
        // Each row keeps its own holder; holders are not reused
        holder.setIsRecyclable(false)
    }

    /**
     * The position itself serves as the id, so ids follow the order of list rather than the
     * entries in it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position gives every row a distinct view type, so onCreateViewHolder receives
     * a viewType equal to the position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val tvcontrname : TextView =itemView.findViewById(R.id.contr_name)
        val tvcontrlocation : TextView = itemView.findViewById(R.id.contr_location)
        val userType : TextView = itemView.findViewById(R.id.search_user_type)
        val imagecontr : ImageView= itemView.findViewById(R.id.imagecontr)
    }

}
