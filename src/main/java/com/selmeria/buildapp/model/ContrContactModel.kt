/*
 * Carries an integer data value, message text and integer result code.
 */
package com.selmeria.buildapp.model

data class ContrContactModel (
    val data: Int,
    val msg: String,
    val result: Int
)
