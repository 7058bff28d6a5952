/*
 * Fills a RecyclerView of chat partners from a list of ChatCommonData, showing each partner's
 * name, photo and presence. Presence comes from the "users" node of Firebase Realtime Database:
 * each bind hides the presence views, tags the row with market_user_id, then starts a one-time
 * read. The read's callback only writes to the row while the tag still equals the snapshot key.
 * Row clicks pass the bound position to myItemClickListener.
 */
package com.selmeria.buildapp.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selmeria.buildapp.R
import com.selmeria.buildapp.interfaces.MyItemClickListener
import com.selmeria.buildapp.model.ChatCommonData
import com.selmeria.buildapp.model.FirebaseUserModel
import com.selmeria.buildapp.util.MyUtils
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.util.ArrayList

class ChatListAdapter(
    var context: Context,
    var list: ArrayList<ChatCommonData>,
    var myItemClickListener: MyItemClickListener
) : RecyclerView.Adapter<ChatListAdapter.ViewHolder>() {

    /**
     * Shared by every bind; each presence read goes to a child of this node named by the partner's
     * market_user_id.
     */
    private val statusRef: DatabaseReference =
        FirebaseDatabase.getInstance().getReference("users")

    /**
     * Views are looked up once per inflated row and reused each time the holder is rebound.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val chatListActive = itemView.findViewById<TextView>(R.id.chat_list_active)
        val chatListActiveDot = itemView.findViewById<ImageView>(R.id.chat_list_active_dot)

        val chatListProfile = itemView.findViewById<ImageView>(R.id.chat_list_profile)
        val chatListName = itemView.findViewById<TextView>(R.id.chat_list_name)
        val chatListdesc = itemView.findViewById<TextView>(R.id.chat_list_desc)
        val chatListTime = itemView.findViewById<TextView>(R.id.chat_list_time)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.custom_chat_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.setOnClickListener {
            // The lambda captures the position passed to this bind, and that index is what the
            // listener receives.
            myItemClickListener.onItemClick(position)
        }

        holder.chatListName.text = list[position].name
        // Glide loads only when the image is non-null and non-empty. Otherwise the placeholder
        // shows, not the photo of the partner a recycled holder showed before.
        if (list[position].image?.isNotEmpty() == true) {
            Glide.with(context).load(list[position].image)
                .placeholder(R.drawable.userplace)
                .error(R.drawable.userplace).into(
                    holder.chatListProfile
                )
        } else {
            Glide.with(context).clear(holder.chatListProfile)
            holder.chatListProfile.setImageResource(R.drawable.userplace)
        }

        // Presence starts hidden; the read below shows what this partner's node holds.
        holder.chatListActiveDot.visibility = View.GONE
        holder.chatListActive.visibility = View.GONE
        holder.chatListTime.visibility = View.GONE
        // The tag must be set before the read starts. The callback compares it with snapshot.key,
        // which is the last path segment, the partner id. Example: a holder is bound to "a", then
        // rebound to "b" before "a" answers. The tag is then "b", so the answer for "a" is
        // dropped.
        holder.itemView.tag = list[position].market_user_id

        // The presence read is keyed by market_user_id. The callback arrives asynchronously and
        // updates the holder captured here, unless it has been bound to another partner since.
        statusRef.child(list[position].market_user_id)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // A missing node or a stale holder leaves all presence views hidden.
                    if (snapshot.exists() && holder.itemView.tag == snapshot.key) {


                        // Decodes the node into FirebaseUserModel; any field the node lacks stays
                        // at the model's default.
                        val value = snapshot.getValue(FirebaseUserModel::class.java)
                        Log.d("ChatListAdapter", "$value")

                        // Only the exact string "active" shows the dot and label. In that case the
                        // last-seen time stays hidden, so at most one presence form is visible.
                        if (value?.status?.equals("active") == true) {
                            holder.chatListActiveDot.visibility = View.VISIBLE
                            holder.chatListActive.visibility = View.VISIBLE

                        } else if (value?.last_seen != null) {
                            // -1 means no last-seen time is known
                            if (value.last_seen != -1L) {
                                // The text comes from MyUtils.timeElapsed; a null or empty result
                                // leaves the time view hidden.
                                val data = value.last_seen?.let { MyUtils.timeElapsed(it) }
                                if (data?.isNotEmpty() == true) {
                                    holder.chatListTime.text = data
                                    holder.chatListTime.visibility = View.VISIBLE
                                }
                            }
                        }


                    }

                }

                // On a failed or denied read nothing changes, so the row keeps the hidden state
                // set during the bind.
                override fun onCancelled(error: DatabaseError) {

                }

            })
    }
}
