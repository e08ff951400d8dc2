/*
 * Reads the saved currency code, falling back to a default based on the app language. Simplified
 * Chinese gives CNY, Russian gives RUB, and anything else gives USD. One version suspends on the
 * IO dispatcher and the other returns directly. Both use the same key, so they read the same
 * stored value.
 */
package com.dallavan.pool.utils

import android.content.Context
import com.dallavan.pool.utils.datastore.dataStoreRead
import com.dallavan.pool.utils.datastore.dataStoreReadSync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CurrencyUtil {

    suspend fun getCurrentCurrency(context: Context) :String = withContext(Dispatchers.IO) {
        val defValue =
            when {
                // Chinese is checked before Russian, in the same order as getCurCurrency.
                LanguageUtil.isSimpleChineseLanguage(context) -> "CNY"
                LanguageUtil.isRussia(context) -> "RUB"
                else -> "USD"
            }

        dataStoreRead("key_current_currency", defValue)
    }

    fun getCurCurrency(context: Context): String {
        val defValue =
            when {
                LanguageUtil.isSimpleChineseLanguage(context) -> "CNY"
                LanguageUtil.isRussia(context) -> "RUB"
                else -> "USD"
            }

        // Non-suspending counterpart for callers that are not in a coroutine.
        return dataStoreReadSync("key_current_currency", defValue)
    }

}
