/*
 * Wraps FaqList entries, any of which may be null, with a message and a result.
 */
package com.selmeria.buildapp.model

data class FaqListModel(
    val data: List<FaqList?>,
    val msg: String,
    val result: Int,
)
