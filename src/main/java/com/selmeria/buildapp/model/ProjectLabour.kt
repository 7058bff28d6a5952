/*
 * Has the same nullable fields as Project but is a separate Serializable type, so the two cannot
 * be used in place of each other.
 */
package com.selmeria.buildapp.model

import java.io.Serializable

data class ProjectLabour (
    val image: String?,
    val location: String?,
    val location_id: String?,
    val name: String?,
    val project_id: String?,
    val project_images: ArrayList<String>?

): Serializable
