package com.selmeria.buildapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selmeria.buildapp.R
import com.selmeria.buildapp.model.FaqList

/**
 * Every question row gets its own FaqDescAdapter over its own entry of faqdesclist, so each row
 * shows its own descriptions.
 */
class FaqListAdapter(
	var context: Context,
	var list: ArrayList<FaqList>,
	var faqdesclist: ArrayList<String>,
) :
	RecyclerView.Adapter<FaqListAdapter.ViewHolder>() {
	inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val im_faq_up: ImageView = itemView.findViewById(R.id.im_faq_up)
		val im_faq_down: ImageView = itemView.findViewById(R.id.im_faq_down)
		val tv_faqdesc_ques_recycler: RecyclerView =
			itemView.findViewById(R.id.tv_faqdesc_ques_recycler)
	}
	
	/**
	 * At most one row is open: row_index is that row while allClosed is false; allClosed is true
	 * while every row is closed.
	 */
	var row_index: Int = 0
	var allClosed: Boolean = true;
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		return ViewHolder(
			LayoutInflater.from(context).inflate(R.layout.custom_faq_list, parent, false)
		)
	}
	
	override fun getItemCount(): Int {
		return list.size;
	}
	
	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		
		holder.itemView.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				// A tap on a row other than the open one closes that one and opens the tapped row.
				// A tap on the open row closes it.
				if (row_index != position) {
					if (allClosed == false) notifyItemChanged(row_index)
					allClosed = true
				}
				row_index = position;
				if (allClosed == true) {
					if (row_index == position) {
						allClosed = false;
						holder.im_faq_up.visibility = View.GONE
						holder.im_faq_down.visibility = View.VISIBLE
						holder.tv_faqdesc_ques_recycler.visibility = View.VISIBLE
					}
					
				} else {
					allClosed = true;
					holder.im_faq_up.visibility = View.VISIBLE
					holder.im_faq_down.visibility = View.GONE
					holder.tv_faqdesc_ques_recycler.visibility = View.GONE
				}
			}
		})
		
		// A recycled holder shows this row's own state, not the one it was bound to before.
		val open = allClosed == false && row_index == position
		holder.im_faq_up.visibility = if (open) View.GONE else View.VISIBLE
		holder.im_faq_down.visibility = if (open) View.VISIBLE else View.GONE
		holder.tv_faqdesc_ques_recycler.visibility = if (open) View.VISIBLE else View.GONE
		holder.itemView.findViewById<TextView>(R.id.tv_faq_ques).text = list.get(position).faq
		// A new child adapter is made on every bind, including when a recycled holder is rebound.
		holder.tv_faqdesc_ques_recycler.adapter = FaqDescAdapter(context, arrayListOf(faqdesclist[position]))
	}
}
