package com.dallavan.pool.model.wallet

/**
 * Carries coin and minimal payment in mutable fields, and the snake_case property name is kept as
 * is.
 */
data class MinimalPaymentBody(var coin: String, var minimal_payment: String)
