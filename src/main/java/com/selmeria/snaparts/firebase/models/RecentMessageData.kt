/*
 * Holds one recent-message entry as nullable strings that default to empty, so any field can be
 * left out when building one.
 */
package com.selmeria.snaparts.firebase.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RecentMessageData(
    var message: String? = "",
    var timestamp: String? = "",
    var user_id: String? = "",
    var user_name: String? = "",
    var group_id: String? = "",
    var chat_id: String? = "",
    var name: String? = "",
    var image: String? = "",
    var message_type: String? = "",
    var chat_type: String? = "",
    var status: String? = "",
    var admin_id: String? = "",
    var admin_name: String? = "",
) : Parcelable
