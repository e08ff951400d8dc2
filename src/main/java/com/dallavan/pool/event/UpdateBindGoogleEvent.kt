package com.dallavan.pool.event

/**
 * Google authenticator binding was updated. Carries no data; the type alone is the signal.
 */
class UpdateBindGoogleEvent
