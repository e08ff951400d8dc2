/*
 * Wraps MultiAccountSettingApi for the multi-currency payment and exchange settings. List
 * endpoints come back as NetPagingSource objects whose fetchPage forwards the requested page and
 * loadSize, while single fetch and sync requests go through apiCall. The repository is a Hilt
 * singleton, and code that cannot use injection reaches the same instance through the Provider
 * entry point via get(). Payment history pages are the only responses that are reshaped: each DTO
 * is mapped to a PaymentSettingHistoryBean before the page is handed on.
 */
package com.dallavan.pool.modules.wallet.detail

import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.network.NetPagingSource
import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.core.network.Page
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.modules.wallet.detail.model.ExchangeSettingCompareBean
import com.dallavan.pool.modules.wallet.detail.model.ExchangeSettingSyncBody
import com.dallavan.pool.modules.wallet.detail.model.PaymentSettingCompareBean
import com.dallavan.pool.modules.wallet.detail.model.PaymentSettingHistoryBean
import com.dallavan.pool.modules.wallet.detail.model.PaymentSettingSyncBody
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MultiAccountSettingRepository @Inject constructor(
    private val api: MultiAccountSettingApi,
) {
    /**
     * Hilt entry point that lets get() fetch the singleton repository from the application
     * component without constructor injection.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface Provider {
        fun multiAccountSettingRepository(): MultiAccountSettingRepository
    }

    companion object {
        /**
         * Looks the repository up through the application context from AppModule.provideContext(),
         * returning the same singleton that injected callers receive.
         */
        fun get(): MultiAccountSettingRepository {
            return EntryPointAccessors
                .fromApplication(AppModule.provideContext(), Provider::class.java)
                .multiAccountSettingRepository()
        }
    }

    // 多币种设置管理
    fun paymentSettingComparePagingSource(coin: String): NetPagingSource<PaymentSettingCompareBean> {
        return object : NetPagingSource<PaymentSettingCompareBean>() {
            /**
             * Passes the paging source's page number and load size straight to the API and returns
             * the response unchanged.
             */
            override suspend fun fetchPage(page: Int, loadSize: Int) =
                api.fetchPaymentSettingCompare(coin, page, loadSize)
        }
    }

    // 多币种方案 - 收款设置
    suspend fun fetchPaymentSettingSync(coin: String) = apiCall {
        api.fetchPaymentSettingSync(coin)
    }

    /**
     * Runs the sync through apiCall but discards its result, so callers get Unit.
     */
    suspend fun syncPaymentSetting(body: PaymentSettingSyncBody) {
        apiCall {
            api.syncPaymentSetting(body)
        }
    }

    fun paymentSettingHistoryPagingSource(
        coin: String?,
        startTime: Long?,
        endTime: Long?
    ): NetPagingSource<PaymentSettingHistoryBean> {
        return object : NetPagingSource<PaymentSettingHistoryBean>() {
            override suspend fun fetchPage(page: Int, loadSize: Int): NetResponse<Page<PaymentSettingHistoryBean>> {
                val response = api.fetchPaymentSettingHistory(coin, page, loadSize, startTime, endTime)
                // Keeps the server's code and message, leaves data null when the response has
                // none, and copies the page counters while mapping each history DTO to a bean with
                // toBean.
                return NetResponse(response.code, response.message, response.data?.let { page ->
                    Page(page.count, page.currPage, page.hasNext, page.totalPage, page.total, page.data.map { it.toBean() })
                })
            }
        }
    }


    // 多币种方案 - 混币设置

    fun exchangeSettingComparePagingSource(coin: String): NetPagingSource<ExchangeSettingCompareBean> {
        return object : NetPagingSource<ExchangeSettingCompareBean>() {
            override suspend fun fetchPage(page: Int, loadSize: Int) =
                api.fetchExchangeSettingCompare(coin, page, loadSize)
        }
    }

    /**
     * Sends coin, money and autoExchange to the API and returns the apiCall result to the caller.
     */
    suspend fun fetchExchangeSettingSync(coin: String,
                                         money: String,
                                         autoExchange: Boolean) = apiCall {
        api.fetchExchangeSettingSync(coin, money, autoExchange)
    }

    suspend fun syncExchangeSetting(body: ExchangeSettingSyncBody) {
        apiCall {
            api.syncExchangeSetting(body)
        }
    }
}
