package com.dallavan.pool.event

/**
 * The gesture password was turned off. Carries no data; the type alone is the signal.
 */
class GesturePwdCloseEvent
