/*
 * Gson maps the JSON keys data, msg and result onto a DataProfileUpdate payload, a message and an
 * integer result code.
 */
package com.selmeria.buildapp.model

import com.google.gson.annotations.SerializedName

data class ProfileUpdateModel(
    @SerializedName("data")
    val `data`: DataProfileUpdate,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("result")
    val result: Int
)
