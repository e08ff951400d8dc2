/*
 * Stores the fully qualified PreferenceSettingViewModel class name in a non-final static string.
 */
package com.dallavan.pool.modules.setting;

public final class PreferenceSettingViewModelKey {
  public static String viewModelClassName = "com.dallavan.pool.modules.setting.PreferenceSettingViewModel";
}
