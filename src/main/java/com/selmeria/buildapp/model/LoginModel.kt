/*
 * Carries one DataLoginModel payload with a message and an integer result code.
 */
package com.selmeria.buildapp.model

data class LoginModel (
    val data: DataLoginModel,
    val msg: String,
    val result: Int
)
