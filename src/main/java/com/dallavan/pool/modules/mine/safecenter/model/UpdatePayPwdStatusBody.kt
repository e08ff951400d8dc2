/*
 * Kotlinx-serializable body holding a required payment-verification flag and an optional password
 * that defaults to null.
 */
package com.dallavan.pool.modules.mine.safecenter.model

import kotlinx.serialization.Serializable

@Serializable
data class UpdatePayPwdStatusBody(var password: String? = null, var is_payment_verify: Boolean)
