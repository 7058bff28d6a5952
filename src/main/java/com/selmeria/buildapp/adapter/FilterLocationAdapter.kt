package com.selmeria.buildapp.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selmeria.buildapp.R
import com.selmeria.buildapp.interfaces.MyItemClickListener
import com.selmeria.buildapp.model.DataLocation

/**
 * Single-choice location rows for the filter screens: the tapped row is ticked and shown in bold
 * colorPrimary, the one ticked before is cleared. A new adapter starts with nothing ticked. The
 * callers pass single true, or false after Clear; every list built here is single-choice.
 */
class FilterLocationAdapter(
    var single: Boolean,
    var list: ArrayList<DataLocation>,
    var context: Context,
    var myItemClickListener: MyItemClickListener
) : RecyclerView.Adapter<FilterLocationAdapter.ViewHolder>() {

    private var selectedPosition = RecyclerView.NO_POSITION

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
        val selected = position == selectedPosition
        holder.name.setTextColor(context.resources.getColor(if (selected) R.color.colorPrimary else R.color.defalut_textcolor))
        holder.name.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        holder.tick.visibility = if (selected) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            val previous = selectedPosition
            selectedPosition = position
            if (previous != RecyclerView.NO_POSITION) notifyItemChanged(previous)
            notifyItemChanged(position)
            myItemClickListener.onItemClick(position)
        }
    }
}
