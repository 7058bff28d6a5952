/*
 * Holds one chat-now record in which dates, time and quantity are all strings, so callers parse
 * them.
 */
package com.selmeria.buildapp.model

/**
 * Only type may be null; every other field is non-null.
 */
data class ChatNowData(
        val description: String,
        val end_date: String,
        val id: String,
        val location: String,
        val location_id: String,
        val market_user_id: String,
        val response: String,
        val start_date: String,
        val time: String,
        val title: String,
        val type: String?,
        val user_id: String,
        val quantity: String
)
