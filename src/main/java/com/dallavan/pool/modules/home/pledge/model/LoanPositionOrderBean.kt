/*
 * Holds one loan position order read by kotlinx.serialization, with amounts and the rate kept as
 * strings. Getters derive a percent rate and a principal-plus-interest sum, and the positive check
 * builds on that sum.
 */
package com.dallavan.pool.modules.home.pledge.model

import androidx.annotation.Keep
import com.dallavan.pool.modules.home.pledge.util.toPercent
import com.dallavan.pool.utils.BigDecimalUtil
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class LoanPositionOrderBean(
    val coin: String = "",
    @SerialName("order_id")
    val orderId: String? = null,
    @SerialName("create_time")
    val createTime: String? = null,

    /**
     * 本金
     */
    val principal: String = "",

    /**
     * 利息
     */
    val interest: String = "",


    @SerialName("debt_value_amount")
    val debtValueAmount: String = "",

    /**
     * 利率
     */
    @SerialName("interest_rate")
    val interestRate: String = "",

    @SerialName("is_conflict")
    val isConflict :Boolean = false,

    /**
     * 可还款时间
     */
    @SerialName("can_repayment_time")
    val canRepaymentTime :Long? = null,

    ) {
    fun getInterestRatePercent() = interestRate.toPercent(2)

    /**
     * Recomputed on every access. Any exception from the addition yields "0" instead of
     * propagating to the caller.
     */
    val principalAndInterest: String
        get() = try {
            BigDecimalUtil.add(principal, interest)
        } catch (e: Exception) {
            "0"
        }

    /**
     * Only a strictly positive compareWithZero result on the derived sum counts as true.
     */
    fun isPrincipalAndInterestGreaterThanZero(): Boolean {
        return BigDecimalUtil.compareWithZero(principalAndInterest) > 0
    }

}
