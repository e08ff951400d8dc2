/*
 * Holds the coin picked for an exchange-setting comparison and pages comparison rows for it. Each
 * new value of the coin StateFlow makes compareListPager drop the old Pager and build one whose
 * paging source asks the pool API for that coin. The coin list is a separate read-only flow, and
 * Factory supplies both constructor arguments.
 */
package com.dallavan.pool.modules.assets.detail.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.Pager
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.ApiResponsePagingSource
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.Page
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.base.viaPageConfig
import com.dallavan.pool.model.wallet.ExchangeSettingCompareBean
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest

class AutoExchangeComparisonViewModel(
    initCoin: String,
    coinList: List<String>
) : BaseViewModel() {

    // Fall back to BTC when the requested coin is not in the list
    private val effectiveInitCoin = if (coinList.contains(initCoin)) initCoin else "BTC"

    private val _curCoinFlow = MutableStateFlow(effectiveInitCoin)
    val curCoinFlow = _curCoinFlow.asStateFlow()

    private val _coinListFlow = MutableStateFlow<List<String>>(coinList)
    val coinListFlow = _coinListFlow.asStateFlow()

    /**
     * Setting the coin that is already current emits nothing, because StateFlow skips equal
     * values, so the pager is not rebuilt. The coin is not checked against coinList.
     */
    fun updateCurCoin(coin: String) {
        _curCoinFlow.value = coin
    }

    /**
     * flatMapLatest cancels the paging flow of the previous coin, so pages for an old coin never
     * reach the collector after a switch.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val compareListPager = _curCoinFlow.flatMapLatest { curCoin ->
        Pager(config = viaPageConfig) {
            object :
                ApiResponsePagingSource<ExchangeSettingCompareBean>() {
                override suspend fun fetchPage(
                    page: Int,
                    loadSize: Int
                ): ApiResponse<Page<ExchangeSettingCompareBean>> {
                    return IPoolApi.API.fetchExchangeSettingCompare(curCoin, page, loadSize)
                }
            }
        }.flow
    }

    /**
     * Ignores modelClass and always builds this view model from the stored coin and list.
     */
    class Factory(private val initCoin: String, private val coinList: List<String>) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AutoExchangeComparisonViewModel(initCoin, coinList) as T
        }
    }
}
