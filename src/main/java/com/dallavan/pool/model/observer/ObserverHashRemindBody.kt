/*
 * Declares two Moshi codegen data classes, one holding a nested start and end time pair. @Json
 * maps snake_case JSON keys onto camelCase properties, and unannotated properties use their own
 * names as keys. Only detail has a default, null, so all other properties are required.
 */
package com.dallavan.pool.model.observer

import androidx.compose.runtime.internal.StabilityInferred

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
data class ObserverHashRemindBody (
    @Json(name = "observer_id")
    var observerId: String,
    @Json(name = "observer_user_id")
    var observerUserId: String,
    var coin: String,
    val business: String,
    var detail: TimePeriod? = null,
    @Json(name = "is_on")
    var isOn: Boolean,
){
    @JsonClass(generateAdapter = true)
    @StabilityInferred(parameters = 0)
    data class TimePeriod(
        @Json(name = "start_time")
        var startTime: String,
        @Json(name = "end_time")
        var endTime: String
    )
}
