package com.dallavan.pool.event

/**
 * Payment verification failed and the pay screens close. Carries no data; the type alone is the signal.
 */
class VerifyErrorEvent
