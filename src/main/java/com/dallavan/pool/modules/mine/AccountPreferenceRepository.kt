/*
 * Wraps AccountPreferenceApi for callers. Each suspend method issues one request through apiCall
 * and returns Unit, so the response body is never handed back.
 */
package com.dallavan.pool.modules.mine

import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.modules.mine.model.CurrencyBody
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AccountPreferenceRepository @Inject constructor(
    private val api: AccountPreferenceApi,
) {
    suspend fun updateLanguage() {
        apiCall { api.updateLanguage() }
    }

    suspend fun updateCurrency(currency: String) {
        apiCall { api.updateCurrency(CurrencyBody(currency)) }
    }
}
