/*
 * Holds CouponViewModel's fully qualified class name in a mutable static field.
 */
package com.dallavan.pool.modules.mine.coupon;

public final class CouponViewModelName {
  public static String viewModelClassName = "com.dallavan.pool.modules.mine.coupon.CouponViewModel";
}
