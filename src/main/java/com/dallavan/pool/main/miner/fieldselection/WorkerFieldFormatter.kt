/*
 * Turns a column key and a worker bean into display text, falling back to a dash for unknown keys,
 * the operation column and missing values. Hash rates are split into value and unit by
 * HashRateFormatUtil. Last active is a Unix timestamp in seconds, shown as local date and minute.
 * Online times get an " h" suffix, and reject rates are scaled by 100 into percentages.
 */
package com.dallavan.pool.main.miner.fieldselection

import android.content.Context

import com.dallavan.pool.model.bean.MinerManagerWorkerListBean
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.HashRateFormatUtil

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 给定 column key + worker bean → 格式化后的展示文本。
 */
object WorkerFieldFormatter {

    private const val DASH = "—"

    /**
     * Keys are matched exactly, so any key not listed here, including a case variant, renders as a
     * dash.
     */
    fun format(context: Context, key: String, worker: MinerManagerWorkerListBean.DataBean): String {
        return when (key) {
            "status" -> worker.status ?: DASH
            "name" -> worker.name ?: DASH
            "group_id" -> worker.group_id ?: DASH
            "reject_rate" -> formatRejectRate(worker.reject_rate)
            "hashrate_10min" -> formatHashRate(worker.hashrate_10min)
            "hashrate_1hour" -> formatHashRate(worker.hashrate_1hour)
            "hashrate_1day" -> formatHashRate(worker.hashrate_1day)
            "last_active" -> formatLastActive(worker.last_active)
            "operation" -> DASH
            "reject_rate_1hour" -> formatRejectRate(worker.reject_rate_1hour)
            "online_time_7d" -> formatOnlineHours(worker.online_time_7d)
            "online_time_30d" -> formatOnlineHours(worker.online_time_30d)
            "online_time_60d" -> formatOnlineHours(worker.online_time_60d)
            "online_time_90d" -> formatOnlineHours(worker.online_time_90d)
            else -> DASH
        }
    }

    private fun formatHashRate(raw: String?): String {
        if (raw.isNullOrBlank()) return DASH
        val parts = HashRateFormatUtil.hashRateAndUnit3(raw, 2)
        // The first two returned elements are joined with a single space.
        return parts[0] + " " + parts[1]
    }

    private fun formatLastActive(timestamp: Long): String {
        // Zero or negative timestamps mean the worker was never active.
        if (timestamp <= 0L) return DASH
        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        // Seconds are converted to milliseconds, for example 1700000000 becomes 1700000000000.
        return fmt.format(Date(timestamp * 1000L))
    }

    private fun formatOnlineHours(raw: String?): String {
        if (raw.isNullOrBlank()) return DASH
        // The raw text is kept as it is, so "36.5" becomes "36.5 h".
        return "$raw h"
    }

    private fun formatRejectRate(raw: String?): String {
        if (raw.isNullOrBlank()) return DASH
        // The raw value is a fraction that is multiplied by 100 with 2 passed to BigDecimalUtil,
        // then cleaned by subZeroAndDot before the percent sign is added.
        val percent = BigDecimalUtil.mul(raw, "100", 2)
        val clean = BigDecimalUtil.subZeroAndDot(percent)
        return "$clean%"
    }
}
