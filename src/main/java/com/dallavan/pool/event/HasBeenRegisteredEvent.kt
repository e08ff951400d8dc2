package com.dallavan.pool.event

/**
 * The account typed at sign-up is already registered.
 */
class HasBeenRegisteredEvent(val account: String)
