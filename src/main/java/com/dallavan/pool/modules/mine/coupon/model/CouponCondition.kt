/*
 * A serializable key, operator and value triple, with every field nullable and defaulting to null.
 */
package com.dallavan.pool.modules.mine.coupon.model

import kotlinx.serialization.Serializable

/**
 优惠券额外使用条件
 */
@Serializable
class CouponCondition {
    var key: String? = null
    var op: String? = null
    var value: String? = null
}
