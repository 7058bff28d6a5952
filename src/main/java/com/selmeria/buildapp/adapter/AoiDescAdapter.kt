/*
 * Shows a multi-select list of AoiDescModelData with a tick on each chosen item. At bind time the
 * tick is shown for any item whose aoi_desc_id appears in selectedList. A tap flips the tick and
 * reports the position and the new state to the listener. The adapter never edits selectedList
 * itself, so the ticks only survive rebinding if the caller keeps that list in step.
 */
package com.selmeria.buildapp.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selmeria.buildapp.R
import com.selmeria.buildapp.interfaces.MyLocationClickListener
import com.selmeria.buildapp.model.AoiDescModelData
import kotlinx.android.synthetic.main.custom_aoi_desc.view.*

class AoiDescAdapter(
    var context: Context,
    var list: ArrayList<AoiDescModelData>,
    var selectedList: ArrayList<AoiDescModelData>,
    var myItemClickListener: MyLocationClickListener
) : RecyclerView.Adapter<AoiDescAdapter.ViewHolder>() {
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Logs the current selected list every time a new row view is created.
        Log.d("AOIAdapter","AoiList:"+selectedList)
        var view = LayoutInflater.from(context)
            .inflate(R.layout.custom_aoi_desc, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.cName.text = list.get(position).aoi_desc
        holder.itemView.tick_imagee.setColorFilter(context.resources.getColor(R.color.colorPrimary))

        // show the tick when this item is already in the selected list
        var selected = false
        // Items are matched by aoi_desc_id rather than by object identity. For example, an item
        // with id 7 is ticked if any entry in selectedList has id 7, even if it is a different
        // instance.
        for (selectedItem in selectedList) {
            if (selectedItem.aoi_desc_id == list.get(position).aoi_desc_id) {
                selected = true
                break


            }
        }
        if (selected == true) {
            holder.itemView.tick_imagee.visibility = View.VISIBLE
        } else {
            holder.itemView.tick_imagee.visibility = View.GONE
        }
        holder.itemView.setOnClickListener {
            // The toggle reads the tick's current visibility, not selectedList. A tap on a hidden
            // tick reports true, and a tap on a visible tick reports false.
            if (holder.itemView.tick_imagee.visibility == View.GONE) {

                holder.itemView.tick_imagee.visibility = View.VISIBLE
                myItemClickListener.onItemClick(position, true)
            } else {
                holder.itemView.tick_imagee.visibility = View.GONE
                myItemClickListener.onItemClick(position, false)

            }


        }
    }

}
