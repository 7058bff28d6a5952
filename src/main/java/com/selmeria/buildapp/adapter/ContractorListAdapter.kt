/*
 * Binds contractor listings to rows showing name, review count, cost per square metre, location,
 * rating and photo, and passes the bound position to myItemClickListener on click. Context is
 * nullable, and the photo is only requested when it is present. Each holder is marked
 * non-recyclable during its bind.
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
import com.selmeria.buildapp.model.ContrListing
import java.util.ArrayList
import java.util.Locale

class ContractorListAdapter(
    var context: Context?,
    var list: ArrayList<ContrListing>,
    var myItemClickListener: MyItemClickListener
) : RecyclerView.Adapter<ContractorListAdapter.ViewHolder>() {
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvcontrname = itemView.findViewById<TextView>(R.id.contr_name)
        val tvcontrlocation = itemView.findViewById<TextView>(R.id.contr_location)
        val tvcontrcost = itemView.findViewById<TextView>(R.id.contr_built_cost)
        val imagecontr = itemView.findViewById<ImageView>(R.id.imagecontr)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.custom_contractor, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With this flag RecyclerView does not reuse this holder for another position. Rows are
        // inflated again instead, so one listing's photo or text cannot linger on another.
        holder.setIsRecyclable(false)

        holder.tvcontrname.text = list[position].name.capitalize(Locale.ENGLISH)
        // The rating views are not held in ViewHolder, so they are looked up again on every bind.
        holder.itemView.findViewById<TextView>(R.id.con_rating_count).text =
            list[position].rating_count?.capitalize(Locale.ENGLISH) + " Reviews"
        // Wraps the raw range, e.g. cost_range "500-800" is shown as "R 500-800 sqm".
        holder.tvcontrcost.text = "R " + list[position].cost_range + " sqm"
        holder.tvcontrlocation.text = list[position].location?.capitalize(Locale.ENGLISH)
        holder.itemView.findViewById<TextView>(R.id.rating_con_list).text =
            list[position].rating?.capitalize(Locale.ENGLISH)
        // With a null context no load starts, and the image view keeps what the layout inflated.
        context?.let {
            Glide.with(it).load(list[position].image)
                .error(R.drawable.userplace)
                .placeholder(R.drawable.userplace)
                .into(holder.imagecontr)

        }
        holder.itemView.setOnClickListener {
            // The index captured at bind time is what the listener receives.
            myItemClickListener.onItemClick(position)
        }
    }

}
