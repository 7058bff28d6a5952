/*
 * Shows a single-choice filter list of DataAoi names. row_index holds the highlighted position. A
 * tap sets row_index, redraws every row so only that row is highlighted, and then reports the
 * position to the listener.
 */
package com.selmeria.buildapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selmeria.buildapp.R
import com.selmeria.buildapp.interfaces.MyItemClickListener
import com.selmeria.buildapp.model.DataAoi
import kotlinx.android.synthetic.main.custom_filter_type.view.*

class AoiFilterAdapter(
    var context: Context,
    var list: ArrayList<DataAoi>,
    var myItemClickListener: MyItemClickListener) : RecyclerView.Adapter<AoiFilterAdapter.ViewHolder>() {
    // A value of -1 means no row is highlighted. Otherwise it holds a position in the range from 0
    // to list.size - 1.
    var row_index = -1
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(context)
            .inflate(R.layout.custom_filter_type, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.filter_name.text=list.get(position).aoi


        holder.itemView.setOnClickListener(){
            row_index = position;
            // Rebinding every row repaints the previously chosen row grey. For example, when row 0
            // is highlighted and row 2 is tapped, row_index becomes 2, row 0 binds grey and row 2
            // binds grey_light.
            notifyDataSetChanged()
            myItemClickListener.onItemClick(position)
        }
        if (row_index == position) {
            holder.itemView.setBackgroundColor(context.resources.getColor(R.color.grey_light));
            holder.itemView.filter_name.setTextColor(context.resources.getColor(R.color.white));
        } else {
            holder.itemView.setBackgroundColor(context.resources.getColor(R.color.grey));
            holder.itemView.filter_name.setTextColor(context.resources.getColor(R.color.defalut_textcolor));
        }
    }

  var  check_aoi=-1


}
