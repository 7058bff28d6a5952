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
import com.selmeria.buildapp.interfaces.ProjectClickListener
import com.selmeria.buildapp.model.Project

/**
 * The full project list: image, name and location. A row tap reports its position to
 * projectClickListener.onclicked.
 */
class ProjectListAdapter(
    var context: Context,
    var list: ArrayList<Project>,
    var projectClickListener: ProjectClickListener
) : RecyclerView.Adapter<ProjectListAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.row_project_image)
        val name: TextView = itemView.findViewById(R.id.row_project_name)
        val location: TextView = itemView.findViewById(R.id.row_project_location)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_project_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = list[position].name
        holder.location.text = list[position].location
        Glide.with(context).load(list[position].image)
            .error(R.drawable.userplace)
            .placeholder(R.drawable.userplace)
            .into(holder.image)
        holder.itemView.setOnClickListener {
            projectClickListener.onclicked(position)
        }
    }
}
