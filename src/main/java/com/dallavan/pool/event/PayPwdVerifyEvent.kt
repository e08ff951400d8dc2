package com.dallavan.pool.event

/**
 * The pay password verification flow closes; [isOpen] is the new switch state when [isSuccess].
 */
class PayPwdVerifyEvent @JvmOverloads constructor(val isSuccess: Boolean = false, val isOpen: Boolean = false)
