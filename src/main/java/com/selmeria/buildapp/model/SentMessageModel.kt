/*
 * Gson envelope that pairs SentMessageData under "data" with a msg text and an integer result.
 */
package com.selmeria.buildapp.model

import com.google.gson.annotations.SerializedName

data class SentMessageModel(@SerializedName("data") val data: SentMessageData,
                            @SerializedName("msg") val msg: String,
@SerializedName("result") val result: Int)
