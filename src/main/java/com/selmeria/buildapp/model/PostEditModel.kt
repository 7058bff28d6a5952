/*
 * Holds a response made of a DataPostEditModel payload, a message text and an integer result code.
 */
package com.selmeria.buildapp.model

data class PostEditModel(
    val data: DataPostEditModel,
    val msg: String,
    val result: Int
)
