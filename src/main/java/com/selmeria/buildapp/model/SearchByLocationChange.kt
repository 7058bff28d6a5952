/*
 * Gson envelope for a location search result: the payload under "data", a "msg" text and an
 * integer "result".
 */
package com.selmeria.buildapp.model

import com.google.gson.annotations.SerializedName

data class SearchByLocationChange (
    @SerializedName("data") val data: DataSearchByLocationn,
    @SerializedName("msg") val msg: String,
    @SerializedName("result") val result: Int)
