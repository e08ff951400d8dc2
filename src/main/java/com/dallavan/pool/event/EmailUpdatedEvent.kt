package com.dallavan.pool.event

/**
 * The email flow closes; [isSuccess] is true when the email changed.
 */
class EmailUpdatedEvent @JvmOverloads constructor(val isSuccess: Boolean = false)
