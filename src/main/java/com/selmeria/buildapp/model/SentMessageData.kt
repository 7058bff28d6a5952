/*
 * Sent-message payload split into four SentMsgCommonData lists by category, plus a top-level
 * response status and image string.
 */
package com.selmeria.buildapp.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key for contractors is singular, and the "response" key lands in status_response.
 */
data class SentMessageData(@SerializedName("contractor") val contractor: List<SentMsgCommonData>,
                           @SerializedName("equipment") val equipment: List<SentMsgCommonData>,
                           @SerializedName("labour") val labour: List<SentMsgCommonData>,
                           @SerializedName("material") val material: List<SentMsgCommonData>,
                           @SerializedName("response") val status_response: String,
                           @SerializedName("image") val image: String)
