/*
 * Wraps revenue record requests on RevenueRecordApi as suspend functions, each running one API
 * call inside apiCall and returning its result typed as the matching model. Arguments go to the
 * API unchanged, and the block detail lookup picks one of two endpoints by a flag.
 */
package com.dallavan.pool.modules.pool.record

import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.model.PageData
import com.dallavan.pool.modules.pool.record.model.BlockDetailBean
import com.dallavan.pool.modules.pool.record.model.EarningsOverviewBean
import com.dallavan.pool.modules.pool.record.model.GiftRecordItem
import com.dallavan.pool.modules.pool.record.model.NormalEarningsBean
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Injection shares one instance, which holds no state beyond the API reference.
 */
@Singleton
class RevenueRecordRepository @Inject constructor(
    private val api: RevenueRecordApi,
) {

    // 根据 coin 获取收益概况.
    suspend fun fetchEarningsOverview(coin: String, page: Int, limit: Int, startDate: String?, endDate: String?): EarningsOverviewBean {
        // startDate and endDate pass through unchanged, null included.
        return apiCall {
            api.fetchEarningsOverview(coin, page, limit, startDate, endDate)
        }
    }

    // 获取 coin 收益记录.
    suspend fun fetchEarnings(coin: String, mode: String, page: Int, limit: Int, month: String): NormalEarningsBean {
        return apiCall {
            // mode and month are forwarded as given strings; no format check happens here.
            api.fetchEarnings(coin, mode, page, limit, month)
        }
    }

    // 获取 coin 礼包/中奖记录.
    suspend fun fetchGiftRecords(coin: String, page: Int, limit: Int, startDate: String?, endDate: String?): PageData<GiftRecordItem> {
        return apiCall {
            api.fetchGiftRecords(coin, page, limit, startDate, endDate)
        }
    }

    // coin 通用 block 详情接口.
    suspend fun fetchBlockDetail(coin: String, height: String, fromGift: Boolean): BlockDetailBean {
        return apiCall {
            // True routes to the gift block endpoint and false to the PPLNS one; both yield
            // BlockDetailBean, so callers handle one type.
            if (fromGift) api.fetchGiftBlockDetail(coin, height)
            else api.fetchPplnsBlockDetail(coin, height)
        }
    }

}
