package com.dallavan.pool.modules.miner.setting.model

import kotlinx.serialization.Serializable

/**
 * Property names are used verbatim as serialized keys, so keep snake_case. user_id and pool are
 * required; the other two may stay null.
 */
@Serializable
data class ProfitCoinReq(
    var user_id: String,
    var pool: String,
    var new_profit_coin: String? = null,
    var mode: String? = null
)
