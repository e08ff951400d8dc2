package com.dallavan.pool.event

/**
 * A contract order was cancelled. Carries no data; the type alone is the signal.
 */
class CancelEvent
