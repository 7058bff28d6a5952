/*
 * Callback that receives the integer position of a clicked item; it is not a fun interface, so
 * Kotlin callers implement it with an object.
 */
package com.selmeria.buildapp.interfaces

interface MyItemClickListener {
    fun onItemClick(pos: Int)
}
