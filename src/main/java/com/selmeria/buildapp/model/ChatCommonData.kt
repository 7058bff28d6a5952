/*
 * One chat entry, in which only type is declared nullable for when the key is absent.
 */
package com.selmeria.buildapp.model

data class ChatCommonData(
    val image: String,
    val market_user_id: String,
    val name: String,
    val type: String?,
    val unique_id: String
)
