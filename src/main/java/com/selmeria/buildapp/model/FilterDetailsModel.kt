/*
 * Mutable holder for one name that defaults to empty, so it can be built without arguments.
 */
package com.selmeria.buildapp.model

data class FilterDetailsModel(
    var name :String = ""
)
