package com.dallavan.pool.model

/**
 * Stores the coin picked on the pool pages (POST /res/setting/coin/pool).
 */
data class SelectedCoinBody(
    var coin: String
)
