/*
 * Gson maps the data, msg and result keys into a DataLocation list, a message and an integer code.
 */
package com.selmeria.buildapp.model

import com.google.gson.annotations.SerializedName

data class LocationModel(
    @SerializedName("data")
    val data: List<DataLocation>,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("result")
    val result: Int
)
