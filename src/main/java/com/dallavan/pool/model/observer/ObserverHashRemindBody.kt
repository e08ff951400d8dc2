package com.dallavan.pool.model.observer

import androidx.compose.runtime.internal.StabilityInferred

import com.squareup.moshi.e_2
import com.squareup.moshi.g_2

/**
 * isOn has no default but follows the defaulted detail, so leaving out detail requires passing
 * isOn by name.
 */
@g_2(generateAdapter = true)
@StabilityInferred(parameters = 0)
data class ObserverHashRemindBody (
    @e_2(name = "observer_id")
    var observerId: String,
    @e_2(name = "observer_user_id")
    var observerUserId: String,
    var coin: String,
    val business: String,
    var detail: TimePeriod? = null,
    @e_2(name = "is_on")
    var isOn: Boolean,
){
    @g_2(generateAdapter = true)
    @StabilityInferred(parameters = 0)
    data class TimePeriod(
        @e_2(name = "start_time")
        var startTime: String,
        @e_2(name = "end_time")
        var endTime: String
    )
}
