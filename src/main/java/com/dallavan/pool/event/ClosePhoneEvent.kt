package com.dallavan.pool.event

/**
 * The phone flow closes; [isSuccess] is true when the phone changed.
 */
class ClosePhoneEvent @JvmOverloads constructor(val isSuccess: Boolean = false)
