package com.dallavan.pool.event

/**
 * An account was hidden or shown.
 */
class AccountRemovedEvent(val isVisible: Boolean, val account: String?)
