/*
 * Binds equipment listings to rows showing title, location, type and photo, and passes the bound
 * position to myItemClickListener on click. Holders are recycled normally. Each bind overwrites
 * all three texts and starts a new image load, so a reused row shows only the current item's data.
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
import com.selmeria.buildapp.model.EquipmentList
import java.util.ArrayList
import java.util.Locale

class EquimentListAdapter(
    var context: Context,
    var list: ArrayList<EquipmentList>,
    var myItemClickListener: MyItemClickListener
) : RecyclerView.Adapter<EquimentListAdapter.ViewHolder>() {


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvequipname = itemView.findViewById<TextView>(R.id.equip_name)
        val tvequiploc = itemView.findViewById<TextView>(R.id.equip_loc)
        val tvequiptype = itemView.findViewById<TextView>(R.id.equip_type)
        val equipimage = itemView.findViewById<ImageView>(R.id.equip_image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.custom_equiment_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // capitalize uppercases only the first character, e.g. "crane hire" becomes "Crane hire".
        // The rest of the text is unchanged.
        holder.tvequipname.text =
            list[position].title.capitalize(Locale.ENGLISH)
        holder.tvequiploc.text =
            list[position].location.capitalize(Locale.ENGLISH)
        holder.tvequiptype.text =
            list[position].type.capitalize(Locale.ENGLISH)
        // The placeholder shows while loading, and the error drawable shows if the load fails. A
        // new into() on a reused view replaces the previous request for that view.
        Glide.with(context).load(list[position].image)
            .error(R.drawable.userplace)
            .placeholder(R.drawable.userplace)
            .into(holder.equipimage)

        holder.itemView.setOnClickListener {
            // The listener receives the position captured at bind time.
            myItemClickListener.onItemClick(position)
        }
    }

}
