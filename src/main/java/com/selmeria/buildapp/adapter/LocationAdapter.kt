/*
 * Shows location names in rows and marks the row whose locationId equals selectedLocationId in
 * bold colorPrimary, all others in the default style. A tap only reports the row position to the
 * listener. The highlight changes only if the host sets a new selectedLocationId and notifies the
 * adapter.
 */
package com.selmeria.buildapp.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selmeria.buildapp.R
import com.selmeria.buildapp.interfaces.MyItemClickListener
import com.selmeria.buildapp.model.DataLocation

/**
 * Location names; the row whose id equals selectedLocationId is shown in bold colorPrimary. A tap
 * reports the row's position.
 */
class LocationAdapter(
    var list: ArrayList<DataLocation>,
    var context: Context,
    var myItemClickListener: MyItemClickListener,
    var selectedLocationId: String
) : RecyclerView.Adapter<LocationAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.row_location_name)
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
        // Decided on every bind by comparing ids, not positions, so the highlight follows the
        // location if the list order changes. Rows sharing the id would all be highlighted, and if
        // none matches, none is.
        val selected = list[position].locationId == selectedLocationId
        holder.name.setTextColor(context.resources.getColor(if (selected) R.color.colorPrimary else R.color.defalut_textcolor))
        holder.name.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        // Only the position is reported, and the host looks the location up in its own list.
        holder.itemView.setOnClickListener {
            myItemClickListener.onItemClick(position)
        }
    }
}
