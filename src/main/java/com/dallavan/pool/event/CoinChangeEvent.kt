package com.dallavan.pool.event

/**
 * The selected coin changed.
 */
class CoinChangeEvent(val coin: String)
