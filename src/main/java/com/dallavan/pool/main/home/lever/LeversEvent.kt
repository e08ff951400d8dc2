/*
 * Carries a single read-only business string as an event payload.
 */
package com.dallavan.pool.main.home.lever

class LeversEvent(val business: String)
