/*
 * Callback that receives the integer position of a clicked item.
 */
package com.selmeria.buildapp.interfaces

interface PdfClickListener {
    fun onItemClick(pos: Int)
}
