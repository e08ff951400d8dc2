/*
 * Holds one gift earnings record as a data class whose generated equals and copy cover all ten
 * string fields, and each field defaults to empty.
 */
package com.dallavan.pool.model.earnings

data class GiftRecordItem(
        val coin: String = "",
        val currency: String = "",
        val date: String = "",
        val id: String = "",
        val pplns_profit: String = "",
        val pps_profit: String = "",
        val price: String = "",
        val solo_profit: String = "",
        val total_money: String = "",
        val total_profit: String = ""
)
