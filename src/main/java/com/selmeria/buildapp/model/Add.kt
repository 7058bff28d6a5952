/*
 * Immutable holder wrapping one nullable File, with equality and copy generated by the data class.
 */
package com.selmeria.buildapp.model

import java.io.File

data class Add(
    val name: File?
)
