package com.selmeria.buildapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selmeria.buildapp.R
import com.selmeria.buildapp.interfaces.MyImageClickListener
import com.selmeria.buildapp.interfaces.MyItemClickListener
import com.selmeria.buildapp.model.MessageData

/**
 * The user's posts: title, description, location and time. A row tap reports to
 * myItemClickListener (edit), the delete icon to deleteClickListener.
 */
class PostReqAdapter(
    var context: Context,
    var list: ArrayList<MessageData>,
    var myItemClickListener: MyItemClickListener,
    var deleteClickListener: MyImageClickListener
) : RecyclerView.Adapter<PostReqAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.row_post_title)
        val description: TextView = itemView.findViewById(R.id.row_post_description)
        val location: TextView = itemView.findViewById(R.id.row_post_location)
        val time: TextView = itemView.findViewById(R.id.row_post_time)
        val delete: ImageView = itemView.findViewById(R.id.row_post_delete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.row_post_req, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = list[position].title
        holder.description.text = list[position].description
        holder.location.text = list[position].location
        holder.time.text = list[position].time
        holder.itemView.setOnClickListener {
            myItemClickListener.onItemClick(position)
        }
        holder.delete.setOnClickListener {
            deleteClickListener.onItemClick(position)
        }
    }
}
