/*
 * Kotlinx-serializable model holding a coin string and an optional map of keyed entries, each with
 * an on flag and a start/end time pair stored under snake_case JSON names.
 */
package com.dallavan.pool.modules.observer.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ObserverHashRemindBean(
    val coin: String = "",
    val business: Map<String, BusinessItem>? = null
) {

    @Serializable
    data class BusinessItem(
        @SerialName("is_on")
        val isOn: Boolean = false,
        val detail: TimePeriod = TimePeriod()
    ) {

        /**
         * Times are unparsed strings defaulting to "00:00"; these fields are var, so they can be
         * edited after decoding.
         */
        @Serializable
        data class TimePeriod(
            @SerialName("start_time")
            var startTime: String = "00:00",
            @SerialName("end_time")
            var endTime: String = "00:00"
        )
    }
}
