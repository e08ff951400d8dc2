/*
 * Serializable coupon record whose properties all have defaults, so a JSON object missing a key
 * decodes to that default.
 */
package com.dallavan.pool.modules.mine.coupon.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
class CouponItem {
    var can_use: Boolean? = false
    var coins: Array<String>? = null
    var conditions: MutableList<CouponCondition>? = null
    var discount: String? = null
    var duration: String? = null
    /**
     * Non-nullable, unlike most fields here; an absent key leaves 0.
     */
    var end_time: Long = 0
    var expired: Boolean? = false
    var id: String? = null
    /**
     * Kept as raw JSON, so its contents are not checked on decode.
     */
    var minus_fee: JsonObject? = null
    var start_time: Long = 0
    var status: String? = null
    var coupon_type: String? = null
    var reason: String? = null

    // 排序后的优惠项
    var minus_fee_sort: MutableList<ReduceItem>? = null
    // 是否展开
    var unfold: Boolean? = false

    var minusFeeDes: String? = null
    var conditionDes: String? = null
    var poolsDes: String? = null

}
