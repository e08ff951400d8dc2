/*
 * Pairs each coupon state with its string code; EXPIRED's code is "uneffective".
 */
package com.dallavan.pool.main.mine.coupon

enum class CouponType(val type: String) {
    UNUSED("unused"),
    USED("used"),
    EXPIRED("uneffective")
}
