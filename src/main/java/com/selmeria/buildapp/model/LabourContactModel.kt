/*
 * Pairs an integer data value with a message and an integer result.
 */
package com.selmeria.buildapp.model

data class LabourContactModel(
    val data: Int,
    val msg: String,
    val result: Int
)
