package com.dallavan.pool.event

/**
 * The sign-in verification flow closes. Carries no data; the type alone is the signal.
 */
class CloseUpdateSignVerifyEvent
