/*
 * Loads the exchange market list from the exchange repository and returns the outcome as a Result
 * instead of throwing.
 */
package com.dallavan.pool.modules.wallet.detail

import com.dallavan.pool.modules.wallet.exchange.ExchangeRepository
import com.dallavan.pool.modules.wallet.model.ExchangeMarketBean
import kotlinx.coroutines.CoroutineScope

internal suspend fun fetchExchangeMarketDeferred(scope: CoroutineScope): Result<List<ExchangeMarketBean>?> {
    return try {
        val value = ExchangeRepository.get().fetchExchangeMarket()
        Result.success(value)
    } catch (e: Throwable) {
        // Every Throwable is turned into a failure value here.
        Result.failure(e)
    }
}
