package com.selmeria.buildapp.model

import com.google.gson.annotations.SerializedName

data class DataPostEditModel(
    @SerializedName("aoi")
    val aoi: List<AoiDescModelData>?,
    @SerializedName("built_up")
    val built_up: String,
    @SerializedName("cost_from")
    val cost_from: String,
    @SerializedName("cost_to")
    val cost_to: String,
    @SerializedName("description")
    val description: String,
    @SerializedName("end_date")
    val end_date: String,
    @SerializedName("images")
    val images: List<String>?,
    @SerializedName("location")
    val location: String,
    @SerializedName("location_id")
    val location_id: String,
    @SerializedName("plot_area")
    val plot_area: String,
    @SerializedName("quality")
    val quality: String,
    @SerializedName("start_date")
    val start_date: String,
    @SerializedName("status")
    val status: String,
    @SerializedName("title")
    val title: String
)
