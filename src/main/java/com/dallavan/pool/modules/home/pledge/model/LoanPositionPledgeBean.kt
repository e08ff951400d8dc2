/*
 * Models one pledged collateral asset of a loan position, parsed with kotlinx.serialization where
 * every field has a default so absent keys still decode. The pledged quantity is derived as
 * balance plus frozen, and the two checks compare frozen or that total against zero.
 */
package com.dallavan.pool.modules.home.pledge.model

import androidx.annotation.Keep
import com.dallavan.pool.modules.home.pledge.util.toPercent
import com.dallavan.pool.utils.BigDecimalUtil
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 贷款持仓抵押资产Bean
 */
@Keep
@Serializable
data class LoanPositionPledgeBean(
    val coin: String = "",
    val balance: String = "",
    val frozen: String = "",
    @SerialName("discount_rate") val discountRate: String = "",
    // 抵押价值
    @SerialName("pledge_value_amount") val pledgeValueAmount: String = "",
    @SerialName("is_conflict") val isConflict: Boolean = true
) {
    // 折扣百分比数值
    val discountRatePercent: String
        get() = discountRate.toPercent()

    // 抵押数量合计
    val pledgeAmount: String
        get() {
            // Any exception from the addition yields "0", so hasPledgeAmount then returns false.
            return try {
                BigDecimalUtil.add(balance, frozen)
            } catch (e: Exception) {
                "0"
            }
        }

    /**
     * 是否有冻结资产
     */
    fun hasFrozenAssets(): Boolean {
        // Only a strictly positive frozen amount counts; zero or negative gives false.
        return BigDecimalUtil.compareWithZero(frozen) > 0
    }

    /**
     * 是否有抵押数量
     */
    fun hasPledgeAmount(): Boolean {
        return BigDecimalUtil.compareWithZero(pledgeAmount) > 0
    }
}
