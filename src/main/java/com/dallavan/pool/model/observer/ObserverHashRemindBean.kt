/*
 * Holds a coin string and an optional map from string keys to entries. Each entry pairs an on/off
 * flag with a start and end time string. The times default to "00:00" and, unlike the other
 * fields, can be reassigned.
 */
package com.dallavan.pool.model.observer

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ObserverHashRemindBean(
    val coin: String = "",
    val business: Map<String, BusinessItem>?,
) {
    @JsonClass(generateAdapter = true)
    data class BusinessItem(
        @Json(name = "is_on")
        val isOn: Boolean = false,
        val detail: TimePeriod,
    ) {
        @JsonClass(generateAdapter = true)
        data class TimePeriod(
            @Json(name = "start_time")
            var startTime: String = "00:00",
            @Json(name = "end_time")
            var endTime: String = "00:00"
        )
    }
}
