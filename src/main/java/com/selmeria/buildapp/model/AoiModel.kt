/*
 * Gson-mapped response envelope with a DataAoi list, a message and an integer result code; unlike
 * AoiDescModel it is not Serializable.
 */
package com.selmeria.buildapp.model

import com.google.gson.annotations.SerializedName

data class AoiModel(
    @SerializedName("data")
    val `data`: List<DataAoi>,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("result")
    val result: Int
)
