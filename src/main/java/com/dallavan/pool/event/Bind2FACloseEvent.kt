package com.dallavan.pool.event

/**
 * The two-factor binding flow closes. Carries no data; the type alone is the signal.
 */
class Bind2FACloseEvent
