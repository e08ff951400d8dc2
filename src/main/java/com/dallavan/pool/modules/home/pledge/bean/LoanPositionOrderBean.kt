/*
 * Holds one loan position order whose amounts and rate arrive as strings, with every property
 * defaulted so that a JSON object lacking keys still builds. It also derives display values such
 * as the principal-plus-interest sum from those fields.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.dallavan.pool.modules.home.pledge.util.toPercent
import com.dallavan.pool.utils.BigDecimalUtil

/**
 *持仓订单
 */
@Keep
@JsonClass(generateAdapter = true)
data class LoanPositionOrderBean(
    val coin: String = "",
    @Json(name = "order_id") val orderId: String = "",
    @Json(name = "create_time") val createTime: String = "",
    val principal: String = "",
    val interest: String = "",
    @Json(name = "debt_value_amount") val debtValueAmount: String = "",
    @Json(name = "interest_rate") val interestRate: String = "",
    @Json(name = "is_conflict") val isConflict: Boolean = false,
    @Json(name = "can_repayment_time") val canRepaymentTime: Long? = null
) {

    /**
     * 利率
     */
    fun getInterestRatePercent(): String {
        return interestRate.toPercent(2)
    }

    /**
     * 本息
     */
    fun getPrincipalAndInterest(): String {
        // Any exception thrown by the addition is swallowed and reported as "0", so callers always
        // get a string.
        return try {
            BigDecimalUtil.add(principal, interest)
        } catch (e: Exception) {
            "0"
        }
    }

    /**
     * 本息大于0
     */
    fun isPrincipalAndInterestGreaterThanZero(): Boolean {
        // Because a failed sum comes back as "0", amounts that cannot be added make this false
        // instead of throwing.
        return BigDecimalUtil.compareWithZero(getPrincipalAndInterest()) > 0
    }
}
