/*
 * Defines the two address kinds, each carrying the string value its constant maps to.
 */
package com.dallavan.pool.main.wallet.withdraw.address

enum class AddressType(val type: String) {
    CHAIN("chain"),
    COIN_EX("CoinEx")
}
