package com.dallavan.pool.event

/**
 * An account was hidden or shown in the account list. Carries no data; the type alone is the signal.
 */
class AccountVisibilityEvent
