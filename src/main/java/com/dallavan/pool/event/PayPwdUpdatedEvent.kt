package com.dallavan.pool.event

/**
 * The pay password flow closes; [isSuccess] is true when the password was set.
 */
class PayPwdUpdatedEvent @JvmOverloads constructor(val isSuccess: Boolean = false)
