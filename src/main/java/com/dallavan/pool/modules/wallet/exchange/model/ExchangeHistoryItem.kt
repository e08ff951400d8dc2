/*
 * Holds one exchange history record for kotlinx serialization; a field absent from the input keeps
 * its empty string or zero default.
 */
package com.dallavan.pool.modules.wallet.exchange.model

import kotlinx.serialization.Serializable

@Serializable
class ExchangeHistoryItem {
    var coin: String = ""
    var money: String = ""
    var time: Long = 0L
    /**
     * From here on fields are nullable, so an explicit null in the input decodes as null rather
     * than the empty default.
     */
    var coin_amount: String? = ""
    var money_amount: String? = ""
    var exchange_price: String? = ""
    var exchange_type: String? = ""
    var status: String? = ""
    var exchange_fee: String? = ""
}
