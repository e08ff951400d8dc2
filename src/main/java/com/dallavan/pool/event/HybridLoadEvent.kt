package com.dallavan.pool.event

/**
 * The web page reloads after login. Carries no data; the type alone is the signal.
 */
class HybridLoadEvent
