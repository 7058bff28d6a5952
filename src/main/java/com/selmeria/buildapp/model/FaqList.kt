/*
 * Pairs faq text and faq_id with a list of faq_desc strings.
 */
package com.selmeria.buildapp.model

data class FaqList(
    val faq: String,
    val faq_desc: List<String>,
    val faq_id: String
)
