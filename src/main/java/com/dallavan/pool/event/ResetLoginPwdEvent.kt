package com.dallavan.pool.event

/**
 * The login password was reset. Carries no data; the type alone is the signal.
 */
class ResetLoginPwdEvent
