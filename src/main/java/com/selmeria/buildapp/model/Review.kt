/*
 * A Serializable review whose fields are all nullable strings, with the rating and the date kept
 * as text.
 */
package com.selmeria.buildapp.model

import java.io.Serializable

data class Review(
    val date: String?,
    val image: String?,
    val name: String?,
    val rating: String?,
    val review: String?
) : Serializable
