package com.selmeria.buildapp.model

/**
 * Snake-case property names match the JSON keys directly. price is typed Any, so Gson keeps
 * whatever JSON type arrives, for example a number becomes a Double.
 */
data class EquipDetail(
  val description: String,
  val from_hour: String,
  val image: String,
  val location: String,
  val location_id: String,
  val market_user_id: String,
  val name: String,
  val perdayprice: String,
  val permonthprice: String,
  val price: Any,
  val status: String,
  val supplier_equip_id: String,
  val title: String,
  val to_hour: String,
  val type: String,
  val user_type: String
)
