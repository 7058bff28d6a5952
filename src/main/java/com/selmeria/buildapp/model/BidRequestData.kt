/*
 * One bid entry whose snake_case property names are the keys Gson matches when reading it.
 */
package com.selmeria.buildapp.model

data class BidRequestData(
    val bid_id: String,
    val contractor_id: String,
    val cost_range: String,
    val image: String,
    val name: String,
    val title: String,
    val user_post_id: String
)
