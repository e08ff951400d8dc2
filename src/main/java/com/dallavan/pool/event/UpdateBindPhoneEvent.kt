package com.dallavan.pool.event

/**
 * Phone binding was updated. Carries no data; the type alone is the signal.
 */
class UpdateBindPhoneEvent
