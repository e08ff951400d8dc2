package com.dallavan.pool.event

/**
 * Miners were moved into another group. Carries no data; the type alone is the signal.
 */
class AddMinersToGroupEvent
