package com.dallavan.pool.utils

import android.content.Context
import com.dallavan.pool.main.mine.ThemeModeActivity
import com.dallavan.pool.modules.mine.LanguageSettingActivity

/**
 * Opens the settings pages the older settings screen (main/setting/SettingFragment) leads to:
 * the language page and the theme page, each through its route.
 */
class CoinPageNavigator private constructor() {

    fun openLanguageSettings(context: Context) {
        LanguageSettingActivity.jump()
    }

    fun openThemeSettings(context: Context) {
        ThemeModeActivity.jump()
    }

    companion object {
        private val instance = CoinPageNavigator()

        @JvmStatic
        fun getInstance(): CoinPageNavigator = instance
    }
}
