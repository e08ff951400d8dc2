/*
 * Exposes LanguageSettingViewModel's fully qualified class name as a mutable public static string.
 */
package com.dallavan.pool.modules.mine;

public final class LanguageSettingViewModelNameHolder {
    public static String languageSettingViewModelClassName = "com.dallavan.pool.modules.mine.LanguageSettingViewModel";
}
