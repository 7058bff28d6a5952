/*
 * Pairs an integer data value with a message and an integer result code.
 */
package com.selmeria.buildapp.model

data class MatContactModel(
    val data: Int,
    val msg: String,
    val result: Int
)
