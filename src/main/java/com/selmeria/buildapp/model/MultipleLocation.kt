/*
 * Wraps a list of MultipleLocationData entries with a message and a result code; each
 * @SerializedName ties a property to its JSON key for Gson.
 */
package com.selmeria.buildapp.model

import com.google.gson.annotations.SerializedName

data class MultipleLocation (
    @SerializedName("data")
    val data: List<MultipleLocationData>,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("result")
    val result: Int
)
