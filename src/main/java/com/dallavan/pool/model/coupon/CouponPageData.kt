/*
 * Pairs a coin list with coupon items, and either may be null.
 */
package com.dallavan.pool.model.coupon

class CouponPageData(var coins: List<String>?, var couponItems: List<CouponItem>?)
