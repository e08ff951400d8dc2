package com.dallavan.pool.model

/**
 * The coin the user last picked on the pool pages (GET /res/setting/coin/pool); null or empty when
 * none is stored.
 */
data class SelectedCoinData(
    var coin: String? = null
)
