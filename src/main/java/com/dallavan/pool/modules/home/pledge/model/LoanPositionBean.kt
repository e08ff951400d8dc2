/*
 * Holds one loan position decoded with kotlinx.serialization, mapping the snake_case JSON keys to
 * Kotlin properties.
 */
package com.dallavan.pool.modules.home.pledge.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so missing keys decode to "0" for both amounts, an empty rate and
 * positionId, and false flags. An explicit null positionId stays null, and autoAdd alone is var,
 * so it can change after decoding.
 */
@Serializable
@Keep
data class LoanPositionBean(
    @SerialName("debt_value_amount")
    val debtValueAmount: String = "0",
    @SerialName("pledge_value_amount")
    val pledgeValueAmount: String = "0",
    @SerialName("pledge_rate")
    val pledgeRate: String = "",
    @SerialName("auto_add")
    var autoAdd: Boolean = false,
    @SerialName("is_liquidating")
    val isLiquidating : Boolean = false,
    @SerialName("position_id")
    val positionId : String? = "",
    @SerialName("can_transfer")
    val canTransfer: Boolean = false,  // 是否允许出借
    @SerialName("has_coin_repayment")
    val hasCoinRepayment: Boolean = false, // 是否有币种还款
    @SerialName("is_past_user")
    val isPastUser: Boolean = false
)
