/*
 * Lists filter type names as tappable rows and keeps one of them highlighted. A tap stores that
 * row in row_index, redraws the whole list so only the new row keeps the highlight colours, and
 * then tells myItemClickListener which position was tapped.
 */
package com.selmeria.buildapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selmeria.buildapp.R
import com.selmeria.buildapp.interfaces.MyItemClickListener

class FilterTypeAdapter(
	var context: Context,
	var list: ArrayList<String>,
	var myItemClickListener: MyItemClickListener
) : RecyclerView.Adapter<FilterTypeAdapter.ViewHolder>() {
	
	inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		var filter_type_text: RelativeLayout = itemView.findViewById(R.id.filter_type_text)
	}
	
	/**
	 * Index of the highlighted row; it starts at 0, so the first row is highlighted before any
	 * tap.
	 */
	var row_index: Int = 0
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
		return ViewHolder(
			LayoutInflater.from(context).inflate(R.layout.custom_filter_type, parent, false)
		)
	}
	
	override fun getItemCount(): Int {
		return list.size;
	}
	
	override fun onBindViewHolder(holder: ViewHolder, position: Int) {
		holder.itemView.findViewById<TextView>(R.id.filter_name).text = list.get(position)
		holder.filter_type_text.setOnClickListener(object : View.OnClickListener {
			override fun onClick(view: View?) {
				row_index = position;
				// Rebinding every row also repaints the previously highlighted one, whose index is
				// not kept anywhere else; the listener is called after this redraw is requested.
				notifyDataSetChanged();
				myItemClickListener.onItemClick(position)
			}
		})
		// Both branches set the background, the text colour and the divider because holders are
		// reused, so a holder that was highlighted must be reset when it is bound to another
		// position.
		if (row_index == position) {
			holder.filter_type_text.setBackgroundColor(context.resources.getColor(R.color.grey_light))
			holder.itemView.findViewById<TextView>(R.id.filter_name)
				.setTextColor(context.resources.getColor(R.color.white))
			holder.itemView.findViewById<View>(R.id.view_filter).visibility = View.GONE
		} else {
			holder.filter_type_text.setBackgroundColor(context.resources.getColor(R.color.grey))
			holder.itemView.findViewById<TextView>(R.id.filter_name)
				.setTextColor(context.resources.getColor(R.color.defalut_textcolor))
			holder.itemView.findViewById<View>(R.id.view_filter).visibility = View.VISIBLE
		}
		
	}
}
