/*
 * Empty marker class posted on EventBus after a leverage fund transfer succeeds.
 */
package com.dallavan.pool.main.home.lever.event

class TransferSuccessEvent
