/*
 * Holds one repayment record decoded from snake_case JSON keys, plus two read-only display strings
 * derived from its amount, coin and creation time.
 */
package com.dallavan.pool.modules.home.pledge.model

import androidx.annotation.Keep
import com.dallavan.pool.utils.TimeUtil
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so a payload missing any key still decodes, leaving empty strings or
 * zero.
 */
@Keep
@Serializable
data class RepaymentDetailItem(
    val id: Int = 0,
    val coin: String = "",
    @SerialName("create_time") val createTime: Long = 0,
    @SerialName("repayment_amount") val repaymentAmount: String = "",
    @SerialName("repayment_interest") val repaymentInterest: String = "",
    @SerialName("repayment_principal") val repaymentPrincipal: String = "",
    @SerialName("repayment_type") val repaymentType: String = "",
    @SerialName("repayment_type_name") val repaymentTypeName: String = "",
) {
    /**
     * Joins amount and coin with a space, e.g. "12.5" and "USDT" give "12.5 USDT"; with both empty
     * it yields a lone space.
     */
    val repaymentAmountFormat: String
        get() = "$repaymentAmount $coin"

    /**
     * Recomputed on each read by passing createTime, including the default 0, to
     * TimeUtil.formatLong2Time.
     */
    val timeFormat: String
        get() = TimeUtil.formatLong2Time(createTime)
}
