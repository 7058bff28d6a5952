/*
 * Pairs a count with a status, both kept as strings that default to empty.
 */
package com.selmeria.snaparts.firebase.models

data class StatusData(
    var Count: String = "",
    var Status: String = "",
)
