/*
 * Plain data holder pairing a currency mark with two totals kept as strings, each defaulting to
 * "0".
 */
package com.dallavan.pool.model.wallet

data class BalanceTotalLegal(val currency_mark: String = "", //币种标记
                             val total_btc: String = "0",//BTC 总价
                             val total_value: String = "0"//法币总价
)
