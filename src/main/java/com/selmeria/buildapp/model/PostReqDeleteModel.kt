/*
 * Gson maps the JSON keys data, msg and result onto these properties, with a plain string as the
 * payload.
 */
package com.selmeria.buildapp.model

import com.google.gson.annotations.SerializedName

data class PostReqDeleteModel(
    @SerializedName("data")
    val data: String,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("result")
    val result: Int
)
