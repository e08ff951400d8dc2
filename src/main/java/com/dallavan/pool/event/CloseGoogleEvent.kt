package com.dallavan.pool.event

/**
 * The Google authenticator flow closes; [isSuccess] is true when the binding changed.
 */
class CloseGoogleEvent @JvmOverloads constructor(val isSuccess: Boolean = false)
