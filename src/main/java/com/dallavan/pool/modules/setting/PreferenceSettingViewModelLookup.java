/*
 * Exposes the same PreferenceSettingViewModel class name string as another non-final static field.
 */
package com.dallavan.pool.modules.setting;

public final class PreferenceSettingViewModelLookup {
  public static String viewModelClassName = "com.dallavan.pool.modules.setting.PreferenceSettingViewModel";
}
