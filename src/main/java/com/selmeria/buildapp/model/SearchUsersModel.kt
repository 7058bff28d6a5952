/*
 * Envelope around SearchUsersData; without annotations, Gson matches JSON keys to the property
 * names.
 */
package com.selmeria.buildapp.model

data class SearchUsersModel(
val data: SearchUsersData,
val msg: String,
val result: Int
)
