package com.selmeria.buildapp.model

import java.io.Serializable

/**
 * An edited post, handed on to the next screen.
 */
class Posts : Serializable {
    var title: String? = null
    var location: String? = null
    var plotArea: String? = null
    var builtUp: String? = null
    var costFrom: String? = null
    var costTo: String? = null
    var startDate: String? = null
    var endDate: String? = null
    var quality: String? = null
    var description: String? = null
    var createdAt: String? = null
    var status: String? = null
    var aoi: List<AoiDescModelData>? = null

    override fun toString(): String =
        "Posts(title=$title, location=$location, status=$status, createdAt=$createdAt)"
}
