package com.dallavan.pool.event

/**
 * The pay password verification flow closes. Carries no data; the type alone is the signal.
 */
class CloseUpdatePayPwdVerifyEvent
