/*
 * Holds one equipment entry's text fields; only rating and rating_count may be null.
 */
package com.selmeria.buildapp.model

data class EquipmentList(
    val image: String,
    val location: String,
    val market_user_id: String,
    val supplier_equip_id: String,
    val title: String,
    val type: String,
    val rating : String?,
    val rating_count : String?,
)
