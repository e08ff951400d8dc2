/*
 * Keeps the time zone chosen for charts and drives a clock label that shows the current time in
 * that zone every second. The chosen zone id is cached in timeZoneId, read lazily from the data
 * store on first use and written back by updateTimeZone, whose indexes follow the order of
 * timeZoneDescribes. The "day" interval ignores the stored choice and always uses Hong Kong time.
 * timeAndTimeZone cancels the previous clockJob before starting a new one, and stopClockJob or the
 * end of the caller's scope stops it.
 */
package com.dallavan.pool.widget.chart

import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.getString
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.utils.dataStoreReadSync
import com.dallavan.pool.utils.dataStoreWriteSync
import java.util.Calendar
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object TimeZoneUtil {

    private const val TIME_ZONE_FOR_CHART = "time_zone_for_chart"
    /**
     * In-memory cache of the selected zone id; while it is null or empty, timeZoneId() reads the
     * data store again.
     */
    private var timeZoneId: String? = null
    private var clockJob: Job? = null
    private const val TAG = "TimeZoneUtil"

    private const val TIME_ZONE_OF_UTC = "UTC"
    private const val TIME_ZONE_OF_HONG_KONG = "Asia/Hong_Kong"
    /**
     * Device zone id, with Hong Kong used when the id is empty; e.g. a device set to Europe/Paris
     * yields Europe/Paris.
     */
    private fun defaultTimeZoneId() = TimeZone.getDefault().id?.ifEmpty { TIME_ZONE_OF_HONG_KONG } ?: TIME_ZONE_OF_HONG_KONG

    private fun timeOfTimeZone(timeZoneId: String): String {
        val timeZone = TimeZone.getTimeZone(timeZoneId)
        return TimeUtil.formatLong2Time(Calendar.getInstance(timeZone).timeInMillis / 1000, "HH:mm:ss", timeZone)
    }

    @JvmStatic
    fun timeZone(): TimeZone = TimeZone.getTimeZone(timeZoneId())

    private fun timeZoneId(): String {
        if (timeZoneId.isNullOrEmpty()) {
            timeZoneId = dataStoreReadSync(TIME_ZONE_FOR_CHART, defaultTimeZoneId())
        }
        // Guards against an empty stored value, so callers always get a non-empty id.
        return (timeZoneId.takeIf { it.isNullOrEmpty().not() } ?: TIME_ZONE_OF_HONG_KONG)
    }

    fun stopClockJob() {
        clockJob?.cancel()
        clockJob = null
    }

    /**
     * Emits the current time with its time zone description, then keeps emitting it every second on the main thread.
     */
    fun timeAndTimeZone(interval: String, score: CoroutineScope, block: (timeAndTimeZone: String) -> Unit) {
        val timeZone = TimeZone.getTimeZone(if ("day" == interval) TIME_ZONE_OF_HONG_KONG else timeZoneId())
        val calendar = Calendar.getInstance(timeZone)
        val timeUpdate = TimeUtil.formatLong2Time(calendar.timeInMillis / 1000, "HH:mm:ss", timeZone)
        val timeZoneDesc = timeZoneDescribe(interval)
        block.invoke("$timeUpdate ($timeZoneDesc)")
        // Cancelling first keeps repeated calls from leaving several loops invoking block.
        clockJob?.cancel()
        clockJob = score.launch(Dispatchers.IO) {
            // Loops until the job is cancelled by stopClockJob, the next timeAndTimeZone call or
            // the scope; delay is where cancellation takes effect.
            while (true) {
                delay(1000L)
                // Each tick reads the clock again so the shown time does not drift.
                calendar.timeInMillis = System.currentTimeMillis()
                val timeAfterAdd = TimeUtil.formatLong2Time(calendar.timeInMillis / 1000, "HH:mm:ss", timeZone)
                // Formatting stays on IO, but block is invoked on Main, so it may update views.
                withContext(Dispatchers.Main) {
                    logD(TAG, "timeAfterAdd")
                    block.invoke("$timeAfterAdd ($timeZoneDesc)")
                }
            }
        }
    }

    fun timeZoneDescribe(interval: String): String {
        if ("day" == interval) {
            return R.string.hk_time.getString()
        }
        val timeZoneId = timeZoneId()
        // The device zone is checked first, so on a device already in Asia/Hong_Kong or UTC the
        // stored id is labelled local time rather than Hong Kong or UTC time.
        if (timeZoneId == defaultTimeZoneId()) {
            return R.string.local_time.getString()
        } else if (timeZoneId == TIME_ZONE_OF_HONG_KONG) {
            return R.string.hk_time.getString()
        } else if (timeZoneId == TIME_ZONE_OF_UTC) {
            return R.string.utc_time.getString()
        }
        // Any other stored id, e.g. a device zone saved before the device zone changed, is also
        // labelled local time.
        return R.string.local_time.getString()
    }

    /**
     * The list order must match the indexes in updateTimeZone: 0 local, 1 Hong Kong, 2 UTC.
     */
    fun timeZoneDescribes(interval: String): List<String> {
        if ("day" == interval) {
            return listOf(R.string.hk_time.getString())
        }
        return listOf(
                R.string.local_time.getString(),
                R.string.hk_time.getString(),
                R.string.utc_time.getString()
        )
    }

    /**
     * Out-of-range indexes fall back to the device zone. The new id is cached and persisted
     * synchronously, so later timeZone() and timeAndTimeZone calls use it, while an already
     * running clock keeps the zone it captured until restarted.
     */
    fun updateTimeZone(index: Int) {
        val newTimeZoneId = when (index) {
            0 -> defaultTimeZoneId()
            1 -> TIME_ZONE_OF_HONG_KONG
            2 -> TIME_ZONE_OF_UTC
            else -> defaultTimeZoneId()
        }
        timeZoneId = newTimeZoneId
        dataStoreWriteSync(TIME_ZONE_FOR_CHART, newTimeZoneId)
    }
}
