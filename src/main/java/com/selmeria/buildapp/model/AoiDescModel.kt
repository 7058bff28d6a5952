/*
 * Gson-mapped response envelope holding a list of description records, a message and an integer
 * result code; Serializable works because its list elements also implement Serializable.
 */
package com.selmeria.buildapp.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AoiDescModel(
    @SerializedName("data")
    val `data`: List<AoiDescModelData>,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("result")
    val result: Int
):Serializable
