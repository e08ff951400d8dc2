/*
 * Forwards the six optional ranking parameters, nulls included, to RankingApi.fetchPoolMinerInfo
 * inside apiCall and returns the resulting PoolMinerInfo. The class is scoped as one shared
 * instance per Dagger component.
 */
package com.dallavan.pool.modules.home.ranking

import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.modules.home.ranking.model.PoolMinerInfo
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RankingRepository @Inject constructor(private val api: RankingApi) {

    suspend fun fetchPoolMinerInfo(
        coin: String?,
        electricityPrice: String?,
        coinPrice: String?,
        diff: String?,
        extraPayout: String?,
        half: String?
    ): PoolMinerInfo = apiCall {
        api.fetchPoolMinerInfo(coin, electricityPrice, coinPrice, diff, extraPayout, half)
    }
}
