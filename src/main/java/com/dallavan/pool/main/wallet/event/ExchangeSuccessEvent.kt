/*
 * Has no fields, so only its type carries meaning to receivers.
 */
package com.dallavan.pool.main.wallet.event

class ExchangeSuccessEvent
