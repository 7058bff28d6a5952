/*
 * Groups the details of a contractor message as non-nullable strings, including the cost bounds,
 * start and end dates, plot and built-up areas, and several ids.
 */
package com.selmeria.buildapp.model

data class ContractorMessageData(

    val built_up: String,
    val cost_from: String,
    val cost_to: String,
    val description: String,
    val end_date: String,
    val location: String,
    val location_id: String,
    val market_user_id: String,
    val plot_area: String,
    val quality: String,
    val response: String,
    val start_date: String,
    val time: String,
    val title: String,
    val ucc_id: String,
    val user_id: String
)
