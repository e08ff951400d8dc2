/*
 * Pairs each coupon status with its string value; EXPIRED uses "uneffective".
 */
package com.dallavan.pool.modules.mine.coupon

enum class CouponType(val type: String) {
    UNUSED("unused"),
    USED("used"),
    EXPIRED("uneffective");

}
