/*
 * Reply to a password change, with the same string payload, message and result-code shape.
 */
package com.selmeria.buildapp.model

data class ChangePassword(
    val data: String,
    val msg: String,
    val result: Int
)
