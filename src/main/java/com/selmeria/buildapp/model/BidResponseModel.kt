/*
 * Reply to a bid action, holding a plain string payload, a message and a result code.
 */
package com.selmeria.buildapp.model

data class BidResponseModel(
    val data: String,
    val msg: String,
    val result: Int
)
