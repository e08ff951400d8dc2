/*
 * Runs each WalletHomeApi call through apiCall, so callers get plain models instead of NetResponse
 * wrappers. It also exposes the same singleton to code outside injection through a Hilt entry
 * point. get() reads the application context from AppModule, so the Hilt graph must already exist
 * before it is called.
 */
package com.dallavan.pool.modules.wallet

import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.modules.wallet.model.BalanceTotalLegal
import com.dallavan.pool.modules.wallet.model.MemoryCoinBean
import com.dallavan.pool.modules.wallet.model.WalletBalanceBean
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WalletHomeRepository @Inject constructor(private val api: WalletHomeApi) {
    suspend fun fetchBalances(sortBy: String?): List<WalletBalanceBean> =
        apiCall { api.fetchBalances(sortBy) }

    /**
     * withdrawType defaults to null, which drops withdraw_type from the request.
     */
    suspend fun fetchMemoryCoin(operType: String, withdrawType: Int? = null): MemoryCoinBean =
        apiCall { api.fetchMemoryCoin(operType, withdrawType) }

    /**
     * Only the notice text is returned; the rest of WalletNotice is discarded.
     */
    suspend fun fetchNotice(): String = apiCall { api.fetchNotice() }.notice

    suspend fun fetchTotalLegal(): BalanceTotalLegal = apiCall { api.fetchTotalLegal() }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Provider {
        fun walletHomeRepository(): WalletHomeRepository
    }

    companion object {
        fun get(): WalletHomeRepository {
            val provider =
                EntryPointAccessors.fromApplication(AppModule.provideContext(), Provider::class.java)
            return provider.walletHomeRepository()
        }
    }
}
