/*
 * Bundles one EquipDetail with a message string and an integer result.
 */
package com.selmeria.buildapp.model

data class EquipDetailModel(
    val data: EquipDetail,
    val msg: String,
    val result: Int
)
