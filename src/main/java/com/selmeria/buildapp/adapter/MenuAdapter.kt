package com.selmeria.buildapp.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.selmeria.buildapp.R

/**
 * Drawer options, one title per row. The selected row is shown in bold colorPrimary, the others
 * plain.
 */
class MenuAdapter(var titles: ArrayList<String>) : BaseAdapter() {

    private var selectedPosition = -1
    // Rows handed out so far, so a new selection can restyle them without rebuilding the menu.
    private val rows = HashMap<Int, TextView>()

    override fun getCount(): Int {
        return titles.size
    }

    override fun getItem(position: Int): Any {
        return titles[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = (convertView ?: LayoutInflater.from(parent.context)
            .inflate(R.layout.row_menu_option, parent, false)) as TextView
        row.text = titles[position]
        rows[position] = row
        style(row, position == selectedPosition)
        return row
    }

    fun setViewSelected(position: Int, selected: Boolean) {
        selectedPosition = if (selected) position else -1
        for ((pos, row) in rows) {
            style(row, pos == selectedPosition)
        }
    }

    private fun style(row: TextView, selected: Boolean) {
        row.setTextColor(
            ContextCompat.getColor(
                row.context,
                if (selected) R.color.colorPrimary else R.color.defalut_textcolor
            )
        )
        row.typeface = if (selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }
}
