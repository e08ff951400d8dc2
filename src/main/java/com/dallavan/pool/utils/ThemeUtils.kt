package com.dallavan.pool.utils

import android.content.Context

/**
 * Day or night as the older screens ask for it: ThemeHelper's mode (the saved choice, else the
 * system's).
 */
object ThemeUtils {

    @JvmStatic
    fun isDarkTheme(context: Context): Boolean = ThemeHelper.isNightMode(context)

    @JvmStatic
    fun isLightTheme(context: Context): Boolean = !ThemeHelper.isNightMode(context)

    /** The saved mode: ThemeHelper.LIGHT_MODE, DARK_MODE or DEFAULT_MODE ("" when none was saved). */
    @JvmStatic
    fun getTheme(context: Context?): String = ThemeHelper.themeMode

    /** Applies the saved mode to the app's night setting. */
    @JvmStatic
    fun applyTheme(context: Context?) = ThemeHelper.applyThemeMode(ThemeHelper.themeMode)
}
