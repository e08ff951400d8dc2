package com.dallavan.pool.event

/**
 * The sign-up code screen closes; [account] is the email or mobile when sign-up goes on.
 */
class RegisterDoneEvent @JvmOverloads constructor(val account: String? = null)
