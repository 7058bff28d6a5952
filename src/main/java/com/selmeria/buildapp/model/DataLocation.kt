/*
 * Pairs a location name with its id, which Gson reads from the keys location and location_id.
 */
package com.selmeria.buildapp.model

import com.google.gson.annotations.SerializedName

data class DataLocation(@SerializedName("location") val location: String,
						@SerializedName("location_id") val locationId: String)
