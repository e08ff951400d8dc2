/*
 * Serializable withdrawal verification body; amount is sent as text, and business and
 * external_system default to null.
 */
package com.dallavan.pool.modules.wallet.withdraw.model

import kotlinx.serialization.Serializable

@Serializable
data class WithdrawVerifyBody(
    var coin: String,
    var address: String,
    var amount: String,
    var is_inner: Boolean,
    var business: String? = null,
    var external_system: String? = null,
)
