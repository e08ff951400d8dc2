package com.dallavan.pool.event

/**
 * The TOTP authenticator binding changed. Carries no data; the type alone is the signal.
 */
class TotpAuthChangedEvent
