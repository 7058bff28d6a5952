package com.selmeria.snaparts.firebase.models

/**
 * Defaults give Firebase a no-arg constructor. timestamp may hold any type. type is "text",
 * "image" or "textimage"; imageUrl is the uploaded picture's download URL (blank for a text).
 */
data class MessageDataChat(
    val fromId : String = "",
    val text: String ="",
    val timestamp: Any = "",
    val toId: String = "",
    val type: String = "",
    val imageUrl: String = ""
)
