package com.dallavan.pool.event

/**
 * An authorization was added. Carries no data; the type alone is the signal.
 */
class AuthAddedEvent
