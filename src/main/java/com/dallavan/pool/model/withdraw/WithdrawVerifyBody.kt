/*
 * Holds the fields of a withdrawal verification request; business and external_system are optional
 * and default to null.
 */
package com.dallavan.pool.model.withdraw

data class WithdrawVerifyBody(
    var coin: String,
    var address: String,
    var amount: String,
    var is_inner: Boolean,
    var business: String? = null,
    var external_system: String? = null,
)
