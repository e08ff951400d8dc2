package com.dallavan.pool.event

/**
 * The login password flow closes. Carries no data; the type alone is the signal.
 */
class CloseUpdateLoginPwdEvent
