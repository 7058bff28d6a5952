/*
 * Binds MaterialList entries to rows with title, location and a Glide-loaded image. Titles and
 * locations are shown with their first letter capitalised. A tap on a row reports its position to
 * the listener, and the host decides what to open.
 */
package com.selmeria.buildapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selmeria.buildapp.R
import com.selmeria.buildapp.interfaces.MyItemClickListener
import com.selmeria.buildapp.model.MaterialList
import java.util.ArrayList
import java.util.Locale

/**
 * Lists materials with title, location and image, like EquimentListAdapter.
 */
class MaterialsListAdapter(
    var context: Context,
    var list: ArrayList<MaterialList>,
    var myItemClickListener: MyItemClickListener
) : RecyclerView.Adapter<MaterialsListAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.row_material_title)
        val location: TextView = itemView.findViewById(R.id.row_material_location)
        val image: ImageView = itemView.findViewById(R.id.row_material_image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_material, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // capitalize changes only the first character, so "steel rods" becomes "Steel rods". The
        // fixed English locale keeps the result independent of the device's language.
        holder.title.text = list[position].title.capitalize(Locale.ENGLISH)
        holder.location.text = list[position].location.capitalize(Locale.ENGLISH)
        // The userplace drawable shows while the image loads and stays if the load fails.
        Glide.with(context).load(list[position].image)
            .error(R.drawable.userplace)
            .placeholder(R.drawable.userplace)
            .into(holder.image)
        // The position is captured at bind time, so the host must notify the adapter after
        // changing the list for taps to report current indexes.
        holder.itemView.setOnClickListener {
            myItemClickListener.onItemClick(position)
        }
    }
}
