/*
 * Wraps SelectedCoinApi so callers get plain values. Fetch and submit go through apiCall, while
 * the raw fetch keeps the whole NetResponse by going through apiCallRaw.
 */
package com.dallavan.pool.modules.pool

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.core.network.apiCallRaw
import com.dallavan.pool.model.CoinBean
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SelectedCoinRepository @Inject constructor(
    private val api: SelectedCoinApi
) {

    /**
     * 获取已选中的币种
     */
    suspend fun fetchSelectedCoin(): CoinBean {
        return apiCall {
            api.fetchSelectedCoin()
        }
    }

    suspend fun fetchSelectedCoinRaw(): NetResponse<CoinBean> {
        return apiCallRaw {
            api.fetchSelectedCoin()
        }
    }

    /**
     * 提交选中的币种
     */
    suspend fun submitSelectedCoin(coin: String) {
        // The value apiCall returns is discarded, so callers only see the call complete.
        apiCall {
            api.submitSelectedCoin(CoinBean(coin))
        }
    }
}
