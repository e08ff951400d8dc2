/*
 * Maps miner-list column keys to string resources, display names and column widths. fullNameResId
 * and shortNameResId cover the same eleven keys and return 0 for any other key. shortName uses
 * that 0 to fall back to the raw key, and fills the hashrate names with a unit chosen by coin.
 */
package com.dallavan.pool.main.miner.fieldselection

import android.content.Context
import com.dallavan.pool.utils.HashRateFormatUtil

object FieldKeyMapper {

    fun fullNameResId(key: String): Int = when (key) {
        "group_id" -> 2131886622
        "hashrate_10min" -> 2131886624
        "hashrate_1hour" -> 2131886628
        "hashrate_1day" -> 2131886626
        "last_active" -> 2131886630
        "online_time_7d" -> 2131886636
        "online_time_30d" -> 2131886632
        "online_time_60d" -> 2131886634
        "online_time_90d" -> 2131886638
        "reject_rate" -> 2131886642
        "reject_rate_1hour" -> 2131886640
        else -> 0
    }

    fun shortNameResId(key: String): Int = when (key) {
        "group_id" -> 2131886623
        "hashrate_10min" -> 2131886625
        "hashrate_1hour" -> 2131886629
        "hashrate_1day" -> 2131886627
        "last_active" -> 2131886631
        "online_time_7d" -> 2131886637
        "online_time_30d" -> 2131886633
        "online_time_60d" -> 2131886635
        "online_time_90d" -> 2131886639
        "reject_rate" -> 2131886643
        "reject_rate_1hour" -> 2131886641
        else -> 0
    }

    /**
     * For a key such as "hashrate_1hour", the resource gets one format argument: the coin's
     * hashrate unit wrapped in parentheses. Other known keys are read with no arguments.
     */
    fun shortName(context: Context, key: String, coin: String): String {
        val resId = shortNameResId(key)
        if (resId == 0) return key
        return when (key) {
            "hashrate_10min", "hashrate_1hour", "hashrate_1day" ->
                context.getString(resId, "(${HashRateFormatUtil.hashRateUnit(coin)})")
            else -> context.getString(resId)
        }
    }

    /**
     * Width in dp is 170 for "last_active" and 100 for every other key, unknown keys included.
     */
    fun columnWidthDp(key: String): Int = when (key) {
        "last_active" -> 170
        else -> 100
    }
}
