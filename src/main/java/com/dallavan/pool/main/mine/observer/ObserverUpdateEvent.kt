/*
 * Event object carrying a business tag, posted when observers change.
 */
package com.dallavan.pool.main.mine.observer

class ObserverUpdateEvent(val business: String)
