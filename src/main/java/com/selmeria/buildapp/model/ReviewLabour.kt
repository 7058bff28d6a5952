/*
 * A Serializable review with non-null string fields, which unlike Review also carries a type
 * string.
 */
package com.selmeria.buildapp.model

import java.io.Serializable

data class ReviewLabour(
    val image: String,
    val name: String,
    val rating: String,
    val review: String,
    val type: String
):Serializable
