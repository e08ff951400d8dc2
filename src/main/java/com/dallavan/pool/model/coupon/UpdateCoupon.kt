/*
 * Declares UpdateCoupon, a class with no state or members.
 */
package com.dallavan.pool.model.coupon

class UpdateCoupon
