package com.dallavan.pool.modules.home.pledge.bean

import androidx.annotation.Keep
import com.squareup.moshi.e_2
import com.squareup.moshi.g_2

/**
 * coin has no name annotation, so its JSON key is the property name itself.
 */
@g_2(generateAdapter = true)
@Keep
data class LoanPositionBorrowBody(
        @field:e_2(name = "borrow_amount") var borrowAmount: String,
        var coin: String,
        @field:e_2(name = "verify_code") var verifyCode: String,
        @field:e_2(name = "auto_add") var autoAdd: Boolean,
        @field:e_2(name = "verify_type") var verifyType: String)
