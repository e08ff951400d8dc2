package com.dallavan.pool.event

/**
 * The pay password was changed. Carries no data; the type alone is the signal.
 */
class PayPwdChangedEvent
