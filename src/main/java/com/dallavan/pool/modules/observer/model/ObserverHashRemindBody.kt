/*
 * Kotlinx-serializable data holding observer and user ids, coin, business, an on flag and an
 * optional start/end window, with snake_case JSON keys where SerialName is set.
 */
package com.dallavan.pool.modules.observer.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ObserverHashRemindBody(
  @SerialName("observer_id")
  var observerId: String,
  @SerialName("observer_user_id")
  var observerUserId: String,
  var coin: String,
  val business: String,
  var detail: TimePeriod? = null,
  @SerialName("is_on")
  var isOn: Boolean
) {

  /**
   * Both times are plain strings, and no format or start-before-end order is checked here.
   */
  @Serializable
  data class TimePeriod(
    @SerialName("start_time")
    var startTime: String,
    @SerialName("end_time")
    var endTime: String
  )
}
