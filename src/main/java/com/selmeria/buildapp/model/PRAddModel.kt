/*
 * Holds a reply whose data is a single Int rather than a list, alongside msg and result.
 */
package com.selmeria.buildapp.model

import com.google.gson.annotations.SerializedName

data class PRAddModel(
    @SerializedName("data")
    val data: Int,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("result")
    val result: Int
)
