/*
 * Click callback that passes a position plus a boolean named addOrDelete for the caller to branch
 * on.
 */
package com.selmeria.buildapp.interfaces

interface MyLocationClickListener {
    fun onItemClick(pos: Int,addOrDelete:Boolean)
}
