/*
 * Holds one coin's available collateral balance as decoded from JSON, with both fields defaulting
 * to empty strings when keys are absent.
 */
package com.dallavan.pool.modules.home.pledge.model

import androidx.annotation.Keep
import com.dallavan.pool.modules.home.pledge.util.formatDecimalFromScientific
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 贷款可用抵押品信息Bean
 */
@Keep
@Serializable
data class PledgeBalanceBean(
    val coin: String = "",
    @SerialName("available_balance") val availableBalance: String = ""
) {
    /**
     * Recomputed from availableBalance on every read rather than stored.
     */
    val formattedAvailableBalance: String get() = availableBalance.formatDecimalFromScientific()
}
