/*
 * Holds profit entries looked up by string key and a list of reward entries, with every value kept
 * as text.
 */
package com.dallavan.pool.model.bean

import kotlinx.serialization.Serializable

data class PoolPricingBean(
    val profit: Map<String, ProfitBean>,
    val reward: List<RewardBean>,
) {

    data class ProfitBean(
        val pps_rate: String = "",
        val target_24hour: String = "",
        val unit: String = ""
    )

    /**
     * Only this nested class is annotated Serializable; its fields default to empty strings.
     */
    @Serializable
    data class RewardBean(
        val coin: String = "",
        val gift_coin: String = "",
        val reward: String = "",
        val profit_type: String = ""
    )
}
