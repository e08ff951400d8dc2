package com.dallavan.pool.event

/**
 * A delegate was added. Carries no data; the type alone is the signal.
 */
class DelegateAddedEvent
