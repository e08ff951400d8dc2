package com.dallavan.pool.event

/**
 * The selected coin changed.
 */
class SelectedCoinChangeEvent(val coin: String)
