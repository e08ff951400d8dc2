package com.dallavan.pool.event

/**
 * An observer favourite was changed; [type] 1 refreshes the drawer list.
 */
class ObserverFavChangedEvent(val type: Int)
