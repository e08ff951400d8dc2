/*
 * Exposes RevenueRecordViewModel's fully qualified class name as a static string.
 */
package com.dallavan.pool.modules.pool.record;

public final class RevenueRecordViewModelClassName {
  public static String viewModelClassName = "com.dallavan.pool.modules.pool.record.RevenueRecordViewModel";
}
