/*
 * Lists DataAoi entries by their aoi text. A tap anywhere on a row is forwarded to the listener
 * with the row's position, and the caller decides what to do with it.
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
import kotlinx.android.synthetic.main.custom_aoi.view.*

class AoiAdapter(var context: Context,
                 var list: ArrayList<DataAoi>, var myItemClickListener: MyItemClickListener) : RecyclerView.Adapter<AoiAdapter.ViewHolder>() {
    // The holder keeps no fields, because rows reach their views through synthetic accessors on
    // itemView.
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(context)
            .inflate(R.layout.custom_aoi, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.aoi_text.text=list.get(position).aoi
        // The listener is attached to the whole row, not to a single child view.
        holder.itemView.setOnClickListener {
            myItemClickListener.onItemClick(position)
        }
    }

}
