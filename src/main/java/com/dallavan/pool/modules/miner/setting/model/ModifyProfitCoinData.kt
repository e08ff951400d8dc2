/*
 * Serializable payload of mode, pool and profit coin, with the last field named profit_coin.
 */
package com.dallavan.pool.modules.miner.setting.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ModifyProfitCoinData(
    var mode: String = "",
    var pool: String = "",
    @SerialName("profit_coin")
    var profitCoin: String = "",
)
