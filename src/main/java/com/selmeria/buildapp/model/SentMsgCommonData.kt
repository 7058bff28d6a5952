/*
 * One entry of a sent-message list, which Gson reads from snake_case JSON keys into mostly
 * non-null string properties.
 */
package com.selmeria.buildapp.model

import com.google.gson.annotations.SerializedName

/**
 * ucc_id and id are declared nullable, so they may be absent. commonUserType has no annotation, so
 * Gson looks for a key named after the property itself.
 */
data class SentMsgCommonData(@SerializedName("market_user_id") val marketUserId: String,
                             @SerializedName("name") val name: String,
                             @SerializedName("time") val time: String,
                             @SerializedName("title") val title: String,
                             @SerializedName("type") val type: String,
                             @SerializedName("response") val status_response: String,
                             @SerializedName("image") val image: String,
                             @SerializedName("ucc_id") val ucc_id: String?,
                             @SerializedName("id") val id: String?,

                             val commonUserType: String?)
