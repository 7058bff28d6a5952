/*
 * Flat record of one bid with every field, cost and duration included, declared as String, so any
 * numeric use needs parsing by the caller; with no SerializedName annotations, the property names
 * themselves are the keys any reflective mapper would use.
 */
package com.selmeria.buildapp.model

data class BidDetail(
    val availablity: String,
    val bid_id: String,
    val contractor_id: String,
    val cost_m2: String,
    val cost_range: String,
    val description: String,
    val duration: String,
    val link: String,
    val response: String,
    val time: String,
    val user_id: String,
    val site_visit: String,
    val user_post_id: String
)
