package com.selmeria.buildapp.interfaces

interface ProjectClickListener {
    fun onclicked(position: Int)
}
