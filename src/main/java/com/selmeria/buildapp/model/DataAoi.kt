/*
 * Pairs an aoi text with its id, which Gson reads from the keys aoi and aoi_id.
 */
package com.selmeria.buildapp.model

import com.google.gson.annotations.SerializedName

data class DataAoi(
	@SerializedName("aoi") val aoi: String,
	@SerializedName("aoi_id")val aoiId: String
)
