/*
 * Data class whose single order_id defaults, so callers may construct it without arguments.
 */
package com.dallavan.pool.model.withdraw

data class WithdrawData(
    var order_id: String = ""
)
