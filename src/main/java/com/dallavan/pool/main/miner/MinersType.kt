/*
 * Maps miner filter categories to query strings; ALL carries null.
 */
package com.dallavan.pool.main.miner

import java.io.Serializable

enum class MinersType(val type: String?) : Serializable {
    ALL (null),
    ACTIVE("active"),
    UNACTIVE("unactive"),
    INVALID("invalid")
}
