/*
 * Holds the fully qualified NoticeSettingViewModel class name in a non-final static string.
 */
package com.dallavan.pool.modules.setting;

public final class NoticeSettingViewModelKey {
  public static String viewModelClassName = "com.dallavan.pool.modules.setting.NoticeSettingViewModel";
}
