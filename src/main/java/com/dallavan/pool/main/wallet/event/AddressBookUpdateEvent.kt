package com.dallavan.pool.main.wallet.event

/**
 * Address book update
 *
 */
class AddressBookUpdateEvent
