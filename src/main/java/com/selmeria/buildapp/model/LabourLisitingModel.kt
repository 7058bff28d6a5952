/*
 * Unlike HomeListingModel, count here is nullable, so readers must handle it being null.
 */
package com.selmeria.buildapp.model

data class LabourLisitingModel(
    val data: List<LabourListing>,
    val msg: String,
    val count: String?,
    val result: Int
)
