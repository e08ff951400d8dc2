/*
 * Reads string resources for widget composables in the app's chosen language instead of the system
 * one, building a localized context when none is provided.
 */
package com.dallavan.pool.modules.appwidget.utils

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.glance.LocalContext
import com.dallavan.pool.utils.LanguageUtil

/**
* 支持运行时语言切换的 Context Key
 */
val LocalAppLocaleContext = staticCompositionLocalOf<Context?> { null }

/**
* 按应用内语言读取字符串资源
 */
@Composable
fun stringResource(@StringRes resId: Int, vararg args: Any): String {
    // Providing LocalAppLocaleContext higher up avoids building a new configuration context on
    // every call.
    val context = LocalAppLocaleContext.current ?: LocalContext.current.withAppLocale()
    return context.getString(resId, *args)
}

/**
* 将当前 App 语言环境挂载到 Context 上
 */
fun Context.withAppLocale(): Context {
    val language = LanguageUtil.getCurrentAppLanguage(this)
    // Copying the current configuration keeps every other setting; only the locale is replaced.
    val config = Configuration(resources.configuration)
    config.setLocale(language)
    return createConfigurationContext(config)
}
