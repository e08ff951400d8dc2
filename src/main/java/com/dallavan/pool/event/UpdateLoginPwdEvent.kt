package com.dallavan.pool.event

/**
 * The login password update flow closes. Carries no data; the type alone is the signal.
 */
class UpdateLoginPwdEvent
