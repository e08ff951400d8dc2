/*
 * Passes both calculator requests to the injected CalculatorApi through apiCall: one computes
 * profit from a request body, the other looks up info for a coin.
 */
package com.dallavan.pool.modules.home.calculator

import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.modules.home.calculator.model.CalculatorInfo
import com.dallavan.pool.modules.home.calculator.model.CalculatorInfoBody
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CalculatorRepository @Inject constructor(private val api: CalculatorApi) {
    suspend fun calculateProfit(body: CalculatorInfoBody): CalculatorInfo {
        return apiCall { api.calculateProfit(body) }
    }

    suspend fun fetchCalculatorInfo(coin: String): CalculatorInfo? {
        // The lookup yields a collection; only its first element is returned, or null when it is
        // empty.
        return apiCall { api.fetchCalculatorInfo(coin) }.firstOrNull()
    }
}
