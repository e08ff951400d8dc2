package com.dallavan.pool.event

/**
 * The pay password flow closes. Carries no data; the type alone is the signal.
 */
class PayPwdUpdateEvent
