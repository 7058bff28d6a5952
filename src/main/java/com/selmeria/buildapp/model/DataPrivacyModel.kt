package com.selmeria.buildapp.model

import com.google.gson.annotations.SerializedName

data class DataPrivacyModel(
    @SerializedName("text")
    val text: String?,
    @SerializedName("type")
    val type: String?
)
