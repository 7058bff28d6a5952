/*
 * Holds one labour listing's fields as strings; only rating and rating_count may be null.
 */
package com.selmeria.buildapp.model

data class LabourListing(
    val image: String,
    val location: String,
    val market_user_id: String,
    val name: String,
    val wages: String,
    val rating: String?,
    val rating_count: String?
)
