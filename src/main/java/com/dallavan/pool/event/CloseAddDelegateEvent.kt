package com.dallavan.pool.event

/**
 * The add-delegate screen closes; [isSuccess] is true when a delegate was added.
 */
class CloseAddDelegateEvent(val isSuccess: Boolean)
