package com.dallavan.pool.event

import com.dallavan.pool.model.accountmanage.ModifyProfitCoinData

/**
 * The profit coin changed: either the saved smart mining setting [data] or the chosen [coin];
 * the other one is null.
 */
class ProfitCoinChangedEvent {
    val data: ModifyProfitCoinData?
    val coin: String?

    constructor(data: ModifyProfitCoinData?) {
        this.data = data
        this.coin = null
    }

    constructor(coin: String?) {
        this.data = null
        this.coin = coin
    }
}
