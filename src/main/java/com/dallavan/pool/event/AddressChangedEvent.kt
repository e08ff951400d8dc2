package com.dallavan.pool.event

/**
 * The withdraw address change ended; [address] is the new address when [isSuccess].
 */
class AddressChangedEvent(val isSuccess: Boolean, val address: String?)
