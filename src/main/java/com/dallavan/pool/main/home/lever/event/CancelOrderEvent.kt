/*
 * Empty marker class with no fields, so its type alone is the event.
 */
package com.dallavan.pool.main.home.lever.event

class CancelOrderEvent
