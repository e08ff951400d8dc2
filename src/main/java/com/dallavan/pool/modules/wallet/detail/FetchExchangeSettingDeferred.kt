/*
 * Loads the exchange settings from the exchange repository and returns them as a Result instead of
 * throwing.
 */
package com.dallavan.pool.modules.wallet.detail

import com.dallavan.pool.modules.wallet.exchange.ExchangeRepository
import com.dallavan.pool.modules.wallet.model.ExchangeSettingBean
import kotlinx.coroutines.CoroutineScope

internal suspend fun fetchExchangeSettingDeferred(scope: CoroutineScope): Result<List<ExchangeSettingBean>?> {
    return try {
        val value = ExchangeRepository.get().fetchExchangeSetting()
        Result.success(value)
    } catch (e: Throwable) {
        // Every Throwable, not only network errors, becomes a failure value here.
        Result.failure(e)
    }
}
