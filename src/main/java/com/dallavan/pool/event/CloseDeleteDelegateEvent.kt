package com.dallavan.pool.event

/**
 * The delete-delegate screen closes; [isSuccess] is true when a delegate was deleted.
 */
class CloseDeleteDelegateEvent(val isSuccess: Boolean)
