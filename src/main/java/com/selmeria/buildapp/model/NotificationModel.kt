/*
 * Wraps a list of NotificationData entries with a message and a result code.
 */
package com.selmeria.buildapp.model

data class NotificationModel(
    val data: List<NotificationData>,
    val msg: String,
    val result: Int
)
