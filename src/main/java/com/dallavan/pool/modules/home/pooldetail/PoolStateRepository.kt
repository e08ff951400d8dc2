/*
 * Fetches pool data for the pool-detail screens by running each PoolStateApi request inside
 * apiCall and returning its nullable result unchanged. The methods share no state and need no call
 * order.
 */
package com.dallavan.pool.modules.home.pooldetail

import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.modules.home.model.PoolStateBean
import com.dallavan.pool.modules.home.pooldetail.model.BlockRecordBean
import com.dallavan.pool.modules.home.pooldetail.model.PoolDetailChart
import com.dallavan.pool.modules.home.pooldetail.model.PoolStateCoinBean
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton scope gives every injection point one shared instance, which holds only the injected
 * api.
 */
@Singleton
class PoolStateRepository @Inject constructor(
    private val api: PoolStateApi,
) {
    suspend fun fetchPoolState(coin: String): PoolStateCoinBean? {
        return apiCall { api.fetchPoolState(coin) }
    }

    suspend fun fetchBlockRecords(coin: String, cursor: Int?, limit: Int): BlockRecordBean? {
        // The api's third parameter is left at its default
        return apiCall { api.fetchBlockRecords(coin = coin, cursor = cursor, limit = limit) }
    }

    suspend fun fetchPoolChart(coin: String, currency: String): PoolDetailChart? {
        return apiCall { api.fetchPoolChart(coin, currency) }
    }

    /**
     * Both sort arguments default to null and pass through as given, so a bare call passes null
     * for each.
     */
    suspend fun fetchPoolStates(sortBy: String? = null, sortOrder: String? = null): List<PoolStateBean>? {
        return apiCall { api.fetchPoolStates(sortBy, sortOrder) }
    }
}
