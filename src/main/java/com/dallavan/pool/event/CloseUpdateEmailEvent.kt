package com.dallavan.pool.event

/**
 * The email update flow closes. Carries no data; the type alone is the signal.
 */
class CloseUpdateEmailEvent
