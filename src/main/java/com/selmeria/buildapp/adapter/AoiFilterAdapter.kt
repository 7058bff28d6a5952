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
    // Position of the highlighted row. -1 means no row is highlighted.
    var row_index = -1
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): ViewHolder {
        var view = LayoutInflater.from(context)
            .inflate(R.layout.custom_filter_type, p0, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(p0: ViewHolder, p1: Int) {
        p0.itemView.filter_name.text=list.get(p1).aoi


        // The full redraw lets the previously highlighted row fall back to the plain colours, so
        // only one row is highlighted at a time.
        p0.itemView.setOnClickListener(){
            row_index = p1;
            notifyDataSetChanged()
            myItemClickListener.onItemClick(p1)
        }
        // Both branches set colours because a recycled view keeps the colours from its last bind.
        if (row_index == p1) {
            p0.itemView.setBackgroundColor(context.resources.getColor(R.color.grey_light));
            p0.itemView.filter_name.setTextColor(context.resources.getColor(R.color.white));
        } else {
            p0.itemView.setBackgroundColor(context.resources.getColor(R.color.grey));
            p0.itemView.filter_name.setTextColor(context.resources.getColor(R.color.defalut_textcolor));
        }
    }

  var  check_aoi=-1


}
