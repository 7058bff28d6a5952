/*
 * Holds a material entry's fields as non-null strings, so numeric values such as price and
 * quantity arrive as text.
 */
package com.selmeria.buildapp.model

data class MatDetail(
    val description: String,
    val image: String,
    val location: String,
    val location_id: String,
    val market_user_id: String,
    val name: String,
    val price: String,
    val quantity: String,
    val status: String,
    val supplier_mat_id: String,
    val title: String,
    val unit: String
)
