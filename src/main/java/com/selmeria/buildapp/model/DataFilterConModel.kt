/*
 * Holds one flat, Java-serializable record of a filtered entry, combining aoi, location, pricing,
 * rating and supplier fields as strings.
 */
package com.selmeria.buildapp.model

import java.io.Serializable

/**
 * Fields typed String? may hold null, while the other fields are declared non-null.
 */
data class DataFilterConModel(
	val aoi_desc: String,
	val aoi_desc_id: String,
	val aoi_id: String,
	val id: String?,
	val image: String?,
	val location: String?,
	val location_id: String?,
	val market_user_id: String,
	val name: String,
	val title: String,
	val type: String,
	val wages: String?,
	val cost_range:String?,
	val supplier_mat_id :String?,
	val rating:String?,
	val rating_count:String?,
	val supplier_equip_id:String?
) : Serializable
