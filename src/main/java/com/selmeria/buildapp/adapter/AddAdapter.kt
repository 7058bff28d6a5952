/*
 * Shows a list of image files as rows. Each row's image is loaded with Glide, and a tap on the
 * row's delete control is passed to the listener with that row's position. The list is read
 * directly at bind time, so the caller must notify the adapter after changing it.
 */
package com.selmeria.buildapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selmeria.buildapp.R
import com.selmeria.buildapp.interfaces.MyItemClickListener
import kotlinx.android.synthetic.main.custom_layout.view.*
import java.io.File

class AddAdapter(var context: Context,
                 var list: ArrayList<File?>, var myItemClickListener: MyItemClickListener) : RecyclerView.Adapter<AddAdapter.ViewHolder>() {
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val match_image: ImageView = itemView.findViewById(R.id.image_add)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view = LayoutInflater.from(context)
            .inflate(R.layout.custom_layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
       Glide.with(context).load(list.get(position)).into(holder.match_image)

        // The position given to the listener is the one captured when this row was bound, not
        // looked up again when the click happens.
        holder.itemView.image_delete.setOnClickListener{
            myItemClickListener.onItemClick(position)
        }

        }

}
