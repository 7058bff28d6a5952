/*
 * Every field is a nullable var with a default, so a no-argument constructor exists; last_seen
 * starts at -1.
 */
package com.selmeria.buildapp.model

data class FirebaseUserModel(var email: String? = "",
                             var last_seen: Long? = -1 ,
                             var name: String? = "",
                             var status : String? =""
)
