/*
 * Binds each LabourListing to a card showing its rating, review count, name, wages, location and
 * photo, and reports taps by position. The ViewHolder finds the name, wages, location and image
 * views once when it is created, while the two rating views are looked up on each bind. Glide
 * loads the photo into the image view, and myItemClickListener receives only the index, so the
 * caller picks the entry from its own list.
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
import com.selmeria.buildapp.model.LabourListing

import java.util.Locale

class LabourListAdapter(
	var context: Context,
	var list: ArrayList<LabourListing>,
	var myItemClickListener: MyItemClickListener
) : RecyclerView.Adapter<LabourListAdapter.ViewHolder>() {
	
	inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val tvlabourname: TextView
		val tvlabourwages: TextView
		val tvlabourloc: TextView
		val imagelabour: ImageView
		
		init {
			tvlabourname = itemView.findViewById(R.id.labour_name)
			tvlabourwages = itemView.findViewById(R.id.labourwages)
			imagelabour = itemView.findViewById(R.id.imagelabour)
			tvlabourloc = itemView.findViewById(R.id.labour_loc)
			
		}
	}
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		return ViewHolder(
			LayoutInflater.from(context).inflate(R.layout.custom_labour, parent, false)
		)
	}
	
	override fun getItemCount(): Int {
		return list.size;
	}
	
	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		holder.itemView.findViewById<TextView>(R.id.rating_labour_list).setText(
			list.get(
				position
			).rating
		)
		// A rating_count of "12" shows as "12 Reviews".
		holder.itemView.findViewById<TextView>(R.id.lab_rating_count).setText(
			list.get(position).rating_count + " Reviews"
		)
		// Only the first character is upper-cased under English rules, so "cape town" becomes
		// "Cape town" and the rest stays as given.
		holder.tvlabourname.text =
			list.get(position).name.capitalize(Locale.ENGLISH)
		// Wages of "350" show as "R 350 wages".
		holder.tvlabourwages.text = "R " + list.get(position).wages + " wages"
		holder.tvlabourloc.text =
			list.get(position).location.capitalize(Locale.ENGLISH)
		// The userplace drawable shows while the image loads and stays if loading fails.
		Glide.with(this.context).load(list.get(position).image)
			.error(R.drawable.userplace)
			.placeholder(R.drawable.userplace)
			.into(holder.imagelabour)
		holder.itemView.setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View?) {
				// Reports the position this holder was bound with when the listener was set.
				myItemClickListener.onItemClick(position)
			}
		})
	}
}
