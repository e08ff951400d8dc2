/*
 * Carries a borrow request: amount, coin, verification code and type, and an auto-add flag. Coin
 * keeps its own name in JSON; the others use snake_case.
 */
package com.dallavan.pool.modules.home.pledge.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class LoanPositionBorrowBody(
        @field:Json(name = "borrow_amount") var borrowAmount: String,
        var coin: String,
        @field:Json(name = "verify_code") var verifyCode: String,
        @field:Json(name = "auto_add") var autoAdd: Boolean,
        @field:Json(name = "verify_type") var verifyType: String)
