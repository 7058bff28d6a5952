/*
 * Holds one message entry, with its IDs and time kept as plain strings.
 */
package com.selmeria.buildapp.model

data class MessageData(
    val title: String,
    val description: String,
    val location: String,
    val location_id: String,
    val time: String,
    val post_id:String
)
