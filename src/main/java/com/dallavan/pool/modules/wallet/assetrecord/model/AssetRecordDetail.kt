/*
 * Serializable holder for one asset record's details; every property has a default, so
 * kotlinx.serialization treats each key as optional when decoding.
 */
package com.dallavan.pool.modules.wallet.assetrecord.model

import kotlinx.serialization.Serializable

@Serializable
class AssetRecordDetail {
    var address: String = ""
    var amount: String = ""
    var business: String = ""
    var coin: String = ""
    var confirmations: String = ""
    var is_inner: Boolean = false
    var status: String = ""
    var time: Long = 0
    var tx_fee: String = ""
    /**
     * These four properties accept an explicit null from input, yet start as empty strings when
     * their key is absent.
     */
    var txid: String? = ""
    var url: String? = ""
    var vout: String? = ""
    var address_url: String? = ""
}
