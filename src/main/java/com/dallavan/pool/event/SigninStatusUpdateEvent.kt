package com.dallavan.pool.event

/**
 * The sign-in verification setting changed. Carries no data; the type alone is the signal.
 */
class SigninStatusUpdateEvent
