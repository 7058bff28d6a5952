/*
 * Pairs a nullable aoi_desc string with its nullable aoi_desc_id.
 */
package com.selmeria.buildapp.model

data class Aoi(
    val aoi_desc: String?,
    val aoi_desc_id: String?
)
