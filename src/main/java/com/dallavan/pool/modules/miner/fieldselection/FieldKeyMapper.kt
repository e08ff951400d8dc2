/*
 * Maps field keys to string resources for a full label and a short column header, and gives each
 * column a width. Unknown keys get 0 from both lookups, and shortName then falls back to the key
 * text. For hashrate keys, shortName also formats the coin's hash-rate unit into the header
 * string. Other keys use their resource unchanged.
 */
package com.dallavan.pool.modules.miner.fieldselection

import android.content.Context
import androidx.annotation.StringRes
import com.dallavan.pool.R
import com.dallavan.pool.utils.HashRateFormatUtil

/**
 * 字段 key -> 字段全称 / 短名称资源映射。
 *
 * 展示规则：
 * - fullNameResId / shortNameResId 返回 0 表示该 key 没有对应文案，UI 直接显示 key 原值。
 */
object FieldKeyMapper {

    /**
     * Both lookups cover the same 11 keys. A key added to only one of them shows a translated full
     * name but a raw-key header, or the reverse.
     */
    @StringRes
    fun fullNameResId(key: String): Int = when (key) {
        "online_time_7d"    -> R.string.field_name_online_time_7d
        "online_time_30d"   -> R.string.field_name_online_time_30d
        "online_time_60d"   -> R.string.field_name_online_time_60d
        "online_time_90d"   -> R.string.field_name_online_time_90d
        "hashrate_10min"    -> R.string.field_name_hashrate_10min
        "hashrate_1hour"    -> R.string.field_name_hashrate_1hour
        "hashrate_1day"     -> R.string.field_name_hashrate_1day
        "reject_rate_1hour" -> R.string.field_name_reject_rate_1hour
        "reject_rate"       -> R.string.field_name_reject_rate
        "last_active"       -> R.string.field_name_last_active
        "group_id"          -> R.string.field_name_group_id
        else                -> 0  // 无对应文案，直接用 key 原值显示
    }

    @StringRes
    fun shortNameResId(key: String): Int = when (key) {
        "online_time_7d"    -> R.string.field_short_online_time_7d
        "online_time_30d"   -> R.string.field_short_online_time_30d
        "online_time_60d"   -> R.string.field_short_online_time_60d
        "online_time_90d"   -> R.string.field_short_online_time_90d
        "hashrate_10min"    -> R.string.field_short_hashrate_10min
        "hashrate_1hour"    -> R.string.field_short_hashrate_1hour
        "hashrate_1day"     -> R.string.field_short_hashrate_1day
        "reject_rate_1hour" -> R.string.field_short_reject_rate_1hour
        "reject_rate"       -> R.string.field_short_reject_rate
        "last_active"       -> R.string.field_short_last_active
        "group_id"          -> R.string.field_short_group_id
        else                -> 0  // 无对应文案，直接用 key
    }

    /**
     * 短名称（用于列 header）；hashrate_* 字段拼接该币种的算力单位。
     */
    fun shortName(context: Context, key: String, coin: String): String {
        // Returning before getString keeps resource id 0 from reaching Resources, which would
        // throw Resources.NotFoundException.
        val resId = shortNameResId(key)
        if (resId == 0) return key
        // The unit from HashRateFormatUtil.hashRateUnit(coin) is wrapped in parentheses and passed
        // as the first format argument. The three hashrate short strings must contain a
        // placeholder to receive it.
        return when (key) {
            "hashrate_10min", "hashrate_1hour", "hashrate_1day" ->
                context.getString(resId, "(" + HashRateFormatUtil.hashRateUnit(coin) + ")")
            else -> context.getString(resId)
        }
    }

    /**
     * 列宽（dp）。
     */
    fun columnWidthDp(key: String): Int = when (key) {
        "last_active" -> 170
        else          -> 100
    }
}
