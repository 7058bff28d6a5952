/*
 * Groups ContrListing entries with a message, a non-null text count, and an integer result.
 */
package com.selmeria.buildapp.model

data class HomeListingModel(
    val data: List<ContrListing>,
    val msg: String,
    val count:String,
    val result: Int
)
