/*
 * Review-writing response in which "data" is a plain string rather than a nested object, next to
 * msg and an integer result.
 */
package com.selmeria.buildapp.model

import com.google.gson.annotations.SerializedName

data class WriteReviewsModel( @SerializedName("data") val data: String,
                              @SerializedName("msg") val msg: String,
                              @SerializedName("result") val result: Int)
