/*
 * Gson-mapped record of one description, its id and the aoi_id tying it to a parent; every field
 * is nullable, so absent JSON keys become null.
 */
package com.selmeria.buildapp.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class AoiDescModelData(
    @SerializedName("aoi_desc")
    val aoi_desc: String?,
    @SerializedName("aoi_desc_id")
    val aoi_desc_id: String?,
    @SerializedName("aoi_id")
    val aoi_id: String?
):Serializable
