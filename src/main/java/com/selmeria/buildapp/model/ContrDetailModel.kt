/*
 * Wraps one non-null ContDetail with a message, plan type and result code.
 */
package com.selmeria.buildapp.model

import java.io.Serializable

data class ContrDetailModel (
    val `data`: ContDetail,
    val msg: String,
    val plan_type: String,
    val result: Int
) : Serializable
