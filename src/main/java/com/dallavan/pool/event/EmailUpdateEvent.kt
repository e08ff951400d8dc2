package com.dallavan.pool.event

/**
 * The email was updated. Carries no data; the type alone is the signal.
 */
class EmailUpdateEvent
