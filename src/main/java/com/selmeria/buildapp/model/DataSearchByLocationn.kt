/*
 * Groups location search results from JSON into four lists, one per category key.
 */
package com.selmeria.buildapp.model

import com.google.gson.annotations.SerializedName

/**
 * All four lists share the Contractor element type, so every category is parsed with the same
 * fields.
 */
data class DataSearchByLocationn(
    @SerializedName("contractor")
    val contractor: List<Contractor>,
    @SerializedName("equipment")
    val equipment: List<Contractor>,
    @SerializedName("labour")
    val labour: List<Contractor>,
    @SerializedName("material")
    val material: List<Contractor>
)
