package com.dallavan.pool.event

/**
 * Google authenticator binding finished. Carries no data; the type alone is the signal.
 */
class BindGoogleEvent
