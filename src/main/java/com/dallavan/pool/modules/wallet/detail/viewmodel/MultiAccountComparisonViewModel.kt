/*
 * Keeps the selected coin in a state flow, starting at BTC, and maps each selection to a paged
 * comparison stream from the repository; the coin list is loaded once when the view model is
 * created.
 */
package com.dallavan.pool.modules.wallet.detail.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.viaPageConfig
import com.dallavan.pool.modules.wallet.detail.MultiAccountSettingRepository
import com.dallavan.pool.utils.SystemDataUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

/**
 * View model for comparing payment settings between accounts
 */
class MultiAccountComparisonViewModel : BaseViewModel() {

    private val repository by lazy { MultiAccountSettingRepository.get() }

    private val _curCoinFlow = MutableStateFlow("BTC")
    val curCoinFlow = _curCoinFlow.asStateFlow()

    private val _coinListFlow = MutableStateFlow<List<String>>(emptyList())
    val coinListFlow = _coinListFlow.asStateFlow()

    /**
     * Each new coin builds a fresh Pager, so paging restarts from the first page and flatMapLatest
     * cancels the previous coin's stream.
     */
    val compareListPager = _curCoinFlow.flatMapLatest { coin ->
        Pager(
            config = viaPageConfig,
            pagingSourceFactory = { repository.paymentSettingComparePagingSource(coin) }
        ).flow
    }

    init {
        viewModelScope.launch {
            val coins = SystemDataUtil.getAllCoins()
            // A null result becomes an empty list, so collectors never see null.
            _coinListFlow.value = coins ?: emptyList()
        }
    }

    fun updateCurCoin(coin: String) {
        // Setting the coin already selected emits nothing, because a state flow skips equal
        // values, so the pager is not rebuilt.
        _curCoinFlow.value = coin
    }

}
