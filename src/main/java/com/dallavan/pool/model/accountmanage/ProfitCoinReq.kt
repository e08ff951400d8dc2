/*
 * Carries a user id and pool, with an optional new profit coin and mode.
 */
package com.dallavan.pool.model.accountmanage

data class ProfitCoinReq(
    var user_id: String,
    var pool: String,
    var new_profit_coin: String? = null,
    var mode: String? = null
)
