/*
 * Holds one location; @SerializedName maps the JSON key location_id onto locationId, while Gson
 * reads check_user by its own field name.
 */
package com.selmeria.buildapp.model

import com.google.gson.annotations.SerializedName

data class MultipleLocationData (
    @SerializedName("location")
    val location: String,
    @SerializedName("location_id")
    val locationId: String,
    val check_user:Boolean
)
