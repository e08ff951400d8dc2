package com.dallavan.pool.utils

/**
 * Server timestamps (in seconds, as numbers or text) as dates in the device's time zone, through
 * TimeUtil.formatLong2Time. A value that is not a number is taken as 0.
 */
object DateUtils {

    private fun seconds(time: Any?): Long = when (time) {
        is Number -> time.toLong()
        else -> time?.toString()?.trim()?.toLongOrNull() ?: 0L
    }

    @JvmStatic
    fun format(time: Any?, pattern: String?): String = TimeUtil.formatLong2Time(seconds(time), pattern)

    /** Whether both times fall in the same calendar month (the older bill list's month labels). */
    fun isSameMonth(time: Any?, other: Any?): Boolean = format(time, "yyyy-MM") == format(other, "yyyy-MM")

    /** With TimeUtil's default pattern. */
    @JvmStatic
    fun formatTime(time: Any?): String = TimeUtil.formatLong2Time(seconds(time))

    @JvmStatic
    fun formatTime(time: Any?, pattern: String?): String = format(time, pattern)

    @JvmStatic
    fun formatDate(time: Any?, pattern: String?): String = format(time, pattern)

    @JvmStatic
    fun getS(time: Any?, pattern: String?): String = format(time, pattern)
}
