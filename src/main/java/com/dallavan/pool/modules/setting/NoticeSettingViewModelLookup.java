/*
 * Exposes the same NoticeSettingViewModel class name as a separate non-final static field.
 */
package com.dallavan.pool.modules.setting;

public final class NoticeSettingViewModelLookup {
  public static String viewModelClassName = "com.dallavan.pool.modules.setting.NoticeSettingViewModel";
}
