/*
 * Request body naming a coin, its withdrawal address and the automatic payout flag.
 */
package com.dallavan.pool.model.wallet

data class AutoWithdrawBody(
    var coin: String,
    var withdraw_address: String,
    var is_auto_pay: Boolean
)
