/*
 * Empty marker class posted on EventBus after opening a leveraged position succeeds.
 */
package com.dallavan.pool.main.home.lever.event

class AddLeverSuccessEvent
