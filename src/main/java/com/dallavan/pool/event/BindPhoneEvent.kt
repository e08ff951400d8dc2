package com.dallavan.pool.event

/**
 * Phone binding finished. Carries no data; the type alone is the signal.
 */
class BindPhoneEvent
