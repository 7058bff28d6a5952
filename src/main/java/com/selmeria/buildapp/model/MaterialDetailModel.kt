/*
 * Wraps a single MatDetail with a message and an integer result code.
 */
package com.selmeria.buildapp.model

data class MaterialDetailModel(
    val data: MatDetail,
    val msg: String,
    val result: Int
)
