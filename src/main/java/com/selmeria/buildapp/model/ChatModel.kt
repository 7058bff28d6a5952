/*
 * Chat list response: the entries plus a message and an integer result code, matched by property
 * name.
 */
package com.selmeria.buildapp.model

data class ChatModel(
    val data: List<ChatCommonData>,
    val msg: String,
    val result: Int
)
