package com.dallavan.pool.event

import com.dallavan.pool.model.observer.ObserverBean

/**
 * An observer link was created.
 */
class AddObserverSuccessEvent(val observerBean: ObserverBean)
