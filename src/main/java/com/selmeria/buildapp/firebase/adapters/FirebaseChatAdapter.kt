/*
 * Shows a chat thread in a RecyclerView, with messages sent by userId on the send layout and all
 * others on the receive layout. getItemViewType compares each message's sender with userId to pick
 * the layout, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills in the
 * text, the optional image and the time from messageList at that position. The adapter reads
 * messageList directly, so whoever changes the list must then notify the adapter.
 */
package com.selmeria.buildapp.firebase.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.selmeria.buildapp.R
import com.selmeria.snaparts.firebase.models.MessageDataChat

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FirebaseChatAdapter(
    var context: Context,
    var userId: String,
    var messageList:ArrayList<MessageDataChat>
) : RecyclerView.Adapter<FirebaseChatAdapter.ViewHolder>() {
    class ViewHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView) {
        }
    }
    /**
     * These are the two view-type codes that getItemViewType returns; onCreateViewHolder sends any
     * other value to the empty layout.
     */
    private val RECEIVE_MESSAGE=-1
    private val SEND_MESSAGE=1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater=LayoutInflater.from(parent.context)
       val holder:ViewHolder
       val view:View
        when(viewType){
             RECEIVE_MESSAGE->
            {
                view=layoutInflater.inflate(R.layout.list_item_receive_message, parent, false)
                holder=ViewHolder(view)
            }

            SEND_MESSAGE->
            {
                view=layoutInflater.inflate(R.layout.list_item_send_message, parent, false)
                holder=ViewHolder(view)
            }
            else->
            {
                view=layoutInflater.inflate(R.layout.list_item_empty_layout, parent, false)
                holder=ViewHolder(view)
            }
        }
    return holder

    }

    override fun getItemCount(): Int {
        return messageList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {


        // Both message layouts must define tv_message, cv_image and tv_time.
        holder.itemView.findViewById<TextView>(R.id.tv_message).text=messageList[position].text
        // A picture sent with the message shows under its text; rows without one hide the view.
        val image = holder.itemView.findViewById<ImageView>(R.id.cv_image)
        if (messageList[position].imageUrl.isNotBlank()) {
            image.visibility = View.VISIBLE
            Glide.with(context).load(messageList[position].imageUrl).into(image)
        } else {
            // Clearing cancels any Glide load left over from an earlier binding of this recycled
            // row, so an old picture cannot land in a row that has none.
            Glide.with(context).clear(image)
            image.visibility = View.GONE
        }
        try{
            // A timestamp of 1,700,000,000,000 ms shows as a 12-hour clock time in the device's
            // time zone, for example "10:13 PM" when that zone is UTC.
            val simpleDateFormat = SimpleDateFormat("hh:mm a", Locale.US)
            val dateTimeText = simpleDateFormat.format(Date(messageList[position].timestamp as Long))
            holder.itemView.findViewById<TextView>(R.id.tv_time).text=dateTimeText

        }
        catch (e:Exception){
            // timestamp missing or not a Long: the time stays empty
        }

    }

    override fun getItemViewType(position: Int): Int {
        // equals on a null fromId returns false, so a message with no sender id is shown as
        // received.
        return if (messageList[position].fromId.equals(userId)) {
            SEND_MESSAGE
        } else {
            RECEIVE_MESSAGE
        }
    }
}
