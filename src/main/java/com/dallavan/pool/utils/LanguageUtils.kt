package com.dallavan.pool.utils

import android.content.Context

/**
 * The app language as the older numeric codes (1 simplified Chinese, 2 traditional Chinese,
 * 3 English, 4 Russian, 5 Spanish), kept in LanguageUtil's store.
 */
object LanguageUtils {

    private val CODES = linkedMapOf(
        1 to LanguageUtil.LanguageDef.SIMPLED_CHINESE,
        2 to LanguageUtil.LanguageDef.TRADITIONAL_CHINESE,
        3 to LanguageUtil.LanguageDef.ENGLISH,
        4 to LanguageUtil.LanguageDef.RUSSIA,
        5 to LanguageUtil.LanguageDef.SPANISH
    )

    /** Stores the language of the code; an unknown code hands the choice back to the system. */
    @JvmStatic
    fun setLanguage(context: Context, language: Int) {
        LanguageUtil.setCurrentAppLanguage(context, CODES[language] ?: LanguageUtil.LanguageDef.DEFAULT)
    }

    /** The code of the current language (3, English, when it has none). */
    @JvmStatic
    fun getLanguage(context: Context): Int {
        val language = LanguageUtil.getCurrentAppLanguageByIndex(context)
        return CODES.entries.firstOrNull { it.value == language }?.key ?: 3
    }

    @JvmStatic
    fun getLanguageType(context: Context): Int = getLanguage(context)

    /** The language as the API's locale code, e.g. "en_US". */
    @JvmStatic
    fun getLanguageCode(context: Context): String = LanguageUtil.getLanguage4Api(context)

    @JvmStatic
    fun isChinese(context: Context): Boolean = LanguageUtil.isChineseLanguage(context)

    /** Russian and Spanish labels run longer, so some inputs use a smaller text size. */
    @JvmStatic
    fun needSmallTextSize(context: Context): Boolean =
        LanguageUtil.isRussia(context) || LanguageUtil.isSpanish(context)
}
