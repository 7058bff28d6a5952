/*
 * Wraps a list of MessageData entries with a message and a result code.
 */
package com.selmeria.buildapp.model

data class MessageModel(
    val data: List<MessageData>,
    val msg: String,
    val result: Int
)
