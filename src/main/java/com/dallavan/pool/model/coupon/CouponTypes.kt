/*
 * Holds the two string keys that name coupon kinds, as compile-time constants.
 */
package com.dallavan.pool.model.coupon

object CouponTypes {
    const val FEE_RATE = "fee_rate"
    const val LOAN_DISCOUNT = "loan_discount"
}
