package com.dallavan.pool.event

/**
 * The gesture password was set. Carries no data; the type alone is the signal.
 */
class GesturePwdSetEvent
