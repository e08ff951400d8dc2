/*
 * Keeps the chart's chosen time zone and renders clock text in it. The chosen id is cached in
 * timeZoneId. It is loaded lazily from the data store on first use, and updateTimeZone both
 * rewrites and persists it. timeZone, timeAndTimeZone and timeZoneDescribe all read it through
 * timeZoneId(), except that the "day" interval uses Hong Kong time by default. timeAndTimeZone
 * owns one ticking clock job, which stopClockJob cancels.
 */
package com.dallavan.pool.utils

import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.getString
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.utils.datastore.dataStoreReadSync
import com.dallavan.pool.utils.datastore.dataStoreWriteSafe
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.JvmStatic

object TimeZoneUtil {

    private const val TAG = "TimeZoneUtil"
    private const val TIME_ZONE_FOR_CHART = "time_zone_for_chart"
    private const val TIME_ZONE_OF_HONG_KONG = "Asia/Hong_Kong"
    private const val TIME_ZONE_OF_UTC = "UTC"

    /**
     * Cached chosen zone id; it is null until timeZoneId() reads it or updateTimeZone sets it.
     */
    private var timeZoneId: String? = null
    /**
     * The clock started by the latest timeAndTimeZone call; stopClockJob clears it.
     */
    private var clockJob: Job? = null

    /**
     * The device zone id, falling back to Hong Kong if the platform reports an empty id.
     */
    private fun defaultTimeZoneId(): String =
        TimeZone.getDefault().id.takeIf { !it.isNullOrEmpty() } ?: TIME_ZONE_OF_HONG_KONG

    private fun timeOfTimeZone(timeZoneId: String): String {
        val timeZone = TimeZone.getTimeZone(timeZoneId)
        val calendar = Calendar.getInstance(timeZone)
        return TimeUtil.formatLong2Time(
            calendar.timeInMillis / 1000, "HH:mm:ss",
            timeZone
        )
    }

    @JvmStatic
    fun timeZone(): TimeZone =
        TimeZone.getTimeZone(timeZoneId())

    @Suppress("MemberVisibilityCanBePrivate")
    private fun timeZoneId(): String = run {
        // The store is read only while the cache is null or empty, so later calls skip store
        // access.
        if (timeZoneId.isNullOrEmpty()) {
            timeZoneId = dataStoreReadSync(TIME_ZONE_FOR_CHART, defaultTimeZoneId())
        }
        // An empty stored value falls back to Hong Kong.
        timeZoneId.takeIf { !it.isNullOrEmpty() } ?: TIME_ZONE_OF_HONG_KONG
    }

    /**
     * Converts an "HH:mm" Hong Kong wall time to the device zone. For example, "09:30" on a UTC
     * device gives "01:30". Input without a colon, or with non-numeric parts, throws.
     */
    fun convertHongKongTimeToLocal(time: String): String {
        val timeZoneOfHK = TimeZone.getTimeZone(TIME_ZONE_OF_HONG_KONG)
        val timeZoneOfLocal = TimeZone.getDefault()
        val hourMinute = time.split(":")

        val calendar = Calendar.getInstance(timeZoneOfHK).apply {
            set(Calendar.HOUR_OF_DAY, hourMinute[0].toInt())
            set(Calendar.MINUTE, hourMinute[1].toInt())
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            // Switching the zone after setting the fields keeps the same instant, so the gets
            // below recompute hour and minute in the local zone.
            timeZone = timeZoneOfLocal
        }

        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        return String.format(Locale.getDefault(), "%02d:%02d", hour, minute)
    }

    fun stopClockJob() {
        clockJob?.cancel()
        clockJob = null
    }

    /**
     * The first text reaches block synchronously on the caller's thread. After that it arrives
     * once per second on the main thread until the job is cancelled.
     */
    fun timeAndTimeZone(interval: String, score: CoroutineScope, block: (String) -> Unit) {
        val timeZone =
            TimeZone.getTimeZone(
                if (interval == "day")
                    TIME_ZONE_OF_HONG_KONG
                else
                    timeZoneId()
            )
        val calendar = Calendar.getInstance(timeZone)
        val timeAfterAdd = TimeUtil.formatLong2Time(
            calendar.timeInMillis / 1000,
            "HH:mm:ss",
            timeZone
        )
        // Zone and label are captured once, so a later updateTimeZone does not affect a clock that
        // is already running.
        val timeZoneDescribe = timeZoneDescribe(interval)
        block("$timeAfterAdd ($timeZoneDescribe)")


        // Cancelling first keeps at most one clock running from this object.
        clockJob?.cancel()
        // Advances the displayed clock by one second every second
        clockJob =
            score.launch(Dispatchers.IO) {
                // The first value was already delivered, so the first tick waits one second. Each
                // tick reads the clock again so the shown time does not drift.
                delay(1000)
                while (true) {
                    calendar.timeInMillis = System.currentTimeMillis()
                    val timeAfterAdd = TimeUtil.formatLong2Time(
                        calendar.timeInMillis / 1000,
                        "HH:mm:ss",
                        timeZone
                    )
                    withContext(Dispatchers.Main) {
                        logD(TAG, "timeAfterAdd")
                        block("$timeAfterAdd ($timeZoneDescribe)")
                    }
                    delay(1000)
                }
            }
    }

    /**
     * The device-zone match is checked first, so a device set to Hong Kong or UTC is labelled as
     * system. Unmatched ids are also labelled as system.
     */
    fun timeZoneDescribe(interval: String, forceHongKongOnDay: Boolean = true): String =
        if (interval == "day" && forceHongKongOnDay) {
            getString(R.string.time_zone_of_hong_kong)
        } else {
            when (timeZoneId()) {
                defaultTimeZoneId() -> getString(R.string.time_zone_of_system)
                TIME_ZONE_OF_HONG_KONG -> getString(R.string.time_zone_of_hong_kong)
                TIME_ZONE_OF_UTC -> getString(R.string.time_zone_of_utc)
                else -> getString(R.string.time_zone_of_system)
            }
        }

    /**
     * The list order matches updateTimeZone's indexes: 0 system, 1 Hong Kong, 2 UTC.
     */
    fun timeZoneDescribes(interval: String, forceHongKongOnDay: Boolean = true): List<String> =
        if (interval == "day" && forceHongKongOnDay) {
            listOf(getString(R.string.time_zone_of_hong_kong))
        } else {
            listOf(
                getString(R.string.time_zone_of_system),
                getString(R.string.time_zone_of_hong_kong),
                getString(R.string.time_zone_of_utc)
            )
        }

    /**
     * Index 0, and any index outside 0 to 2, stores the device's current id. The cache is set
     * immediately, so readers see the new zone at once.
     */
    fun updateTimeZone(index: Int) {
        val tid = when (index) {
            0 -> defaultTimeZoneId()
            1 -> TIME_ZONE_OF_HONG_KONG
            2 -> TIME_ZONE_OF_UTC
            else -> defaultTimeZoneId()
        }
        timeZoneId = tid
        dataStoreWriteSafe(TIME_ZONE_FOR_CHART, tid)
    }


}
