/*
 * Miner status filter: ALL has a null type, the rest a lowercase status string.
 */
package com.dallavan.pool.modules.miner

import java.io.Serializable

enum class MinersType(val type: String?) : Serializable {
    ALL(null), ACTIVE("active"), UNACTIVE("unactive"), INVALID("invalid")
}
