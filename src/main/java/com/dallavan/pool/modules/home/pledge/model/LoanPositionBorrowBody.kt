/*
 * Serializable borrow request holding an amount and coin, a verification code with its type, and
 * an auto-add flag.
 */
package com.dallavan.pool.modules.home.pledge.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The amount is a String, so it is sent as JSON text and not as a number.
 */
@Serializable
@Keep
data class LoanPositionBorrowBody(
    @SerialName("borrow_amount")
    var borrowAmount: String,
    var coin: String,
    @SerialName("verify_code")
    var verifyCode: String,
    @SerialName("auto_add")
    var autoAdd: Boolean,
    @SerialName("verify_type")
    var verifyType: String
)
