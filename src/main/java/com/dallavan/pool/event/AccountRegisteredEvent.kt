package com.dallavan.pool.event

/**
 * The account typed at sign-up is already registered.
 */
class AccountRegisteredEvent(val account: String?)
