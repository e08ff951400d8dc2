/*
 * Exposes a paged list of payment-setting comparisons for one selected coin, plus the full coin
 * list to choose from. Calling updateCurCoin changes the current coin, and compareListPager then
 * drops its old pager and builds a new one that fetches pages for that coin. The coin list is
 * filled once, asynchronously, when the view model is created.
 */
package com.dallavan.pool.modules.assets.detail.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.ApiResponsePagingSource
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.Page
import com.dallavan.pool.base.viaPageConfig
import com.dallavan.pool.base.network.ApiResponse
import com.dallavan.pool.model.wallet.PaymentSettingCompareBean
import com.dallavan.pool.utils.SystemDataUtil
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

class MultiAccountComparisonViewModel : BaseViewModel() {
    /**
     * Starts at BTC, so the pager loads BTC pages before any coin is chosen.
     */
    private val _curCoinFlow = MutableStateFlow("BTC")
    val curCoinFlow: StateFlow<String> = _curCoinFlow.asStateFlow()

    private val _coinListFlow = MutableStateFlow<List<String>>(emptyList())
    val coinListFlow: StateFlow<List<String>> = _coinListFlow.asStateFlow()

    @OptIn(ExperimentalCoroutinesApi::class)
    val compareListPager: Flow<PagingData<PaymentSettingCompareBean>> =
        _curCoinFlow.flatMapLatest { coin ->
            Pager(config = viaPageConfig) {
                // Each coin gets a new paging source, and every load sends the captured coin with
                // the page index and load size to the API.
                object : ApiResponsePagingSource<PaymentSettingCompareBean>() {
                    override suspend fun fetchPage(page: Int, loadSize: Int): ApiResponse<Page<PaymentSettingCompareBean>> {
                        return IPoolApi.API.fetchPaymentSettingCompare(coin, page, loadSize)
                    }
                }
            }.flow
        }

    init {
        viewModelScope.launch {
            _coinListFlow.value = SystemDataUtil.getAllCoins().orEmpty()
        }
    }

    fun updateCurCoin(coin: String) {
        _curCoinFlow.value = coin
    }
}
