package com.selmeria.buildapp.model

import com.google.gson.annotations.SerializedName

/**
 * The answer of editPosts: the post as stored after the edit.
 */
data class PosteEditsuccessModel(
    @SerializedName("data")
    val data: EditedPostData?,
    @SerializedName("msg")
    val msg: String,
    @SerializedName("result")
    val result: Int
)

data class EditedPostData(
    @SerializedName("posts")
    val posts: EditedPost?
)

data class EditedPost(
    @SerializedName("aoi")
    val aoi: List<AoiDescModelData>?,
    @SerializedName("built_up")
    val built_up: String?,
    @SerializedName("cost_from")
    val cost_from: String?,
    @SerializedName("cost_to")
    val cost_to: String?,
    @SerializedName("created_at")
    val created_at: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("end_date")
    val end_date: String?,
    @SerializedName("location")
    val location: String?,
    @SerializedName("pol_area")
    val pol_area: String?,
    @SerializedName("quality")
    val quality: String?,
    @SerializedName("start_date")
    val start_date: String?,
    @SerializedName("status")
    val status: String?,
    @SerializedName("title")
    val title: String?
)
