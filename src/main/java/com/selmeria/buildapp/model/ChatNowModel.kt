/*
 * Wraps a single ChatNowData with a message and an integer result.
 */
package com.selmeria.buildapp.model

data class ChatNowModel(
    val data: ChatNowData,
    val msg: String,
    val result: Int
)
