/*
 * Holds one coupon as a mutable record, and minus_fee keeps a raw JsonObject beside the typed
 * minus_fee_sort list of ReduceItem entries.
 */
package com.dallavan.pool.model.coupon

import com.google.gson.JsonObject

class CouponItem {
    var id: String? = null
    var name: String? = null
    var start_time: Long = 0
    var end_time: Long = 0
    var condition: String? = null
    var coins: Array<String>? = null
    var reason: String? = null
    var discount: String? = null
    var status: String? = null
    var duration: String? = null

    /**
     * These flags default to false but are nullable, so callers must treat null apart from false.
     */
    var can_use: Boolean? = false
    var expired: Boolean? = false

    var unfold: Boolean? = false

    var conditionDes: String? = null

    var minus_fee: JsonObject? = null
    var minus_fee_sort: List<ReduceItem>? = null

    var minusFeeDes: String? = null

    var poolsDes: String? = null

}
