/*
 * Holds one material entry whose image may be null, unlike its other fields.
 */
package com.selmeria.buildapp.model

data class MaterialList(
	val image: String?,
	val location: String,
	val location_id: String,
	val market_user_id: String,
	val supplier_mat_id: String,
	val title: String
)
