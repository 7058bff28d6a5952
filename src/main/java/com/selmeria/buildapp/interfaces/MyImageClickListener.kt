/*
 * Functional interface reporting a clicked image position, so callers can pass a lambda.
 */
package com.selmeria.buildapp.interfaces

fun interface MyImageClickListener {
    fun onItemClick(pos: Int)
}
