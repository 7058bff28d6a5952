/*
 * Wraps a single LabDetail together with a message and an integer result.
 */
package com.selmeria.buildapp.model

data class LabourDetailModel(
    val data: LabDetail,
    val msg: String,
    val result: Int
)
