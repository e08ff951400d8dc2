/*
 * Keeps the LanguageSettingViewModel fully qualified class name in a public, reassignable static
 * field.
 */
package com.dallavan.pool.modules.mine;

public final class LanguageSettingViewModelNameCache {
    public static String languageSettingViewModelClassName = "com.dallavan.pool.modules.mine.LanguageSettingViewModel";
}
