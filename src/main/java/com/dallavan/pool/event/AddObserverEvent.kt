package com.dallavan.pool.event

/**
 * An observer link was added. Carries no data; the type alone is the signal.
 */
class AddObserverEvent
