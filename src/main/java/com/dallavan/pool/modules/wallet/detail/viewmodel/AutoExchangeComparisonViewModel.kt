/*
 * Holds the selected coin and the coin list for an exchange-setting comparison screen, and turns
 * the selected coin into a paged comparison list. Calling updateCurCoin emits a new value on the
 * coin state flow. flatMapLatest then drops the pager for the previous coin and builds a new one,
 * whose paging source comes from the repository for that coin. The Factory passes the initial coin
 * and the list into the constructor.
 */
package com.dallavan.pool.modules.wallet.detail.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.Pager
import androidx.paging.PagingData
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.viaPageConfig
import com.dallavan.pool.modules.wallet.detail.MultiAccountSettingRepository
import com.dallavan.pool.modules.wallet.detail.model.ExchangeSettingCompareBean
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest

@OptIn(ExperimentalCoroutinesApi::class)
class AutoExchangeComparisonViewModel(initCoin: String, coinList: List<String>) : BaseViewModel() {

    private val repository: MultiAccountSettingRepository by lazy {
        MultiAccountSettingRepository.get()
    }

    // Falls back to BTC when the requested coin is not in the list
    private val effectiveInitCoin = if (coinList.contains(initCoin)) {
        initCoin
    } else {
        "BTC"
    }

    /**
     * The initial value went through the fallback check, but updateCurCoin stores any string it is
     * given without checking it against coinList.
     */
    private val _curCoinFlow = MutableStateFlow(effectiveInitCoin)
    val curCoinFlow = _curCoinFlow.asStateFlow()

    private val _coinListFlow = MutableStateFlow(coinList)
    val coinListFlow = _coinListFlow.asStateFlow()


    fun updateCurCoin(coin: String) {
        _curCoinFlow.value = coin
    }

    /**
     * Each coin emission creates a fresh Pager. Its pagingSourceFactory is called again on every
     * invalidation and keeps using the coin captured for that pager.
     */
    val compareListPager: Flow<PagingData<ExchangeSettingCompareBean>> = _curCoinFlow
        .flatMapLatest { coin ->
            Pager(
                config = viaPageConfig,
                pagingSourceFactory = {
                    repository.exchangeSettingComparePagingSource(coin)
                }
            ).flow
        }

    class Factory(
        private val initCoin: String,
        private val coinList: List<String>
    ) : ViewModelProvider.Factory {
        /**
         * The cast is unchecked because create ignores modelClass and always builds this view
         * model.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AutoExchangeComparisonViewModel(initCoin, coinList) as T
        }
    }

}
