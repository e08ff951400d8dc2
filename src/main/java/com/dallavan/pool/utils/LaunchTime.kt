/*
 * Logs the milliseconds and seconds elapsed between startTime and endTime; start is shared, so the
 * latest startTime call sets the base.
 */
package com.dallavan.pool.utils

import com.dallavan.pool.core.common.log.logD

object LaunchTime {
    var start: Long = 0

    fun startTime() {
        start = System.currentTimeMillis()
    }

    fun endTime() {
        val end = System.currentTimeMillis()
        val mills = end - start
        logD("LaunchTime", "cost = " + mills + ",秒数= " + mills * 1.0 / 1000)
    }
}
