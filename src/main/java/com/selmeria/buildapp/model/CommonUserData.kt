/*
 * Carries one entry whose eleven fields are all nullable strings, so rating and review arrive as
 * text.
 */
package com.selmeria.buildapp.model

/**
 * Readers must null-check every field, even id.
 */
data class CommonUserData(
    val id: String?,
    val name: String?,
    val image: String?,
    val type: String?,
    val location: String?,
    val market_user_id: String?,
    val supplier_equip_id: String?,
    val supplier_mat_id:String?,
    val commonType: String?,
    val rating: String?,
    val review: String?
)
