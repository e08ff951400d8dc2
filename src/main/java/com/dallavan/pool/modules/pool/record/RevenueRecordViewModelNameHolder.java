/*
 * Holds the fully qualified RevenueRecordViewModel class name in a static field.
 */
package com.dallavan.pool.modules.pool.record;

public final class RevenueRecordViewModelNameHolder {
  public static String viewModelClassName = "com.dallavan.pool.modules.pool.record.RevenueRecordViewModel";
}
