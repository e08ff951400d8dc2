/*
 * Keeps the app language as one of the LanguageDef strings in private shared preferences and maps
 * it to a display label, a Locale, and API and three-letter language codes. Every getter goes
 * through getCurrentAppLanguageByIndex, which first migrates an old integer setting to the string
 * key. It then honours an explicit saved choice or derives a language from the system locale
 * without saving it. Nothing is cached, so each call rereads preferences.
 */
package com.dallavan.pool.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.StringDef
import com.dallavan.pool.R
import java.util.Locale
import kotlin.annotation.AnnotationRetention
import kotlin.jvm.JvmStatic

object LanguageUtil {
    const val isRTLLanguage = false
    private const val SHARE_PREF_NAME_OF_APP_LANGUAGE = "sp4AppLanguage"

    fun getLanguageDes(context: Context): String {
        // The language is read through AppModule.provideContext(), while the label comes from the
        // given context's resources; any value outside the five known strings shows the English
        // label.
        return when (getCurrentAppLanguageByIndex(AppModule.provideContext())) {
            LanguageDef.SPANISH -> context.getString(R.string.profile_spanish)
            LanguageDef.TRADITIONAL_CHINESE -> context.getString(R.string.profile_traditional_chinese)
            LanguageDef.ENGLISH -> context.getString(R.string.profile_english)
            LanguageDef.RUSSIA -> context.getString(R.string.profile_russia)
            LanguageDef.SIMPLED_CHINESE -> context.getString(R.string.profile_simplified_chinese)
            else -> context.getString(R.string.profile_english)
        }
    }

    /**
     * 语言
     */
    @StringDef(
        LanguageDef.ENGLISH,
        LanguageDef.SIMPLED_CHINESE,
        LanguageDef.TRADITIONAL_CHINESE,
        LanguageDef.SPANISH,
        LanguageDef.RUSSIA,
        LanguageDef.DEFAULT
    )
    /**
     * Source retention makes this a compile-time check only; at run time the values are plain
     * strings, and any string can still be stored.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class LanguageDef {
        companion object {
            const val ENGLISH = "english"
            const val SPANISH = "spanish"
            const val RUSSIA = "russia"
            const val SIMPLED_CHINESE = "simple_chinese"
            const val TRADITIONAL_CHINESE = "traditional_chinese"
            const val DEFAULT = "default"
        }
    }

    /**
     * Stores the string as given, with apply, so the write is asynchronous and unchecked; saving
     * DEFAULT makes later reads follow the system locale.
     */
    fun setCurrentAppLanguage(context: Context, language: String) {
        val sp: SharedPreferences =
            context.getSharedPreferences(SHARE_PREF_NAME_OF_APP_LANGUAGE, Context.MODE_PRIVATE)
        sp.edit().putString("app_language_str", language).apply()
    }

    @JvmStatic
    fun getCurrentAppLanguage(context: Context): Locale {
        return when (getCurrentAppLanguageByIndex(context)) {
            LanguageDef.ENGLISH -> Locale.ENGLISH
            LanguageDef.TRADITIONAL_CHINESE -> Locale.TRADITIONAL_CHINESE
            LanguageDef.SIMPLED_CHINESE -> Locale.SIMPLIFIED_CHINESE
            LanguageDef.SPANISH -> Locale("es", "ES")
            LanguageDef.RUSSIA -> Locale("ru", "RU")
            else -> Locale.ENGLISH
        }
    }

