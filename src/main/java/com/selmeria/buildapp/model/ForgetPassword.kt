/*
 * Carries a plain string data payload with a message and an integer result.
 */
package com.selmeria.buildapp.model

data class ForgetPassword(
    val data: String,
    val msg: String,
    val result: Int
)
