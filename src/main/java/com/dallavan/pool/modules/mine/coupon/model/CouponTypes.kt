/*
 * String constants compared against a coupon's coupon_type to pick its display text.
 */
package com.dallavan.pool.modules.mine.coupon.model

object CouponTypes {
    const val FEE_RATE = "fee_rate"
    const val LOAN_DISCOUNT = "loan_discount"
}
