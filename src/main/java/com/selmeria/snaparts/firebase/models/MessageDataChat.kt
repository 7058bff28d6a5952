package com.selmeria.snaparts.firebase.models

/**
 * Defaults give Firebase a no-arg constructor. timestamp may hold any type.
 */
data class MessageDataChat(
    val fromId : String = "",
    val text: String ="",
    val timestamp: Any = "",
    val toId: String = ""
)
