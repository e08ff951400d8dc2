/*
 * Wraps SmartMiningProfitApi for callers and runs each request through a shared network helper.
 * The daily list comes back as the full NetResponse, but the detail call returns only the bean, so
 * apiCall decides how a failed detail response reaches the caller.
 */
package com.dallavan.pool.modules.pool.smartmining

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.core.network.apiCallRaw
import com.dallavan.pool.modules.pool.smartmining.model.SmartMiningDailyProfitBean
import com.dallavan.pool.modules.pool.smartmining.model.SmartMiningDailyProfitDetailBean
import javax.inject.Inject
import javax.inject.Singleton

/**
 * 智能挖矿收益 Repository
 * 
 * 封装智能挖矿收益相关的数据操作
 */
@Singleton
class SmartMiningProfitRepository @Inject constructor(
    private val api: SmartMiningProfitApi
) {
    /**
     * 获取日收益列表
     */
    suspend fun fetchDailyProfits(
        page: Int,
        limit: Int,
        startDate: String?,
        endDate: String?
    ): NetResponse<SmartMiningDailyProfitBean> {
        // The return type keeps the NetResponse wrapper, so callers read status and data from it
        // themselves.
        return apiCallRaw {
            api.fetchDailyProfits(page, limit, startDate, endDate)
        }
    }

    /**
     * 获取收益详情
     */
    suspend fun fetchProfitDetail(
        coin: String,
        id: String
    ): SmartMiningDailyProfitDetailBean {
        return apiCall {
            api.fetchProfitDetail(coin, id)
        }
    }
}
