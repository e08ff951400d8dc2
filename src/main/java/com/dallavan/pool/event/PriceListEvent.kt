package com.dallavan.pool.event

import com.dallavan.pool.model.cloudmining.PriceItem

/**
 * The contract price list was reloaded.
 */
class PriceListEvent(val prices: List<PriceItem>?)
