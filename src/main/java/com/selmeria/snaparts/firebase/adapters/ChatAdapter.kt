/*
 * Shows a chat's messages from a Firebase query in a RecyclerView, picking a sent or received row
 * by comparing each message's fromId with the id given to setUserId. getItemViewType drives both
 * steps: onCreateViewHolder inflates the matching layout, and onBindViewHolder colours the bubble
 * by userType, fills in the text and time, and loads the friend's photo into received rows.
 * setUserId must be called before any row is laid out.
 */
package com.selmeria.snaparts.firebase.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.selmeria.buildapp.R
import com.selmeria.snaparts.firebase.models.MessageDataChat
import com.firebase.ui.database.FirebaseRecyclerAdapter
import com.firebase.ui.database.FirebaseRecyclerOptions

import kotlinx.android.synthetic.main.list_item_receive_message.view.*

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * userType picks the bubble colours, and only "contractor" and "partner" set one.
 */
class ChatAdapter(
    private val context: Context,
    firebaseRecyclerOptions: FirebaseRecyclerOptions<MessageDataChat>,
    private var userType: String
) : FirebaseRecyclerAdapter<MessageDataChat, ChatAdapter.MyViewHolder>(firebaseRecyclerOptions) {

    /**
     * Read only when binding received rows, inside the try, so if it is unset the exception is
     * caught and just the photo is skipped.
     */
    private lateinit var friendProfilePhoto: String
    /**
     * Read by getItemViewType outside any try, so if it is unset the first layout throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userId: String

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // viewType comes from getItemViewType below, which returns only 1 or -1.
        return when (viewType) {
            -1 -> {
                // -1 will use these list_item_view, when it is not my message
                MyViewHolder(inflater.inflate(R.layout.list_item_receive_message, parent, false))
            }
            1 -> {
                // 1 will use these list_item_view, when it is my message
                MyViewHolder(inflater.inflate(R.layout.list_item_send_message, parent, false))
            }
            else -> {
                MyViewHolder(inflater.inflate(R.layout.list_item_empty_layout, parent, false))
            }
        }
    }

    //   bind the data with the holder...
    override fun onBindViewHolder(
        holder: MyViewHolder,
        position: Int,
        model: MessageDataChat
    ) {


        // Any other userType sets no colour, so the layout's own background stays.
        if (getItemViewType(position) == 1 && (userType == "contractor")) {
            // it's my message
            holder.itemView.tv_message.setBackgroundColor(Color.parseColor("#e7ffed"))

        } else if (getItemViewType(position) == -1 && (userType == "contractor")) {
            holder.itemView.tv_message.setBackgroundColor(Color.parseColor("#f8fbfa"))

        }

        if (getItemViewType(position) == 1 && (userType == "partner")) {
            // it's my message
            holder.itemView.tv_message.setBackgroundColor(Color.parseColor("#136f3f"))

        } else if (getItemViewType(position) == -1 && (userType == "partner")) {
            holder.itemView.tv_message.setBackgroundColor(Color.parseColor("#f8fbfa"))

        }



        if (getItemViewType(position) == 1 || getItemViewType(position) == -1) {
            //  below code if for both view types..
            holder.itemView.tv_message.visibility = View.VISIBLE
            // Both row kinds show only model.text and hide the image card.
            holder.itemView.cv_image.visibility = View.GONE
            holder.itemView.tv_message.text = model.text

            try {
                val formatter = SimpleDateFormat(
                    "hh:mm a",
                    Locale.US
                )
                // timestamp is typed Any, so the cast works only when a whole number was stored; a
                // time of 13:05 local formats as "01:05 PM", with Locale.US keeping the AM/PM
                // marker in English.
                val date = formatter.format(Date(model.timestamp as Long))
                holder.itemView.tv_time.text = date


                // userplace is shown while the photo loads and again if loading fails.
                if (getItemViewType(position) == -1) {
                    Glide.with(context)
                        .asBitmap()
                        .placeholder(R.drawable.userplace)
                        .error(R.drawable.userplace)
                        .load(friendProfilePhoto)
                        .into(holder.itemView.profilePhoto)
                }
            } catch (e: Exception) {
                // a missing or non-numeric timestamp or photo leaves the row partly filled
            }
        }// end of if condition
    }

    override fun getItemViewType(position: Int): Int {
        // getItem returns the Firebase snapshot at this position, parsed into MessageDataChat.
        val model: MessageDataChat = getItem(position)

        //view type will change depend who's sending the msg
        return if (model.fromId == userId) 1 else -1
    }

    fun setFriendProfilePhoto(friendProfilePhoto: String) {
        this.friendProfilePhoto = friendProfilePhoto
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }

    /**
     * Holds no fields; the synthetic properties imported for list_item_receive_message find views
     * by id on whichever layout was inflated.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
