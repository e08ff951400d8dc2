/*
 * Holds the filter state and paged data for one record list, chosen by recordType. The coin and
 * second-filter LiveData are read by the pager factories each time a paging source is built. Each
 * filter update sets isRefreshing to true, and the repository's paging sources call back to set it
 * false. Second-filter options are fetched once, cached in loanOptions, and mapped between display
 * names and per-type field values.
 */
package com.dallavan.pool.modules.home.pledge.record

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.paging.Pager
import com.dallavan.pool.R
import com.dallavan.pool.base.viaPageConfig
import com.dallavan.pool.base.extensions.getString
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.modules.home.pledge.LoanRepository
import com.dallavan.pool.modules.home.pledge.model.FinishOrderBean
import com.dallavan.pool.modules.home.pledge.model.LoanPositionEntrustBean
import com.dallavan.pool.modules.home.pledge.model.PledgeHistoryItem
import com.dallavan.pool.modules.home.pledge.util.LoanConfigUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PledgeRecordViewModel(
    val recordType: String,
    repositoryProvider: () -> LoanRepository = { LoanRepository.get() },
) : ViewModel() {
    // The provider runs only on first access, so no repository is obtained until a method needs
    // one.
    private val repository by lazy(repositoryProvider)
    // A null or empty value means no coin filter; coinDescribe then shows the all-currencies
    // label.
    private val _coinFilter = MutableLiveData<String>(null)
    val coinFilter: LiveData<String>
        get() = _coinFilter

    private val _secondFilter = MutableLiveData<String>(null)
    val secondFilter: LiveData<String>
        get() = _secondFilter

    // Starts true; it is set true on each filter change or refresh and set false by the paging
    // sources' callback.
    private val _isRefreshing = MutableLiveData(true)

    val isRefreshing: LiveData<Boolean>
        get() = _isRefreshing

    fun coinDescribe(): String {
        val coin = _coinFilter.value
        if (null == coin || coin.isEmpty()) {
            return getString(R.string.all_currencies)
        }
        return coin
    }

    // DEBT_SETTLED lists borrow coins and every other type lists pledge coins. Config coins [BTC,
    // ETH] become [all-currencies label, BTC, ETH], while an empty config returns an empty list
    // with no label.
    suspend fun coinsDescribes(): List<String> {
        val coins: MutableList<String>
        if (RecordTypeDef.DEBT_SETTLED == recordType) {
            coins = LoanConfigUtil.getBorrowCoins().toMutableList()
        } else {
            coins = LoanConfigUtil.getPledgeCoins().toMutableList()
        }
        if (coins.isEmpty()) {
            return emptyList()
        }
        coins.add(0, getString(R.string.all_currencies))
        return coins
    }

    // Selects this type's list inside the options map; an unknown recordType gives "", and
    // loanOptionsByRecordType then returns null.
    private val optionsKey: String = when (recordType) {
        RecordTypeDef.PLEDGE_HISTORY -> "pledge_business"
        RecordTypeDef.DELEGATE_TRANSACTION -> "coin_repayment_type"
        RecordTypeDef.DEBT_SETTLED -> "finish_order_status"
        else -> ""
    }
    private var loanOptions: Map<String, List<Map<String, String>>>? = null

    // Returns the cached entry once loaded; otherwise it fetches the whole map on Main and caches
    // it. A failure shows a toast, returns null and leaves the cache empty, so the next call
    // retries.
    private suspend fun loanOptionsByRecordType(): List<Map<String, String>>? {
        if (0 == optionsKey.length) {
            return null
        }
        val options = loanOptions
        if (null != options) {
            return options[optionsKey]
        }
        return withContext(Dispatchers.Main) {
            try {
                val options = repository.fetchRecordOptions()
                this@PledgeRecordViewModel.loanOptions = options
                return@withContext options[optionsKey]
            } catch (t: Throwable) {
                toast(t.message)
            }
            return@withContext null
        }
    }

    suspend fun loanOptionsDescribesByRecordType(): List<String>? {
        val options: List<Map<String, String>>? = loanOptionsByRecordType()
        // Options without a "name" entry appear as empty strings so list positions stay aligned
        // with the options.
        val secondFilters = options?.map { it["name"] ?: "" }?.toMutableList()
        if (secondFilters.isNullOrEmpty()) {
            return null
        }
        secondFilters.add(
            0,
            if (recordType== RecordTypeDef.DEBT_SETTLED)
                getString(R.string.record_all_status)
            else
                getString(R.string.record_all_type),
        )
        return secondFilters
    }

    // Reads only the cache and never fetches, so it returns the "all" label until options have
    // been loaded.
    fun secondFilterDescribe(): String {
        val key = when (recordType) {
            RecordTypeDef.PLEDGE_HISTORY -> "business"
            RecordTypeDef.DELEGATE_TRANSACTION -> "repayment_type"
            RecordTypeDef.DEBT_SETTLED -> "status"
            else -> ""
        }
        val value = _secondFilter.value

        // The first option whose type-specific field equals the stored filter value supplies the
        // shown name.
        val describe = loanOptions?.get(optionsKey)?.find { it[key] == value }?.get("name") ?: ""

        if (describe.isEmpty()) {
            return if (recordType == RecordTypeDef.DEBT_SETTLED)
                getString(R.string.record_all_status)
            else
                getString(R.string.record_all_type)
        } else {
            return describe
        }
    }

    // The factory reads the current filters each time it builds a source, so a filter change takes
    // effect only when a new source is created.
    val finishOrderPager: Pager<Int, FinishOrderBean.OrderItem> by lazy {
        Pager(
            config = viaPageConfig,
            pagingSourceFactory = {
                repository.finishedOrdersPagingSource(
                    _coinFilter.value,
                    _secondFilter.value
                ) { _isRefreshing.value = false }
            },
        )
    }
    val delegateTransactionPager: Pager<Int, LoanPositionEntrustBean.LoanPositionEntrustItem> by lazy {
        Pager(
            config = viaPageConfig,
            pagingSourceFactory = {
                repository.entrustRecordsPagingSource(_coinFilter.value, _secondFilter.value) {
                    _isRefreshing.value = false
                }
            },
        )
    }
    val pledgeHistoryPager: Pager<Int, PledgeHistoryItem> by lazy {
        Pager(
            config = viaPageConfig,
            pagingSourceFactory = {
                repository.pledgeHistoryPagingSource(
                    _coinFilter.value,
                    _secondFilter.value
                ) { _isRefreshing.value = false }
            },
        )
    }

    // Only raises the refreshing flag; observers of isRefreshing must start the reload.
    fun onRefresh(type: String) {
        _isRefreshing.value = true
    }

    fun updateCoinFilter(coin: String) {
        _coinFilter.value = coin
        _isRefreshing.value = true
    }

    suspend fun updateSecondFilter(filter: String) {
        val key = when (recordType) {
            RecordTypeDef.PLEDGE_HISTORY -> "business"
            RecordTypeDef.DELEGATE_TRANSACTION -> "repayment_type"
            RecordTypeDef.DEBT_SETTLED -> "status"
            else -> ""
        }
        // Maps a display name back to its field value, for example a name matching an option with
        // status "liquidated" stores "liquidated". A name matching no option, such as the "all"
        // label, stores null and clears the filter.
        _secondFilter.value = loanOptionsByRecordType()?.find { it["name"] == filter }?.get(key)
        _isRefreshing.value = true
    }

    val json = """
        {
          "order_id": 1, 
          "coin": "USDT", 
          "create_time": 1755878302, 
          "update_time": 1755878302, 
          "borrow_amount": "1.12345678", 
          "interest_amount": "0.12345678", 
          "status": "liquidated", 
          "status_name": "已强平"
        }
    """.trimIndent()

    companion object {
        private const val TAG = "PledgeRecordViewModel"
    }
}
