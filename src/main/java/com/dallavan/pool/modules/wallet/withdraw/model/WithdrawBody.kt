/*
 * Carries a withdrawal request's fields as a serializable data class, keeping the amount as text.
 */
package com.dallavan.pool.modules.wallet.withdraw.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each one as optional when
 * decoding.
 */
@Serializable
data class WithdrawBody(
    var coin: String = "",
    var address: String = "",
    var amount: String = "",
    var is_inner: Boolean = false,
    var payment_password: String? = "",
    var verify_code: String = "",
    var verify_type: String = "",
    var email_captcha: String = "",
    var business: String? = "",
    var external_system: String? = "",
)
