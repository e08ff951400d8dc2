/*
 * Feeds a paged list of auto-withdraw setting change records, filtered by a coin and a start and
 * end time held in three state flows. Screens set the filters through initCoinData and the update
 * methods. The three flows are combined, and each new combination builds a fresh Pager whose
 * paging source asks IPoolApi for that coin and time range. The coin choices are loaded once, with
 * the caller's "all" label placed first, and two computed properties supply default range bounds
 * in seconds.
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
import com.dallavan.pool.model.wallet.PaymentSettingHistoryBean
import com.dallavan.pool.utils.SystemDataUtil
import java.util.Calendar
import kotlin.math.max
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
class AutoWithdrawChangeRecordViewModel : BaseViewModel() {

    // 当前筛选的币种
    private val _coinFilter = MutableStateFlow<String?>(null)
    /**
     * null means no coin filter has been chosen yet, and it is passed unchanged into the history
     * request.
     */
    val coinFilter: StateFlow<String?> = _coinFilter.asStateFlow()

    // 可用币种列表
    private val _coinList = MutableStateFlow<List<String>>(emptyList())
    /**
     * Empty until initCoinData finishes, after which index 0 always holds the caller's "all"
     * label.
     */
    val coinList: StateFlow<List<String>> = _coinList.asStateFlow()

    private val _startTimeFlow = MutableStateFlow<Long?>(null) // 选中的开始时间戳
    /**
     * Stays null until updateStartTime is called, and null is sent to the request as it is.
     */
    val startTimeFlow: StateFlow<Long?> = _startTimeFlow.asStateFlow()

    private val _endTimeFlow = MutableStateFlow<Long?>(null)// 选中的结束时间戳
    val endTimeFlow: StateFlow<Long?> = _endTimeFlow.asStateFlow()

    // 初始化币种列表（全部 + 实际币种）
    fun initCoinData(initialCoin: String, allCoinText: String) {
        // Builds the list with allCoinText first and then whatever SystemDataUtil returns. For
        // example, coins ["BTC","LTC"] give [allCoinText, "BTC", "LTC"], and a null result leaves
        // only [allCoinText]. The coin filter is set after the list, and that change also starts a
        // new pager.
        viewModelScope.launch {
            val coins = SystemDataUtil.getAllCoins() ?: emptyList()
            val fullList = mutableListOf<String>()
            fullList.add(allCoinText)
            fullList.addAll(coins)
            _coinList.value = fullList

            // 直接设置为传入的初始值
            _coinFilter.value = initialCoin //传入的币种值（比如 "RUP"）
        }
    }

    // 更新币种筛选条件
    fun updateCoinFilter(coin: String?) {
        _coinFilter.value = coin
    }

    // 更新结束时间
    fun updateEndTime(date: Long) {
        _endTimeFlow.value = date
    }

    // 更新开始时间
    fun updateStartTime(date: Long) {
        _startTimeFlow.value = date
    }

    /**
     * All three sources are StateFlows with initial values, so combine emits (null, null, null) at
     * once and then a new Triple whenever any one of them changes. A StateFlow drops a value equal
     * to its current one, so setting the same coin again does not reload.
     */
    private val filterParams = combine(_coinFilter, _startTimeFlow, _endTimeFlow) { coin, startTime, endTime ->
        Triple(coin, startTime, endTime)
    }

    /**
     * flatMapLatest cancels the previous pager's flow on each new Triple, so an old filter stops
     * loading and paging restarts from the first page of the new query.
     */
    val historyListPager: Flow<PagingData<PaymentSettingHistoryBean>> = filterParams.flatMapLatest { (coin, startTime, endTime) ->
        Pager(viaPageConfig) {
            object : ApiResponsePagingSource<PaymentSettingHistoryBean>() {
                /**
                 * coin, startTime and endTime are captured from one emission, so every page of
                 * this pager uses the same filter.
                 */
                override suspend fun fetchPage(page: Int, pageSize: Int): ApiResponse<Page<PaymentSettingHistoryBean>> {
                    return IPoolApi.getAPI().getPaymentSettingHistory(coin, page, pageSize, startTime, endTime)
                }
            }
        }.flow
    }

    /**
     * 获取默认结束时间（当前时间，单位：秒）
     */
    val defaultEndTimeSec: Long
        get() = System.currentTimeMillis() / 1000

    /**
     * 获取默认开始时间（当前时间往前推6个月，单位：秒）
     * 但不早于 2026-01-27 00:00:00
     */
    val defaultStartTimeSec: Long
        get() {
            // 1. 计算6个月前的时间（毫秒）
            val sixMonthsAgo = Calendar.getInstance().apply { add(Calendar.MONTH, -6) }.timeInMillis

            // 2. 设置目标时间：2026年1月27日 00:00:00（毫秒）
            val targetTime = Calendar.getInstance().apply {
                set(2026, 0, 27, 0, 0, 0) // 月份从0开始，1月对应0
                set(Calendar.MILLISECOND, 0)
            }.timeInMillis

            // 3. 取两个时间中更晚的一个，再转换为秒
            return max(sixMonthsAgo, targetTime) / 1000
        }

}
