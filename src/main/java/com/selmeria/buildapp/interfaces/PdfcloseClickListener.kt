/*
 * Callback that receives the integer position of a clicked item; its shape matches
 * PdfClickListener but is a separate type.
 */
package com.selmeria.buildapp.interfaces

interface PdfcloseClickListener {
    fun onItemClick(pos: Int)
}
