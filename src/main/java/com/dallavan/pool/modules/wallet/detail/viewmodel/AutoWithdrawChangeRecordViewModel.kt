/*
 * Keeps the coin, start-time and end-time filters for the payment-setting change history and turns
 * them into a paged list. The three filter StateFlows are combined, and each new combination
 * builds a fresh Pager whose source comes from the repository with those values. initCoinData
 * fills the coin picker list and sets the first coin filter, which starts a new page load. The
 * default-time helpers return seconds, which callers can pass to updateStartTime and
 * updateEndTime.
 */
package com.dallavan.pool.modules.wallet.detail.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import com.dallavan.pool.base.BaseViewModel
import com.dallavan.pool.base.viaPageConfig
import com.dallavan.pool.modules.wallet.detail.MultiAccountSettingRepository
import com.dallavan.pool.modules.wallet.detail.model.PaymentSettingHistoryBean
import com.dallavan.pool.utils.SystemDataUtil
import java.util.ArrayList
import java.util.Calendar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

class AutoWithdrawChangeRecordViewModel : BaseViewModel() {

    private val repository by lazy {
        MultiAccountSettingRepository.get()
    }

    //region 记录筛选状态
    // 币种筛选
    private val _coinFilter = MutableStateFlow<String?>(null)
    val coinFilter = _coinFilter.asStateFlow()

    // 币种列表
    private val _coinList = MutableStateFlow<List<String>>(emptyList())
    val coinList = _coinList.asStateFlow()

    // 开始时间
    private val _startTimeFlow = MutableStateFlow<Long?>(null)
    val startTimeFlow = _startTimeFlow.asStateFlow()

    // 结束时间
    private val _endTimeFlow = MutableStateFlow<Long?>(null)
    val endTimeFlow = _endTimeFlow.asStateFlow()

    /**
     * All three StateFlows start with a value, so this emits (null, null, null) at once and again
     * whenever any filter changes; setting a filter to its current value does not emit.
     */
    private val filterParams = combine(
        _coinFilter,
        _startTimeFlow,
        _endTimeFlow
    ) { coin, start, end -> Triple(coin, start, end) }

    // 使用 transformLatest：每次筛选变了，就生成一个新的 PagingData 流
    val historyListPager: Flow<PagingData<PaymentSettingHistoryBean>> =
        filterParams.transformLatest { (coin, start, end) ->
            val flow = Pager(
                config = viaPageConfig,
                initialKey = null
            ) {
                // This factory runs again each time the paging source is invalidated, such as on
                // refresh, and reuses the captured filter values.
                repository.paymentSettingHistoryPagingSource(coin, start, end)
            }.flow
            emitAll(flow)
        }

    //endregion

    fun initCoinData(initialCoin: String, allCoinText: String) {
        viewModelScope.launch {
            // A null coin list becomes empty, leaving only the all-coins label in the picker.
            val coins = SystemDataUtil.getAllCoins() ?: emptyList()
            val listWithAll = ArrayList<String>().apply {
                add(allCoinText)
                addAll(coins)
            }
            _coinList.value = listWithAll
            // Changing the filter makes filterParams emit, which rebuilds the pager.
            _coinFilter.value = initialCoin
        }
    }

    fun updateCoinFilter(coin: String?) {
        _coinFilter.value = coin
    }

    fun updateStartTime(date: Long) {
        _startTimeFlow.value = date
    }

    fun updateEndTime(date: Long) {
        _endTimeFlow.value = date
    }

    // 获取当前时间（秒）
    fun getDefaultEndTimeSec(): Long {
        // Integer division drops the milliseconds, so 1700000000999 ms becomes 1700000000 s.
        return System.currentTimeMillis() / 1000
    }

    // 获取半年前的时间（秒），且不早于 2026年1月27日 00:00:00
    fun getDefaultStartTimeSec(): Long {
        val calendarSixMonthsAgo = Calendar.getInstance()
        // Calendar clamps the day of month, so going back six months from August 31 gives the last
        // day of February.
        calendarSixMonthsAgo.add(Calendar.MONTH, -6)
        val sixMonthsAgoSec = calendarSixMonthsAgo.timeInMillis / 1000

        val calendarMin = Calendar.getInstance()
        calendarMin.set(2026, Calendar.JANUARY, 27, 0, 0, 0)
        // The six-field set leaves the millisecond value from getInstance in place, so it is
        // zeroed here to land exactly on the second.
        calendarMin.set(Calendar.MILLISECOND, 0)
        val minAllowedSec = calendarMin.timeInMillis / 1000

        // Returns the later of the two, so the default start is never before the fixed floor.
        return maxOf(sixMonthsAgoSec, minAllowedSec)
    }
}
