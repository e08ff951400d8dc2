/*
 * Pairs ascending and descending sort directions with their query strings.
 */
package com.dallavan.pool.main.miner

import java.io.Serializable

enum class SortOrder(val order: String) : Serializable {
    ASC("asc"),
    DESC("desc")

}
