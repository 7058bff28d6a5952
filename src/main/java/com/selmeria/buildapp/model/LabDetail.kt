/*
 * Holds one record's text fields plus lists of ReviewLabour and ProjectLabour; every scalar, ids
 * and wages included, is a String.
 */
package com.selmeria.buildapp.model

/**
 * project is nullable while reviews is not, so callers must null-check project before iterating.
 */
data class LabDetail(
    val email: String,
    val id: String,
    val image: String,
    val job_status: String,
    val labour_detail_id: String,
    val location: String,
    val market_user_id: String,
    val name: String,
    val password: String,
    val phone: String,
    val reviews: List<ReviewLabour>,
    val project: List<ProjectLabour>?,
    val security: String,
    val skill: String,
    val skill_id: String,
    val status: String,
    val statutory: String,
    val time: String,
    val type: String,
    val user_type: String,
    val wages: String
)
