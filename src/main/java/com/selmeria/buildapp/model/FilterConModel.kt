/*
 * Implements java.io.Serializable and wraps DataFilterConModel entries with a message and a
 * result.
 */
package com.selmeria.buildapp.model

import java.io.Serializable

data class FilterConModel(
    val data: List<DataFilterConModel>,
    val msg: String,
    val result: Int
): Serializable
