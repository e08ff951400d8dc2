/*
 * Holds six string fields for one coin's wallet balance, each required and non-null.
 */
package com.dallavan.pool.model.bean

data class WalletBalanceBean(
    val coin: String,
    val account_balance: String,
    val currency_mark: String,
    val freezed_balance: String,
    val freezed_profit: String,
    val value: String
)
