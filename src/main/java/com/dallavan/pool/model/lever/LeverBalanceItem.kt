/*
 * Lists per-coin available, disposable and frozen amounts for one market, all stored as nullable
 * strings.
 */
package com.dallavan.pool.model.lever

class LeverBalanceItem {
    var market: String? = ""
    var balance: List<Balance>? = null

    inner class Balance {
        var coin: String? = ""
        var available: String? = ""
        var disposable: String? = ""
        var frozen: String? = ""
    }
}
