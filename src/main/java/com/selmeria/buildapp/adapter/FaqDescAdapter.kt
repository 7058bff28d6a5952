/*
 * Shows each string of the list as one text row, rewriting brackets and commas so a bracketed,
 * comma-separated list reads as one entry per line.
 */
package com.selmeria.buildapp.adapter

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selmeria.buildapp.R

class FaqDescAdapter(var context: Context, var list: ArrayList<String>) :
	RecyclerView.Adapter<FaqDescAdapter.ViewHolder>() {
	inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val tv_faq_desc: TextView = itemView.findViewById(R.id.tv_faq_desc)
	}
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		return ViewHolder(
			LayoutInflater.from(context).inflate(R.layout.custom_faq, parent, false)
		)
	}
	
	override fun getItemCount(): Int {
		return list.size;
	}
	
	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		// Every "[" and "]" is dropped and every comma becomes a line break, so "[a, b]" shows "a"
		// and " b" on two lines, keeping the space.
		holder.tv_faq_desc.text = list.get(position).toString().replace("[", "").replace("]", "")
			.replace(",", "\n")
		holder.tv_faq_desc.setMovementMethod(LinkMovementMethod.getInstance())
	}
}
