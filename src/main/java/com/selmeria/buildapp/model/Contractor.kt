/*
 * Describes a contractor record whose Gson @SerializedName annotations tie each property to a
 * snake_case JSON key, so renaming a Kotlin property leaves the key it reads and writes unchanged.
 */
package com.selmeria.buildapp.model

import com.google.gson.annotations.SerializedName

data class Contractor (
    @SerializedName("cost_range") val costRange: String?,
    @SerializedName("id") val id: String?,
    @SerializedName("image") val image: String,
    @SerializedName("location") val location: String,
    @SerializedName("location_id") val locationId: String?,
    @SerializedName("market_user_id") val marketUserId: String,
    @SerializedName("name") val name: String,
    @SerializedName("supplier_equip_id") val supplier_equip_id: String?,
    @SerializedName("supplier_mat_id") val supplier_mat_id: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("rating") val rating: String?
)
