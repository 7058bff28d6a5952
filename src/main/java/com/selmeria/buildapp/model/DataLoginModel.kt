/*
 * Holds one user's login record, with email, phone, password, status, time and ids all stored as
 * non-null strings.
 */
package com.selmeria.buildapp.model

data class DataLoginModel(val email: String,
                          val image: String,
						  val name: String,
						  val password: String,
						  val phone: String,
						  val status: String,
						  val time: String,
						  val unique_id: String,
						  val user_id: String)
