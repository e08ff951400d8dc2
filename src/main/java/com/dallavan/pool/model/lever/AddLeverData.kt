/*
 * Groups lever markets, balances, prices and loan limits; lists start empty and the loan object is
 * never null.
 */
package com.dallavan.pool.model.lever

class AddLeverData {
    var markets: List<LeverMarketItem> = ArrayList()
    var balance: List<LeverBalanceItem> = ArrayList()
    var positionLoad: LeverPositionLoan = LeverPositionLoan()
    var price:List<LeverPriceItem> = ArrayList()
}
