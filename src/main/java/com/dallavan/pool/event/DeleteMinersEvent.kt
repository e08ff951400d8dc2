package com.dallavan.pool.event

/**
 * Miners were deleted. Carries no data; the type alone is the signal.
 */
class DeleteMinersEvent
