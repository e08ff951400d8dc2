/*
 * Wraps each pool-home request of PoolHomeApi in apiCall, sending home and worker-chart requests
 * to the smart-mining endpoints when CoinUtil.isSmartMining reports that the coin is one.
 */
package com.dallavan.pool.modules.pool.pool

import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.utils.CoinUtil
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PoolHomeRepository @Inject constructor(private val api: PoolHomeApi) {

    suspend fun fetchGiftCoins() = apiCall { api.fetchGiftCoins() }

    suspend fun fetchPoolHome(coin: String, area: String?) = apiCall {
        // The smart-mining endpoint takes no coin argument, so only area is forwarded on that
        // branch.
        if (CoinUtil.isSmartMining(coin)) {
            api.fetchSmartMiningPoolHome(area)
        } else {
            api.fetchPoolHome(coin, area)
        }
    }

    suspend fun fetchProfitDashboard(coin: String) =
        apiCall { api.fetchProfitDashboard(coin) }

    suspend fun fetchUserHashrateChart(coin: String, interval: String) =
        apiCall { api.fetchUserHashrateChart(coin, interval) }

    suspend fun fetchWorkerHashrateChart(
        coin: String,
        workerId: String,
        interval: String
    ) = apiCall {
        // As in fetchPoolHome, the coin only picks the endpoint; the smart-mining call receives
        // just workerId and interval.
        if (CoinUtil.isSmartMining(coin)) {
            api.fetchSmartMiningWorkerHashrateChart(
                workerId,
                interval
            )
        } else {
            api.fetchWorkerHashrateChart(coin, workerId, interval)
        }
    }
}
