/*
 * Response envelope that pairs a list of bid entries with a message and an integer result code.
 */
package com.selmeria.buildapp.model

import com.google.gson.annotations.SerializedName

data class BidRequestModel(
    @SerializedName("data")
    val data: List<BidRequestData>,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("result")
    val result: Int
)
