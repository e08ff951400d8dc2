package com.dallavan.pool.event

/**
 * The Google authenticator update flow closes. Carries no data; the type alone is the signal.
 */
class CloseUpdateGoogleEvent
