/*
 * Gson maps the JSON keys data, msg and result onto a DataRegister payload, a message and an
 * integer result code.
 */
package com.selmeria.buildapp.model

import com.google.gson.annotations.SerializedName

data class RegisterModel(
    @SerializedName("data")
    val `data`: DataRegister,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("result")
    val result: Int
)
