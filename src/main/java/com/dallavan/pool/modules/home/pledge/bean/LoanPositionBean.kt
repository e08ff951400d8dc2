/*
 * Holds one loan position as read from JSON, with each property mapped to its snake_case key by
 * @Json. Every property has a default, so a missing key yields "0" for the two amounts, an empty
 * string for the text fields and false for the flags.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
@StabilityInferred(parameters = 0)
data class LoanPositionBean(
    /**债务估值*/
    @Json(name = "debt_value_amount")
    val debtValueAmount: String = "0",
    /**抵押物估值*/
    @Json(name = "pledge_value_amount")
    val pledgeValueAmount: String = "0",
    /**实时抵押率*/
    @Json(name = "pledge_rate")
    val pledgeRate: String = "",
    /**是否自动追加保证金，默认不自动*/
    @Json(name = "auto_add")
    var autoAdd: Boolean = false,
    /**是否正在清算中，已到清算线*/
    @Json(name = "is_liquidating")
    val isLiquidating: Boolean = false,
    /**头寸id*/
    @Json(name = "position_id")
    val positionId: String = "",
    /**是否支持转出该币种*/
    @Json(name = "can_transfer")
    val canTransfer: Boolean = false,
    /**是否有币种待还款*/
    @Json(name = "has_coin_repayment")
    val hasCoinRepayment: Boolean = false,
    /**创建头寸后是否有其他操作*/
    @Json(name = "is_past_user")
    val isPastUser: Boolean = false
)
