/*
 * Lists the fields miners can be sorted by, each with its query string.
 */
package com.dallavan.pool.main.miner

import java.io.Serializable

enum class SortBy(val by: String) : Serializable {
    ID("id"),
    NAME("name"),
    HASHRATE_10MIN("hashrate_10min"),
    HASHRATE_1DAY("hashrate_1day"),
    REJECT_RATE("reject_rate")
}
