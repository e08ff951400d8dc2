/*
 * An empty class; an instance carries no data beyond its type.
 */
package com.dallavan.pool.main.home.accelerate

class TxConfirmedEvent
