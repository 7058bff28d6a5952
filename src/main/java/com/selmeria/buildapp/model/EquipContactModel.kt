/*
 * Holds a JSON reply whose keys are matched by property name, with no SerializedName.
 */
package com.selmeria.buildapp.model

data class EquipContactModel(
    val data: Int,
    val msg: String,
    val result: Int
)
