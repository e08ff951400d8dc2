/*
 * Declares the Retrofit GET endpoints the wallet home code reads: balances, a remembered coin, an
 * abnormal-pool notice and a balance total. Each call suspends and returns its body inside
 * NetResponse, which WalletHomeRepository unwraps through apiCall.
 */
package com.dallavan.pool.modules.wallet

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.wallet.model.BalanceTotalLegal
import com.dallavan.pool.modules.wallet.model.MemoryCoinBean
import com.dallavan.pool.modules.wallet.model.WalletBalanceBean
import com.dallavan.pool.modules.wallet.model.WalletNotice
import retrofit2.http.GET
import retrofit2.http.Query

interface WalletHomeApi {
    /**
     * A null sortBy leaves sort_by out of the request, because Retrofit skips null query values.
     */
    @GET("/res/wallet/balance")
    suspend fun fetchBalances(@Query("sort_by") sortBy: String?): NetResponse<List<WalletBalanceBean>>

    @GET("/res/wallet/memory/coin")
    suspend fun fetchMemoryCoin(
        @Query("oper_type") operType: String,
        @Query("withdraw_type") withdrawType: Int?,
    ): NetResponse<MemoryCoinBean>

    @GET("/res/pool/notice/abnormal")
    suspend fun fetchNotice(): NetResponse<WalletNotice>

    @GET("/res/wallet/balance/total")
    suspend fun fetchTotalLegal(): NetResponse<BalanceTotalLegal>
}