    fun getCurrentAppLanguageByIndex(context: Context): String {
        // This starting value is replaced on every path before it is returned.
        var language = LanguageDef.RUSSIA
        val sp: SharedPreferences =
            context.getSharedPreferences(
                SHARE_PREF_NAME_OF_APP_LANGUAGE,
                Context.MODE_PRIVATE
            )
        // Legacy integer key; -1 means it was never set or has already been migrated.
        val oldLanguage = sp.getInt("app_language", -1)
        if (oldLanguage == -1) {
            language =
                sp.getString("app_language_str", LanguageDef.DEFAULT) ?: LanguageDef.DEFAULT
            // An explicit saved choice wins over the system locale.
            if (language != LanguageDef.DEFAULT) {
                return language
            }
            // The derived language is not written back, so a later change of device locale is
            // followed.
            val systemLocale = Locale.getDefault()
            val systemLanguage: String = systemLocale.language
            if ("zh".equals(systemLanguage, ignoreCase = true)) {
                val country = systemLocale.country
                // For example zh-TW or zh-HK gives traditional_chinese, while zh-CN or zh with no
                // country gives simple_chinese.
                language = if ("TW".equals(
                        country,
                        ignoreCase = true
                    ) || "HK".equals(
                        country,
                        ignoreCase = true
                    )
                ) {
                    LanguageDef.TRADITIONAL_CHINESE
                } else {
                    LanguageDef.SIMPLED_CHINESE
                }
            } else {
                // Any other system language, such as fr, resolves to english.
                if ("ru".equals(systemLanguage, ignoreCase = true)) {
                    language =
                        LanguageDef.RUSSIA;
                } else {
                    if ("es".equals(systemLanguage, ignoreCase = true)) {
                        language =
                            LanguageDef.SPANISH;
                    } else
                        language =
                            LanguageDef.ENGLISH;
                }
            }

        } else {
            // For example a stored 2 becomes traditional_chinese, and 0 or any number above 4
            // becomes english; no number maps to Spanish.
            language = when (oldLanguage) {
                1 -> LanguageDef.SIMPLED_CHINESE
                2 -> LanguageDef.TRADITIONAL_CHINESE
                3 -> LanguageDef.ENGLISH
                4 -> LanguageDef.RUSSIA
                else -> LanguageDef.ENGLISH
            }
            // Resetting the integer to -1 and storing the string completes the migration, so the
            // next call takes the string path.
            sp.edit().putInt("app_language", -1).apply()
            sp.edit().putString("app_language_str", language).apply()
        }
        return language
    }

    /**
     * Each of these checks rereads preferences through getCurrentAppLanguageByIndex.
     */
    fun isSimpleChineseLanguage(context: Context): Boolean {
        return LanguageDef.SIMPLED_CHINESE == getCurrentAppLanguageByIndex(context)
    }

    fun isTraditionalChinese(context: Context): Boolean {
        return LanguageDef.TRADITIONAL_CHINESE == getCurrentAppLanguageByIndex(context)
    }

    fun isChineseLanguage(context: Context): Boolean {
        val language = getCurrentAppLanguageByIndex(context)
        return LanguageDef.SIMPLED_CHINESE == language
                || LanguageDef.TRADITIONAL_CHINESE == language
    }

    fun isEnglish(context: Context): Boolean {
        return LanguageDef.ENGLISH == getCurrentAppLanguageByIndex(context)
    }

    fun isSpanish(context: Context): Boolean {
        return LanguageDef.SPANISH == getCurrentAppLanguageByIndex(context)
    }

    fun isRussia(context: Context): Boolean {
        return LanguageDef.RUSSIA == getCurrentAppLanguageByIndex(context)
    }

    /**
     * Gives the locale code sent to the API, such as zh_Hans_CN for simplified Chinese; an unknown
     * stored string falls back to en_US.
     */
    @JvmStatic
    fun getLanguage4Api(context: Context): String {
        return when (getCurrentAppLanguageByIndex(context)) {
            LanguageDef.ENGLISH -> "en_US"
            LanguageDef.SIMPLED_CHINESE -> "zh_Hans_CN"
            LanguageDef.TRADITIONAL_CHINESE -> "zh_Hant_HK"
            LanguageDef.SPANISH -> "es_ES"
            LanguageDef.RUSSIA -> "ru_RU"
            else -> "en_US"
        }
    }

    /**
     * Three-letter language codes, with zho-tw for traditional Chinese; unknown values give eng.
     */
    fun getLanguage4Geetest(context: Context): String {
        return when (getCurrentAppLanguageByIndex(context)) {
            LanguageDef.ENGLISH -> "eng"
            LanguageDef.SPANISH -> "spa"
            LanguageDef.RUSSIA -> "rus"
            LanguageDef.SIMPLED_CHINESE -> "zho"
            LanguageDef.TRADITIONAL_CHINESE -> "zho-tw"
            else -> "eng"
        }
    }
}
