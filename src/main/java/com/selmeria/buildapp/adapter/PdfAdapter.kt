package com.selmeria.buildapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selmeria.buildapp.R
import com.selmeria.buildapp.interfaces.PdfClickListener
import com.selmeria.buildapp.interfaces.PdfcloseClickListener
import java.io.File

/**
 * PDF paths shown by file name. A tap reports to pdfClickListener (open), the close icon to
 * pdfcloseClickListener (the host removes the entry).
 */
class PdfAdapter(
    var list: ArrayList<String>,
    var pdfClickListener: PdfClickListener,
    var pdfcloseClickListener: PdfcloseClickListener
) : RecyclerView.Adapter<PdfAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.row_pdf_name)
        val close: ImageView = itemView.findViewById(R.id.row_pdf_close)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_pdf, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = File(list[position]).name
        holder.itemView.setOnClickListener {
            pdfClickListener.onItemClick(position)
        }
        holder.close.setOnClickListener {
            pdfcloseClickListener.onItemClick(position)
        }
    }
}
