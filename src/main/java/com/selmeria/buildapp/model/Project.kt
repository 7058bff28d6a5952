/*
 * A project record that is Serializable so it can be passed whole; every field is nullable, so
 * readers must handle absent values.
 */
package com.selmeria.buildapp.model

import java.io.Serializable

data class Project(
    val image: String?,
    val location: String?,
    val location_id: String?,
    val name: String?,
    val project_id: String?,
    val project_images: ArrayList<String>?

) : Serializable
