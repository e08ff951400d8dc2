package com.dallavan.pool.event

/**
 * The sign-in verification flow closes; [isOpen] is the new switch state when [isSuccess].
 */
class AccountEvent @JvmOverloads constructor(val isSuccess: Boolean = false, val isOpen: Boolean = false)
