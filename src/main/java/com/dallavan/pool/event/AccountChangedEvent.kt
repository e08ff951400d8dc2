package com.dallavan.pool.event

/**
 * The phone update flow closes; [isSuccess] is true when the phone was changed.
 */
class AccountChangedEvent @JvmOverloads constructor(val isSuccess: Boolean = false)
