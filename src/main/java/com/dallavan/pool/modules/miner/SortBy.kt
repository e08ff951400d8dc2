/*
 * Lists the sortable fields, each holding its lowercase string in by; Serializable lets the values
 * be serialized.
 */
package com.dallavan.pool.modules.miner

import java.io.Serializable

/**
 * 排序字段，取值为 [by]。
 */
enum class SortBy(val by: String) : Serializable {
    ID("id"),
    NAME("name"),
    HASHRATE_10MIN("hashrate_10min"),
    HASHRATE_1DAY("hashrate_1day"),
    REJECT_RATE("reject_rate"),
    HASHRATE_1HOUR("hashrate_1hour"),
    LAST_ACTIVE("last_active"),
    REJECT_RATE_1HOUR("reject_rate_1hour")
}
