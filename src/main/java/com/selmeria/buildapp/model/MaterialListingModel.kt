/*
 * Wraps a list of MaterialList entries with a message, a result code and a count that may be null.
 */
package com.selmeria.buildapp.model

data class MaterialListingModel(
	val data: List<MaterialList>,
	val msg: String,
	val count : String?,
	val result: Int
)
