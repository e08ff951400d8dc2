package com.dallavan.pool.event

/**
 * An observer favourite was deleted; [type] 1 refreshes the drawer list.
 */
class ObserverFavDeletedEvent(val type: Int)
