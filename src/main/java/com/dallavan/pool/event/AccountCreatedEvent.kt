package com.dallavan.pool.event

/**
 * A sub-account was created. Carries no data; the type alone is the signal.
 */
class AccountCreatedEvent
