/*
 * Shows bid requests with the requester's name, title, cost range and profile image. Tapping a row
 * opens ReceiveRequestActivity and passes that request's bid_id, image, name, title and
 * contractor_id as intent extras under plain string keys. The receiving screen has to read those
 * same keys.
 */
package com.selmeria.buildapp.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selmeria.buildapp.R
import com.selmeria.buildapp.actvity.ReceiveRequestActivity
import com.selmeria.buildapp.model.BidRequestData
import java.util.Locale

class BidReqAdapter(
    var context: Context,
    var list: ArrayList<BidRequestData>
) : RecyclerView.Adapter<BidReqAdapter.ViewHolder>() {
    /**
     * The child views are looked up once per inflated row and then reused on every rebind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bidProfile: ImageView = itemView.findViewById(R.id.bid_req_profile)
        val bidName: TextView = itemView.findViewById(R.id.bid_req_name)
        val bidTitle: TextView = itemView.findViewById(R.id.bid_req_title)
        val bidCostRange: TextView = itemView.findViewById(R.id.bid_cost_range)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BidReqAdapter.ViewHolder {
        var view = LayoutInflater.from(context)
            .inflate(R.layout.custom_bid_req, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
         holder.itemView.setOnClickListener {
             val intent = Intent(context, ReceiveRequestActivity::class.java)
             intent.putExtra("bid_id", list.get(position).bid_id)
             intent.putExtra("image", list.get(position)?.image)
             intent.putExtra("name", list.get(position)?.name)
             intent.putExtra("title", list.get(position)?.title)
             intent.putExtra("contractor_id", list.get(position).contractor_id)
              context.startActivity(intent)

         }
        // capitalize upper-cases only the first character, so "john smith" becomes "John smith".
        holder.bidName.text=list.get(position).name.capitalize(Locale.ENGLISH)
        holder.bidTitle.text=list.get(position).title.capitalize(Locale.ENGLISH)
        // A cost_range of "500-800" is shown as "R 500-800 sqm".
        holder.bidCostRange.text = "R "+list.get(position).cost_range+" sqm"
        // The userplace drawable is shown while the image loads, and it stays in place if the load
        // fails.
        Glide.with(context).load(list.get(position).image).error(
            R.drawable.userplace
        ).placeholder(R.drawable.userplace).into(holder.bidProfile)
    }
}
