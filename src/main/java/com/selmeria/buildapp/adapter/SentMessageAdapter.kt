/*
 * Shows each SentMsgCommonData in list as a row of custom_sent_message with type, name, title,
 * time, a profile photo and a marker for whether the request was accepted. onCreateViewHolder
 * inflates the row, and ViewHolder finds its seven views once. On every bind, onBindViewHolder
 * sets each of those views from list[position], so a reused holder shows nothing of its earlier
 * row. Taps anywhere on the row pass that row's index to myItemClickListener.
 */
package com.selmeria.buildapp.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.selmeria.buildapp.R
import com.selmeria.buildapp.interfaces.MyItemClickListener
import com.selmeria.buildapp.model.SentMsgCommonData

import java.util.Locale

class SentMessageAdapter(
    var context: Context,
    var list: ArrayList<SentMsgCommonData>,
    var myItemClickListener: MyItemClickListener
) : RecyclerView.Adapter<SentMessageAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.custom_sent_message, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The index is the position captured at bind time, matching list as it stood when the row
        // was last bound.
        holder.itemView.setOnClickListener { myItemClickListener.onItemClick(position) }
        // capitalize(Locale.ENGLISH) raises only the first letter and leaves the rest as stored,
        // so "quote request" becomes "Quote request"; time is shown unchanged.
        holder.messageType.text = list[position].type.capitalize(Locale.ENGLISH)
        holder.messageName.text = list[position].name.capitalize(Locale.ENGLISH)
        holder.messageTitle.text = list[position].title.capitalize(Locale.ENGLISH)
        holder.messageTime.text = list[position].time

        // Glide loads only when a URL is present; the placeholder shows while loading, again on
        // error, and in place of the photo a recycled holder showed before when there is none.
        if (!list[position].image.isNullOrEmpty()){
            Glide.with(context).load(list[position].image).placeholder(R.drawable.userplace)
                .error(context.resources.getDrawable(R.drawable.userplace))
                .into(holder.profileImage)
        } else {
            // Clearing cancels any pending load into this view, so a late image from the row it
            // showed before cannot overwrite the placeholder.
            Glide.with(context).clear(holder.profileImage)
            holder.profileImage.setImageResource(R.drawable.userplace)
        }

        // "1" means the request was accepted; anything else is still pending
        if (list[position].status_response.equals("1")) {
            Log.d("SentMessage", "StatusCode:" + list[position].status_response)
            // Both markers are set in each branch, so a reused holder never shows a stale marker
            // from its earlier row or both markers at once.
            holder.sentPendingView.visibility = View.GONE
            holder.sentAcceptedView.visibility = View.VISIBLE
        } else {
            holder.sentAcceptedView.visibility = View.GONE
            holder.sentPendingView.visibility = View.VISIBLE
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val messageType: TextView = itemView.findViewById(R.id.sent_message_type)
        val messageName: TextView = itemView.findViewById(R.id.sent_message_name)
        val messageTitle: TextView = itemView.findViewById(R.id.sent_message_title)
        val messageTime: TextView = itemView.findViewById(R.id.sent_message_time)
        /**
         * The pending marker is a LinearLayout group and the accepted marker a single ImageView;
         * after each bind exactly one of them is visible.
         */
        val sentPendingView: LinearLayout = itemView.findViewById(R.id.sent_message_pending)
        val sentAcceptedView : ImageView = itemView.findViewById(R.id.sent_message_accepted)
        val profileImage : ImageView = itemView.findViewById(R.id.sent_message_image)
    }
}
