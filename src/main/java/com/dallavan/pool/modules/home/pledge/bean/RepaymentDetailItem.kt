/*
 * Holds one repayment record that Moshi decodes from snake_case JSON keys. It adds two display
 * helpers: one joins the amount with the coin, and the other passes the creation time to TimeUtil.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.dallavan.pool.utils.TimeUtil

@JsonClass(generateAdapter = true)
@Keep
data class RepaymentDetailItem(
    val id: Int,
    val coin: String,
    @Json(name = "create_time")
    val createTime: Long,
    @Json(name = "repayment_amount")
    val repaymentAmount: String,
    @Json(name = "repayment_interest")
    val repaymentInterest: String,
    @Json(name = "repayment_principal")
    val repaymentPrincipal: String,
    @Json(name = "repayment_type")
    val repaymentType: String,
    @Json(name = "repayment_type_name")
    val repaymentTypeName: String,
) {
    /**
     * Both values are used exactly as received, with no rounding. For example, "12.5" and "USDT"
     * give "12.5 USDT".
     */
    fun getRepaymentAmountFormat(): String {
        return "$repaymentAmount $coin"
    }

    fun getTimeFormat(): String {
        return TimeUtil.formatLong2Time(createTime)
    }
}
