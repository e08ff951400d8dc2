/*
 * Turns one worker field, chosen by key, into the text for a table cell. format dispatches each
 * key to the matching DataBean property and, where needed, to a private helper. Each helper
 * returns the dash for blank or missing input before doing any work. The keys line up with
 * FieldKeyMapper's, and "operation" as well as any unknown key yields the dash.
 */
package com.dallavan.pool.modules.miner.fieldselection

import android.content.Context
import com.dallavan.pool.modules.miner.model.MinerManagerWorkerListBean
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.HashRateFormatUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * worker 字段值格式化：
 * - hashrate_* -> HashRateFormatUtil 动态单位
 * - online_time_* -> "<h> h"
 * - reject_rate_* -> 百分比
 * - last_active -> yyyy-MM-dd HH:mm
 * - status / name / group_id 原样透传
 * 空值及未知字段显示 "—"。字段名称 i18n 由 [FieldKeyMapper] 处理。
 */
object WorkerFieldFormatter {

    private const val DASH = "—"

    /** 算力 -> "<v> <unit>"；空值回落 "—"。 */
    private fun formatHashRate(raw: String?): String {
        if (raw.isNullOrBlank()) return DASH
        // Element 0 is the value and element 1 its unit, and the two are joined with a space.
        val pair = HashRateFormatUtil.hashRateAndUnit3(raw, 2)
        return "${pair[0]} ${pair[1]}"
    }

    /** 在线小时 -> "<h> h"；空值回落 "—"。 */
    private fun formatOnlineHours(raw: String?): String {
        if (raw.isNullOrBlank()) return DASH
        // The raw string is not parsed, so "12.5" becomes "12.5 h".
        return "$raw h"
    }

    fun format(context: Context, key: String, worker: MinerManagerWorkerListBean.DataBean): String {
        return when (key) {
            "hashrate_10min"   -> formatHashRate(worker.hashrate_10min)
            "hashrate_1hour"   -> formatHashRate(worker.hashrate_1hour)
            "hashrate_1day"    -> formatHashRate(worker.hashrate_1day)
            "online_time_7d"   -> formatOnlineHours(worker.online_time_7d)
            "online_time_30d"  -> formatOnlineHours(worker.online_time_30d)
            "online_time_60d"  -> formatOnlineHours(worker.online_time_60d)
            "online_time_90d"  -> formatOnlineHours(worker.online_time_90d)
            "status"           -> worker.status ?: DASH
            "reject_rate_1hour"-> formatRejectRate(worker.reject_rate_1hour)
            "reject_rate"      -> formatRejectRate(worker.reject_rate)
            // 文本字段原样透传；空值回退 "—"
            "name"             -> worker.name ?: DASH
            "group_id"         -> worker.group_id ?: DASH
            // 时间字段：秒级时间戳格式化
            "last_active"      -> formatLastActive(worker.last_active ?: 0L)
            "operation"        -> DASH
            else               -> DASH
        }
    }

    private fun formatRejectRate(raw: String?): String {
        if (raw.isNullOrBlank()) return DASH
        // The raw value is treated as a fraction. For example, "0.0123" times 100 at scale 2 gives
        // "1.23", shown as "1.23%".
        val pct = BigDecimalUtil.mul(raw, "100", 2)
        return "${BigDecimalUtil.subZeroAndDot(pct)}%"
    }

    /**
     * 秒级时间戳格式化为 yyyy-MM-dd HH:mm；非正值回退 "—"。
     */
    private fun formatLastActive(timestampSec: Long): String {
        // Zero covers both a missing timestamp and a real zero, and negatives also get the dash.
        if (timestampSec <= 0L) return DASH
        // A new SimpleDateFormat is built on each call, so no instance is shared, since the class
        // is not thread-safe. The output uses the default locale and time zone.
        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        return fmt.format(Date(timestampSec * 1000L))   // 秒 -> 毫秒用于 Date
    }
}
