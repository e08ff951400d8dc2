/*
 * Stores the chosen night-mode preference under the "theme" key and maps it onto
 * AppCompatDelegate's default night mode. applyTheme saves the string first, then switches to the
 * main dispatcher to apply it. initThemeForLaunch reads the stored value and applies it at
 * startup. isNightMode answers from the stored value when it is dark or light, and otherwise asks
 * the current resource configuration.
 */
package com.dallavan.pool.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
import com.dallavan.pool.utils.datastore.dataStoreRead
import com.dallavan.pool.utils.datastore.dataStoreReadSync
import com.dallavan.pool.utils.datastore.dataStoreWrite
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlin.annotation.AnnotationRetention

/**
 * theme switch class, saves and applies the theme preference
 */
object ThemeHelper {
    const val LIGHT_MODE = "light"
    const val DARK_MODE = "dark"
    const val DEFAULT_MODE = "default"

    @Retention(AnnotationRetention.SOURCE)
    annotation class ThemeMode

    private suspend fun saveThemeMode(@ThemeMode themePref: String) {
        dataStoreWrite("theme", themePref)
    }

    suspend fun applyTheme(@ThemeMode themePref: String) {
        saveThemeMode(themePref)
        withContext(Dispatchers.Main) {
            applyThemeMode(themePref)
        }
    }

    fun applyThemeMode(@ThemeMode themePref: String) {
        // Any unrecognised value, including the empty default read before anything is saved, ends
        // in light mode through the else branch.
        when (themePref) {
            DARK_MODE -> AppCompatDelegate.setDefaultNightMode(MODE_NIGHT_YES)

            LIGHT_MODE -> AppCompatDelegate.setDefaultNightMode(MODE_NIGHT_NO)

            DEFAULT_MODE -> {
                // Following the system setting needs API 29 (Q) or later; older versions fall back
                // to night mode driven by battery saver.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    AppCompatDelegate.setDefaultNightMode(
                        MODE_NIGHT_FOLLOW_SYSTEM
                    )
                } else {
                    AppCompatDelegate.setDefaultNightMode(
                        MODE_NIGHT_AUTO_BATTERY
                    )
                }
            }

            else -> AppCompatDelegate.setDefaultNightMode(MODE_NIGHT_NO)
        }
    }


    val themeMode: String
        @ThemeMode
        get() = dataStoreReadSync(
            "theme",
            ""
        )

    /**
     * runBlocking holds the calling thread until the stored value is read, so the mode is set
     * before the caller continues.
     */
    fun initThemeForLaunch(context: Context): Unit = runBlocking {
        val theme: String = context.dataStoreRead("theme", "") as String
        applyThemeMode(theme)
    }

    fun isNightMode(context: Context): Boolean {
        val themeMode = themeMode
        return if (themeMode == DARK_MODE) {
            true
        } else if (themeMode == LIGHT_MODE) {
            false
        } else {
            // For "default", an empty value or any other string, the answer comes from the night
            // bits of the current uiMode; for example, UI_MODE_NIGHT_YES gives true.
            val mask = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            mask == Configuration.UI_MODE_NIGHT_YES
        }
    }
}
