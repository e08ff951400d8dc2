package com.dallavan.pool.event

/**
 * The phone update flow closes. Carries no data; the type alone is the signal.
 */
class CloseUpdatePhoneEvent
