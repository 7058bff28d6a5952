package com.selmeria.buildapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selmeria.buildapp.R
import com.selmeria.buildapp.interfaces.MyLocationClickListener
import com.selmeria.buildapp.model.DataLocation

/**
 * Multi-choice location rows with a tick, like AoiDescAdapter. A row is ticked when selectedList
 * holds an equal DataLocation. A tap flips the tick and reports (position, ticked); the host keeps
 * selectedList.
 */
class MultipleLocationAdapter(
    var list: ArrayList<DataLocation>,
    var selectedList: ArrayList<DataLocation>,
    var context: Context,
    var myLocationClickListener: MyLocationClickListener
) : RecyclerView.Adapter<MultipleLocationAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.row_location_name)
        val tick: ImageView = itemView.findViewById(R.id.row_location_tick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_location, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = list[position].location
        holder.tick.visibility = if (selectedList.contains(list[position])) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            if (holder.tick.visibility == View.GONE) {
                holder.tick.visibility = View.VISIBLE
                myLocationClickListener.onItemClick(position, true)
            } else {
                holder.tick.visibility = View.GONE
                myLocationClickListener.onItemClick(position, false)
            }
        }
    }
}
