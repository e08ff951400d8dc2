/*
 * Serializable record of one coin's wallet balances, all kept as strings; each field defaults to
 * empty when absent from decoded input.
 */
package com.dallavan.pool.modules.wallet.model

import kotlinx.serialization.Serializable

@Serializable
data class WalletBalanceBean(
    val coin: String = "",
    val account_balance: String = "",
    val currency_mark: String = "",
    val freezed_balance: String = "",
    val freezed_profit: String = "",
    val value: String = "",
)
