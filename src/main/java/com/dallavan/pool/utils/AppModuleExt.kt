/*
 * Builds a Context from the app context whose copied configuration carries the current app
 * language as its locale, leaving the original configuration untouched.
 */
package com.dallavan.pool.utils

import android.content.Context
import android.content.res.Configuration
import com.dallavan.pool.core.common.AppModule

fun AppModule.provideLocalizedContext(): Context {
    val context = AppModule.provideContext()
    val configuration = Configuration(context.resources.configuration)
    configuration.setLocale(LanguageUtil.getCurrentAppLanguage(context))
    return context.createConfigurationContext(configuration)
}
