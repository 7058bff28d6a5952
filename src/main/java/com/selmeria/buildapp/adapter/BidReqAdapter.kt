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

/**
 * Rows open ReceiveRequestActivity directly rather than reporting clicks to a listener.
 */
class BidReqAdapter(
    var context: Context,
    var list: ArrayList<BidRequestData>
) : RecyclerView.Adapter<BidReqAdapter.ViewHolder>() {
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bidProfile: ImageView = itemView.findViewById<View>(R.id.bid_req_profile) as ImageView
        val bidName: TextView = itemView.findViewById<View>(R.id.bid_req_name) as TextView
        val bidTitle: TextView = itemView.findViewById<View>(R.id.bid_req_title) as TextView
        val bidCostRange: TextView = itemView.findViewById<View>(R.id.bid_cost_range) as TextView
    }

    override fun onCreateViewHolder(p0: ViewGroup, p1: Int): BidReqAdapter.ViewHolder {
        var view = LayoutInflater.from(context)
            .inflate(R.layout.custom_bid_req, p0, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(p0: ViewHolder, p1: Int) {
         // The extra keys must match the ones ReceiveRequestActivity reads. Values are taken from
         // the item at the bound position when the click happens.
         p0.itemView.setOnClickListener {
             val intent = Intent(context, ReceiveRequestActivity::class.java)
             intent.putExtra("bid_id", list.get(p1).bid_id)
             intent.putExtra("image", list.get(p1)?.image)
             intent.putExtra("name", list.get(p1)?.name)
             intent.putExtra("title", list.get(p1)?.title)
             intent.putExtra("contractor_id", list.get(p1).contractor_id)
              context.startActivity(intent)

         }
        // Only the first character is upper-cased, using English rules whatever the device locale,
        // e.g. "john smith" becomes "John smith".
        p0.bidName.text=list.get(p1).name.capitalize(Locale.ENGLISH).toString()
        p0.bidTitle.text=list.get(p1).title.capitalize(Locale.ENGLISH).toString()
        // For example, a cost_range of "500" shows as "R 500 sqm".
        p0.bidCostRange.text = "R "+list.get(p1).cost_range+" sqm"
        // userplace appears while the image loads and stays if loading fails.
        Glide.with(context).load(list.get(p1).image).error(
            R.drawable.userplace
        ).placeholder(com.selmeria.buildapp.R.drawable.userplace).into(p0.bidProfile)
    }
}
