/*
 * Supplies rows for a RecyclerView: each row inflates the custom_top_rated layout, binds no data
 * from list, and on a tap reports its adapter position to the given MyItemClickListener.
 */
package com.selmeria.buildapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selmeria.buildapp.R
import com.selmeria.buildapp.interfaces.MyItemClickListener

class TopRatedAdapter(

    var context:Context,
    var list:ArrayList<String>,
    var myItemClickListener: MyItemClickListener

) : RecyclerView.Adapter<TopRatedAdapter.ViewHolder>() {
    inner class ViewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView) {}
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.custom_top_rated, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position is captured when the row is bound, so the listener gets the index this row
        // held at its last binding.
        holder.itemView.setOnClickListener { myItemClickListener.onItemClick(position)

        }
    }

    override fun getItemCount(): Int {
        return 10
    }
}
