/*
 * Mutable kotlinx-serializable record of one acceleration entry; a property keeps its default when
 * decoded input omits its key.
 */
package com.dallavan.pool.modules.home.accelerate.model

import kotlinx.serialization.Serializable

@Serializable
class AccelerateDetail {
    var forwardsize = ""
    var id = ""
    var pay_coin = ""
    var pay_fee = ""
    var pay_fee_cny = ""
    var pay_fee_usd = ""
    var size = ""
    var time = 0L
    /**
     * Unlike the other text fields, this one defaults to "0" rather than empty.
     */
    var total_price = "0"
    var txid = ""
    var status = ""
    var tx_url = ""
}
