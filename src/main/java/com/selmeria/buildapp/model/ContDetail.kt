/*
 * Holds one contractor's profile as an immutable value. Implementing Serializable lets it be
 * stored inside ContrDetailModel, which is also Serializable.
 */
package com.selmeria.buildapp.model

import java.io.Serializable

/**
 * Only project, reviews and the two qualification fields may be null; every other field is a
 * non-null String.
 */
data class ContDetail (
    val bids: String,
    val capablity: String,
    val company_name: String,
    val contractor_detail_id: String,
    val cost_range: String,
    val email: String,
    val image: String,
    val link: String,
    val location: String,
    val market_user_id: String,
    val name: String,
    val password: String,
    val phone: String,
    val project: List<Project>?,
    val reviews: List<Review>?,
    val qualifications1: String?,
    val qualifications2: String?,
    val security: String,
    val status: String,
    val statutory: String,
    val time: String,
    val type: String,
    val user_type: String,
    val work_exp: String
) : Serializable
