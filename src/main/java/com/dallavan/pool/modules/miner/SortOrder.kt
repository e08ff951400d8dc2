/*
 * Ascending or descending sort direction, each holding its lowercase string.
 */
package com.dallavan.pool.modules.miner

import java.io.Serializable

/**
 * 排序顺向。
 */
enum class SortOrder(val order: String) : Serializable {
    ASC("asc"),
    DESC("desc")
}
