/*
 * Holds one pledge-position row that Moshi reads from JSON, with every amount kept as a string.
 * The helpers derive display and state values from those strings: the pledgeable amount is balance
 * plus frozen through BigDecimalUtil, and hasPledgeAmount builds on that sum.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.dallavan.pool.modules.home.pledge.util.toPercent
import com.dallavan.pool.utils.BigDecimalUtil

@JsonClass(generateAdapter = true)
@Keep
data class LoanPositionPledgeBean(
    /** btc 对应抵押币种*/
    @Json(name = "coin")
    val coin: String = "",
    /** 余额*/
    @Json(name = "balance")
    val balance: String = "",
    /** 冻结资产*/
    @Json(name = "frozen")
    val frozen: String = "",
    /** 折扣率*/
    @Json(name = "discount_rate")
    val discountRate: String = "",
    /** 质押价值*/
    @Json(name = "pledge_value_amount")
    val pledgeValueAmount: String = "",
    /** 是否冲突*/
    @Json(name = "is_conflict")
    val isConflict: Boolean = true,
) {
    /** 是否有余额*/
    fun hasPledgeAmount(): Boolean {
        // Uses balance plus frozen rather than balance alone, so a row whose only funds are frozen
        // still counts as having a pledge amount.
        return BigDecimalUtil.compareWithZero(getPledgeAmount()) > 0
    }

    /** 是否有冻结资产*/
    fun hasFrozenAssets(): Boolean {
        return BigDecimalUtil.compareWithZero(frozen)> 0
    }

    /** 可抵押余额*/
    fun getPledgeAmount(): String {
        // Any exception from the sum, such as from a non-numeric string, yields "0", so
        // hasPledgeAmount then returns false instead of throwing.
        return try {
            BigDecimalUtil.add(balance, frozen)
        } catch (e: Exception) {
            "0"
        }
    }

    fun getDiscountRatePercent(): String {
        return discountRate.toPercent()
    }
}
