/*
 * Serializable, mutable setting entry whose equality uses coin, money and auto_exchange, leaving
 * available_balance out.
 */
package com.dallavan.pool.model.exchange

import java.io.Serializable

class ExchangeSettingItem : Serializable {
    var coin: String = ""
    var money: String = ""
    var auto_exchange: Boolean = false
    var available_balance: String = "0"

    /**
     * Leaves the defaults in place: empty coin and money, auto_exchange false, balance "0".
     */
    constructor()

    constructor(coin: String, money: String) {
        this.coin = coin
        this.money = money
    }

    /**
     * Example: two items with coin "A", money "B" and auto_exchange false are equal even when
     * their balances differ.
     */
    override fun equals(other: Any?): Boolean {
        return if (other === this) {
            true
        } else if (other !is ExchangeSettingItem) {
            false
        } else {
            other.coin == coin && other.money == money && other.auto_exchange == auto_exchange
        }
    }

    /**
     * Hashes exactly the fields equals compares, so equal items always hash alike.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + coin.hashCode()
        result = 31 * result + money.hashCode()
        result = 31 * result + auto_exchange.hashCode()
        return result
    }
}
