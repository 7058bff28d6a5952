/*
 * Shows the name of each FilterDetailsModel as a plain text row, with no click handling and no
 * selection state.
 */
package com.selmeria.buildapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selmeria.buildapp.R
import com.selmeria.buildapp.model.FilterDetailsModel

class FilterTypeDetailsAdapter(var context: Context, var list: ArrayList<FilterDetailsModel>) :
	RecyclerView.Adapter<FilterTypeDetailsAdapter.ViewHolder>() {
	/**
	 * Keeps no view references, so onBindViewHolder looks up text_name again on every bind.
	 */
	inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
	
	}
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		return ViewHolder(
			LayoutInflater.from(context).inflate(R.layout.custom_filter_details, parent, false)
		)
	}
	
	override fun getItemCount(): Int {
		return list.size;
	}
	
	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		// Only the name of each model is read here.
		holder.itemView.findViewById<TextView>(R.id.text_name).text = list.get(position).name
	}
}
