/*
 * Holds one notification's id and its text, both as plain strings.
 */
package com.selmeria.buildapp.model

data class NotificationData(
    val id: String,
    val notification: String
)
