/*
 * Holds the fields of a loan balance transfer request, which kotlinx.serialization maps to
 * snake_case JSON keys, while account keeps its property name.
 */
package com.dallavan.pool.modules.home.pledge.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
@Serializable
data class LoanBalanceTransferBody(
    @SerialName("pledge_coins")
    var pledgeCoins: List<CoinsBody>,
    var account: String,
    @SerialName("transfer_type")
    var transferType: String,
    @SerialName("verify_type")
    var verifyType: String?,
    @SerialName("verify_code")
    var verifyCode: String?
)
