/*
 * A Parcelable record pairing a user id and chat id with a Long timestamp, with defaults giving a
 * no-arg constructor.
 */
package com.selmeria.snaparts.firebase.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RecentChatData(
    var user_id: String = "",
    var chat_id: String = "",
    var timestamp : Long= 0L
) : Parcelable
