/*
 * Wraps a list of EquipmentList entries with a message, a nullable count string and a result.
 */
package com.selmeria.buildapp.model

data class EquipmentListingModel(
    val data: List<EquipmentList>,
    val msg: String,
    val count : String?,
    val result: Int
)
