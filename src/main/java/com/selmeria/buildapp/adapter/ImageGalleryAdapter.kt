/*
 * Binds a list of image paths or URLs to thumbnail rows, loading each with Glide and a userplace
 * image for both loading and failure. Each row has two click targets: the remove icon and the
 * image itself. Each reports the row position to its own listener. The adapter never changes the
 * list itself, so removal and any refresh are the host's job.
 */
package com.selmeria.buildapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selmeria.buildapp.R
import com.selmeria.buildapp.interfaces.MyImageClickListener
import com.selmeria.buildapp.interfaces.MyItemClickListener

/**
 * Thumbnails of picked images, given as local paths or URLs. The remove icon reports to
 * removeListener (the host removes the entry), a tap on the image to previewListener.
 */
class ImageGalleryAdapter(
    var list: ArrayList<String>,
    var removeListener: MyItemClickListener,
    var previewListener: MyImageClickListener
) : RecyclerView.Adapter<ImageGalleryAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.row_gallery_image)
        val remove: ImageView = itemView.findViewById(R.id.row_gallery_remove)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_image_gallery, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Glide takes the string as a path or a URL. The same drawable covers both the wait and a
        // failed load.
        Glide.with(holder.itemView.context).load(list[position])
            .error(R.drawable.userplace)
            .placeholder(R.drawable.userplace)
            .into(holder.image)
        // The position is captured at bind time. After the host removes an entry, it must notify
        // the adapter so the rows rebind. Otherwise later taps report the old indexes.
        holder.remove.setOnClickListener {
            removeListener.onItemClick(position)
        }
        holder.image.setOnClickListener {
            // A tap on the thumbnail reports the same bound position to previewListener.
            previewListener.onItemClick(position)
        }
    }
}
