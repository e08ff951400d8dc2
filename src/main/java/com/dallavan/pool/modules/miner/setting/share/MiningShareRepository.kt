/*
 * Wraps each MiningShareApi endpoint in a suspend method and is provided as one shared instance
 * through Hilt. Every method except checkAcceptUser goes through apiCall and returns the payload
 * type instead of NetResponse. checkAcceptUser goes through apiCallRaw and hands back the whole
 * NetResponse.
 */
package com.dallavan.pool.modules.miner.setting.share

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.core.network.apiCallRaw
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.bean.MiningShareBean
import com.dallavan.pool.model.earnings.SharedItem
import com.dallavan.pool.modules.miner.setting.share.model.MiningShareReqBody
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.JsonElement

@Singleton
class MiningShareRepository @Inject constructor(
    private val api: MiningShareApi
) {

    /**
     * Unlike the other methods, this returns the full NetResponse, so the caller sees the response
     * itself and not only the JsonElement payload.
     */
    suspend fun checkAcceptUser(acceptUser: String): NetResponse<JsonElement> {
        return apiCallRaw { api.checkAcceptUser(acceptUser) }
    }

    suspend fun fetchShareSettings(coin: String): List<MiningShareBean> {
        return apiCall { api.fetchShareSettings(coin) }
    }

    suspend fun fetchSharedBills(
        coin: String,
        account: String,
        page: Int,
        limit: Int,
        startDate: String?,
        endDate: String?
    ): PageData<SharedItem> {
        // A null startDate or endDate is passed through, and Retrofit leaves null @Query
        // parameters out of the URL, so the request carries no date on that side.
        return apiCall { api.fetchSharedBills(coin, account, page, limit, startDate, endDate) }
    }

    /**
     * The JsonElement payload is discarded, and callers get only completion.
     */
    suspend fun updateShareSettings(body: MiningShareReqBody): Unit {
        apiCall { api.updateShareSettings(body) }
    }

    suspend fun verifyShareProfit(): Unit {
        apiCall { api.verifyShareProfit() }
    }
}
