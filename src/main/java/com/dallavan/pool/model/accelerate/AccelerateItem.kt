/*
 * Holds one acceleration payment record; each field starts empty or zero.
 */
package com.dallavan.pool.model.accelerate

class AccelerateItem {
    var time = 0L
    var id = ""
    var pay_coin = ""
    var pay_fee = ""
    var pay_fee_cny = ""
    var pay_fee_usd = ""
    var txid = ""
    var status = "";
}
