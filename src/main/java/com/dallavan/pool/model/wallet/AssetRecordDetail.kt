/*
 * Plain wallet record holder; text fields default to empty strings and time to zero.
 */
package com.dallavan.pool.model.wallet

class AssetRecordDetail {
    var coin = ""
    var txid = ""
    var amount = ""
    var time: Long = 0
    var address = ""
    var tx_fee = ""
    var business = ""
    var status = ""
    var vout: String? = ""
    var confirmations = ""
    var is_inner = false
    var url: String? = ""
}
