/*
 * Gson maps the JSON keys data, msg and result onto a DataPrivacyModel payload, a message and an
 * integer result code.
 */
package com.selmeria.buildapp.model

import com.google.gson.annotations.SerializedName

data class PrivacyModel(
    @SerializedName("data")
    val data: DataPrivacyModel,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("result")
    val result: Int
)
