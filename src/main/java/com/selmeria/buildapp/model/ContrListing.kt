/*
 * Holds one contractor listing as plain strings; only cost range, market user id and name cannot
 * be null.
 */
package com.selmeria.buildapp.model

data class ContrListing(
    val cost_range: String,
    val id: String?,
    val image: String?,
    val location: String?,
    val location_id: String?,
    val market_user_id: String,
    val rating: String?,
    val rating_count: String?,
    val name: String
)
