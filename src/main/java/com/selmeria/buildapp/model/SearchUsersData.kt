/*
 * Holds user search results as four CommonUserData lists, one per category.
 */
package com.selmeria.buildapp.model

data class SearchUsersData(
    val contractors: List<CommonUserData>,
    val equipment: List<CommonUserData>,
    val labour: List<CommonUserData>,
    val material: List<CommonUserData>
)
