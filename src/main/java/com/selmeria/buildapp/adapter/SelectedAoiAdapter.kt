/*
 * Lists the chosen AoiDescModelData entries as rows of custom_location_item, each showing aoi_desc
 * next to a close icon. onBindViewHolder sets the text, and only the close icon is wired to react
 * to taps. It hands the row's index to myItemClickListener, and what happens to the entry is left
 * to the caller.
 */
package com.selmeria.buildapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selmeria.buildapp.R
import com.selmeria.buildapp.interfaces.MyItemClickListener
import com.selmeria.buildapp.model.AoiDescModelData

class SelectedAoiAdapter(
    var context: Context,
    var list : ArrayList<AoiDescModelData>,
    var myItemClickListener: MyItemClickListener
) :RecyclerView.Adapter<SelectedAoiAdapter.ViewHolder>(){

    var isClickable = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view=LayoutInflater.from(context).inflate(R.layout.custom_location_item,parent,false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.aoiText.text=list[position].aoi_desc
        // The row body gets no listener of its own, and the index sent is the position at the time
        // of binding.
        holder.closeIv.setOnClickListener {
            myItemClickListener.onItemClick(position)
        }
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val aoiText : TextView =itemView.findViewById(R.id.custom_location_text)
        val closeIv : ImageView= itemView.findViewById(R.id.custom_location_close)
    }
}
