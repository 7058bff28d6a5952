/*
 * Response envelope wrapping one BidDetail with a message and an integer result code.
 */
package com.selmeria.buildapp.model

data class BidDetailsModel(
    val `data`: BidDetail,
    val msg: String,
    val result: Int
)
