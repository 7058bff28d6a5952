package com.selmeria.buildapp.model

import com.google.gson.annotations.SerializedName

data class DataProfileUpdate(
    @SerializedName("email")
    val email: String,
    @SerializedName("image")
    val image: String?,
    @SerializedName("name")
    val name: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("unique_id")
    val uniqueId: String,
    @SerializedName("user_id")
    val userId: String
)
