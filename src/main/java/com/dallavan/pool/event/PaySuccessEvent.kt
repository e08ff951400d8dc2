package com.dallavan.pool.event

/**
 * A contract payment succeeded. Carries no data; the type alone is the signal.
 */
class PaySuccessEvent
