/*
 * Holds a mutable, nullable password that defaults to null, plus a required is_payment_verify
 * flag.
 */
package com.dallavan.pool.model.pwd

data class UpdatePayPwdStatusBody(var password: String? = null, var is_payment_verify: Boolean)
