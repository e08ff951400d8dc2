/*
 * Builds a Context whose resources use a chosen locale and returns it wrapped, ready to be handed
 * on as a base context.
 */
package com.dallavan.pool.utils

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import java.util.Locale

open class ContextWrapper(base: Context?) : android.content.ContextWrapper(base) {
    companion object {
        fun wrap(context: Context, newLocale: Locale?): ContextWrapper {
            var mContext: Context = context
            val res: Resources = mContext.resources
            val configuration = res.configuration
            // On N and later this also replaces the process-wide default LocaleList, which goes
            // beyond the returned context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.setLocale(newLocale)
                // 应用用户选择语语言
                val localeList = LocaleList(newLocale)
                LocaleList.setDefault(localeList)
                configuration.setLocales(localeList)
                mContext = mContext.createConfigurationContext(configuration)
            } else {
                configuration.setLocale(newLocale)
                mContext = mContext.createConfigurationContext(configuration)
            }
            return ContextWrapper(mContext)
        }
    }
}
