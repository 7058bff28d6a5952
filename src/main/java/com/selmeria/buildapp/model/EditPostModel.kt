/*
 * Carries a JSON reply made of a String data, a msg and an integer result.
 */
package com.selmeria.buildapp.model

import com.google.gson.annotations.SerializedName

data class EditPostModel(
    @SerializedName("data")
    val data: String,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("result")
    val result: Int
)
