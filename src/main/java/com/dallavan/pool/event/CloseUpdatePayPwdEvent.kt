package com.dallavan.pool.event

/**
 * The pay password update flow closes. Carries no data; the type alone is the signal.
 */
class CloseUpdatePayPwdEvent
