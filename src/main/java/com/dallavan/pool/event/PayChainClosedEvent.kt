package com.dallavan.pool.event

/**
 * The pay chain of screens closes. Carries no data; the type alone is the signal.
 */
class PayChainClosedEvent
