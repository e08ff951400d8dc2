package com.dallavan.pool.event

/**
 * Whether the account has a usable coupon.
 */
class CanUseEvent(val hasCanUse: Boolean)
