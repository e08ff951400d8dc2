/*
 * Exposes the wallet exchange endpoints of ExchangeApi as suspend functions, each passing its
 * request through apiCall and returning what apiCall yields. The class is a Hilt singleton, and
 * code outside injection reaches the same instance through the Provider entry point via get(). It
 * keeps no state between calls, so they can be made in any order.
 */
package com.dallavan.pool.modules.wallet.exchange

import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.model.PageData
import com.dallavan.pool.modules.wallet.exchange.model.ExchangeExistBean
import com.dallavan.pool.modules.wallet.exchange.model.ExchangeHistoryItem
import com.dallavan.pool.modules.wallet.exchange.model.ManualExchangeBody
import com.dallavan.pool.modules.wallet.model.ExchangeMarketBean
import com.dallavan.pool.modules.wallet.model.ExchangeSettingBean
import com.dallavan.pool.modules.wallet.model.SwitchAutoExchangeBody
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ExchangeRepository @Inject constructor(private val api: ExchangeApi) {
    /**
     * Lets code that is not injected pull this singleton from the application's
     * SingletonComponent.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Provider {
        fun exchangeRepository(): ExchangeRepository
    }

    suspend fun fetchExchangeMarket(): List<ExchangeMarketBean>? {
        return apiCall { api.fetchExchangeMarket() }
    }

    suspend fun fetchExchangeSetting(): List<ExchangeSettingBean>? {
        return apiCall { api.fetchExchangeSetting() }
    }

    suspend fun fetchHistory(
        coin: String?, money: String?, page: Int, limit: Int
    ): PageData<ExchangeHistoryItem> {
        return apiCall { api.fetchHistory(coin, money, page, limit) }
    }

    /**
     * Reduces the response to its exist flag for the given coin.
     */
    suspend fun hasExistOrder(coin: String?): Boolean {
        val map: ExchangeExistBean = apiCall { api.checkExistOrder(coin) }
        return map.exist
    }

    /**
     * Any value apiCall returns here is discarded, so callers get Unit.
     */
    suspend fun submitExchange(body: ManualExchangeBody) {
        apiCall { api.submitExchange(body) }
    }

    suspend fun switchAutoExchange(body: SwitchAutoExchangeBody) {
        apiCall { api.switchAutoExchange(body) }
    }

    companion object {
        /**
         * Resolves the entry point from the application context, so every call returns the shared
         * singleton rather than a new instance.
         */
        fun get(): ExchangeRepository {
            return EntryPointAccessors.fromApplication(
                AppModule.provideContext(), Provider::class.java
            ).exchangeRepository()
        }
    }
}
