/*
 * Holds one pledge position as it comes from JSON. Amounts, rates, prices and the coin are kept as
 * strings, and auto_add is a boolean. Every field starts at "" or false, so a key missing from the
 * input leaves that default in place. toString prints all eighteen fields, putting single quotes
 * around the non-nullable strings only.
 */
package com.dallavan.pool.model.pledge

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
@StabilityInferred(parameters = 0)
class PledgePositionItem : Serializable {
    var add_pledge_rate = ""
    var auto_add = false
    var available_coin_amount = ""
    var balance_amount = ""
    var borrow_amount = ""
    var borrow_order_num = ""
    var close_pledge_rate = ""
    var coin = ""
    var debt_amount = ""
    /**
     * id, liquidation_price and status are the only nullable fields, so they are the only ones the
     * paired adapter may set to null when reading.
     */
    var id: String? = ""
    var index_price = ""
    var initial_pledge_rate = ""
    var liquidation_price: String? = ""
    var money = ""
    var pledge_amount = ""
    var pledge_rate = ""
    var safety_level = ""
    var status: String? = ""

    override fun toString(): String {
        return "PledgePositionItem(add_pledge_rate='$add_pledge_rate', auto_add=$auto_add, available_coin_amount='$available_coin_amount', balance_amount='$balance_amount', borrow_amount='$borrow_amount', borrow_order_num='$borrow_order_num', close_pledge_rate='$close_pledge_rate', coin='$coin', debt_amount='$debt_amount', id=$id, index_price='$index_price', initial_pledge_rate='$initial_pledge_rate', liquidation_price=$liquidation_price, money='$money', pledge_amount='$pledge_amount', pledge_rate='$pledge_rate', safety_level='$safety_level', status=$status)"
    }
}
