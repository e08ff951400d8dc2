/*
 * Shows a paged list of exchange history records that can be filtered by coin and by money, with a
 * header showing the month of the top visible record. initDatas creates the shared lists and
 * adapter, then requests the first page together with the market list. Results come back through
 * the view model's historyResult flow, and onHistoryResult merges the page, rebuilds the filter
 * options and updates the header. The picker dialogs and load-more only change mCoin, mMoney or
 * mCurrentPage and then re-request without markets. initDatas has to run before any result is
 * handled, because the lists and adapter are lateinit.
 */
package com.dallavan.pool.modules.wallet.exchange

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingFragment
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.FragmentExchangeHistoryBinding
import com.dallavan.pool.main.Constants
import com.dallavan.pool.model.PageData
import com.dallavan.pool.modules.wallet.exchange.model.ExchangeHistoryItem
import com.dallavan.pool.modules.wallet.model.ExchangeMarketBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.utils.image.ImageUtils
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration

@Suppress("DEPRECATION")
class ExchangeHistoryFragment : BaseBindingFragment<FragmentExchangeHistoryBinding>(),
    View.OnClickListener {
    /**
     * Coin filter sent with each request; null means all coins, and the picker sets it to null
     * when the first entry is chosen.
     */
    private var mCoin: String? = null

    /**
     * Money filter, with the same null-means-all rule as mCoin.
     */
    private var mMoney: String? = null
    /**
     * Coin/money pairs from the last market list, used by the pickers to check that the chosen
     * pair exists.
     */
    private lateinit var mMarkets: MutableList<ExchangeMarketBean>
    private lateinit var mHistoryItems: MutableList<ExchangeHistoryItem>
    /**
     * Page last requested; load-more increments it before asking, and a failed load-more rolls it
     * back.
     */
    private var mCurrentPage = Constants.FIRST_PAGE
    private lateinit var mHistoryAdapter: ExchangeHistoryAdapter
    private val viewModel: ExchangeViewModel by viewModels()
    /**
     * Records whether the last request also asked for markets, which decides how a failure is
     * shown.
     */
    private var mRequestWithMarkets = false

    //币种
    private var mCoins: Array<String?>? = null
    /**
     * Picker options, each with the "all" label at index 0; they stay null until markets arrive,
     * so onClick ignores taps until then.
     */
    private var mMoneys: Array<String?>? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collectLatestLifecycleFlow(viewModel.historyResult) {
            onHistoryResult(it)
        }
    }

    /**
     * Page 1 replaces the list and later pages are appended; the empty view appears only for an
     * empty first page, so an empty page 3 still shows content.
     */
    private fun onHistoryResult(result: Result<Pair<PageData<ExchangeHistoryItem>, List<ExchangeMarketBean>?>>) {
        dismissProgressDialog()
        onSwipeRefreshComplete()
        binding.rvHistory.onLoadMoreComplete()
        result.onSuccess { (data, markets) ->
            if (markets != null) {
                displayMarkets(markets)
            }
            binding.rvHistory.setHasMoreData(data.has_next)
            if (mCurrentPage == 1) {
                mHistoryItems.clear()
            }
            data.data?.let { mHistoryItems.addAll(it) }
            mHistoryAdapter.refresh()
            if (mCurrentPage == 1) {
                if (mHistoryItems.isEmpty()) {
                    showEmpty()
                } else {
                    showContent()
                }
            } else {
                showContent()
            }
            displayTime()
        }.onFailure {
            // Initial load, retry and swipe refresh fall back to the network error view, while
            // load-more and filter changes keep the list and roll the page back so the same page
            // is asked for again.
            if (mRequestWithMarkets) {
                showNetError()
            } else {
                setSafePage()
            }
            toast(it.message)
        }
    }

    override fun onRetryLoadData() {
        showProgress()
        pageData
    }

    /**
     * Getter with a side effect: every read sends a request for the current page without markets.
     */
    private val history: Unit
        get() {
            mRequestWithMarkets = false
            viewModel.fetchHistory(mCoin, mMoney, mCurrentPage, Constants.PAGE_LIMIT, false)
        }
    /**
     * Like history, but every read also asks for the market list, so the filter options are
     * rebuilt.
     */
    private val pageData: Unit
        get() {
            mRequestWithMarkets = true
            viewModel.fetchHistory(mCoin, mMoney, mCurrentPage, Constants.PAGE_LIMIT, true)
        }

    /**
     * Starts again from the first page and reloads the markets.
     */
    override fun onSwipeRefresh() {
        mCurrentPage = Constants.FIRST_PAGE
        pageData
    }

    /**
     * Only decrements above 1, so a failed page 3 goes back to 2 and a failed page 1 stays at 1.
     */
    private fun setSafePage() {
        if (mCurrentPage > 1) {
            mCurrentPage--
        }
    }

    private fun displayCurrentCoin() {
        binding.txCoin.text =
            if (!TextUtils.isEmpty(mCoin)) mCoin else getString(R.string.common_all)
        ImageUtils.loadImageWithUrl(
            this,
            ResourceUtil.getCoinIconUrl(mCoin, 16),
            binding.imageCoin,
            R.drawable.ic_cc_default
        )
    }

    private fun displayCurrentMoney() {
        binding.txBusinessType.text =
            if (!TextUtils.isEmpty(mMoney)) mMoney else getString(R.string.exchange_money)
    }

    /**
     * Dedupes coins and moneys in first-seen order and then prepends the labels, so picker
     * position 0 always means no filter; markets (BTC,USDT),(ETH,USDT),(BTC,CNY) give coins [all,
     * BTC, ETH] and moneys [label, USDT, CNY]. An empty market list leaves both arrays empty.
     */
    private fun displayMarkets(markets: List<ExchangeMarketBean>) {
        val coins: MutableList<String?> = ArrayList()
        val moneys: MutableList<String?> = ArrayList()
        if (markets.isNotEmpty()) {
            for (bean in markets) {
                if (!coins.contains(bean.coin)) {
                    coins.add(bean.coin)
                }
                if (!moneys.contains(bean.money)) {
                    moneys.add(bean.money)
                }
            }
            coins.add(0, getString(R.string.common_all))
            moneys.add(0, getString(R.string.exchange_money))
        }
        mMarkets.clear()
        mMarkets.addAll(markets)
        mCoins = coins.toTypedArray()
        mMoneys = moneys.toTypedArray()
    }

    companion object {
        private const val TAG = "ExchangeHistoryFragment"

        /**
         * 创建自身的实例
         */
        fun newInstance(): ExchangeHistoryFragment {
            val bundle = Bundle()
            val fragment = ExchangeHistoryFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Vertical list with a 4dp divider drawn after each item and after the last one, but not
     * before the first.
     */
    override fun initViews() {
        val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.rvHistory.layoutManager = manager
        binding.rvHistory.addItemDecoration(
            LinearItemDecoration(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorDivider
                ), 4f.dp2px(), drawHead = false, drawFoot = true
            )
        )
        registerListener()
    }

    /**
     * The lists must exist before the adapter is built, since the adapter is given mHistoryItems,
     * which onHistoryResult later changes before calling refresh.
     */
    override fun initDatas() {
        //请求网络做处理
        displayCurrentCoin()
        displayCurrentMoney()
        mMarkets = ArrayList()
        mHistoryItems = ArrayList()
        mHistoryAdapter = ExchangeHistoryAdapter(requireContext(), mHistoryItems)
        binding.rvHistory.adapter = mHistoryAdapter
        // Load-more raises the page first, and a failure is undone through setSafePage.
        binding.rvHistory.setRecyclerViewListener {
            mCurrentPage++
            history
        }
        requestNetDatas()
    }

    private fun requestNetDatas() {
        showProgress()
        pageData
    }

    private fun registerListener() {
        binding.llCoinContainer.setOnClickListener(this)
        binding.txBusinessType.setOnClickListener(this)
        // Keeps the month header matching the first visible record, showing "this month" or a
        // yyyy-MM string; the position is checked against mHistoryItems before it is read.
        binding.rvHistory.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                try {
                    if (recyclerView.layoutManager is LinearLayoutManager) {
                        val manager = recyclerView.layoutManager as LinearLayoutManager
                        val firstPostion = manager.findFirstVisibleItemPosition()
                        if (firstPostion >= 0) {
                            if (firstPostion < mHistoryItems.size) {
                                val time = mHistoryItems[firstPostion].time
                                binding.txMonth.text =
                                    if (TimeUtil.isThisMonth(time)) getString(R.string.this_month) else TimeUtil.formatLong2Time(
                                        time,
                                        "yyyy-MM"
                                    )
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Only a first-page load sets the header from the newest record, and later pages leave it to
     * the scroll listener.
     */
    private fun displayTime() {
        if (mCurrentPage == 1) {
            if (mHistoryItems.isNotEmpty()) {
                val firstItem = mHistoryItems[0]
                val time = firstItem.time
                binding.txMonth.text =
                    if (TimeUtil.isThisMonth(time)) getString(R.string.this_month) else TimeUtil.formatLong2Time(
                        time,
                        "yyyy-MM"
                    )
            }
        }
    }

    /**
     * Both pickers ignore repeated fast taps and stay closed while their options are empty.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        val id = v.id
        if (id == R.id.ll_coin_container) {
            if (ClickUtils.isFastClick(v)) {
                return
            }
            if (mCoins.isNullOrEmpty()) {
                return
            }
            showCoinTypeWindow(v)
        } else if (id == R.id.tx_business_type) {
            if (ClickUtils.isFastClick(v)) {
                return
            }
            if (mMoneys.isNullOrEmpty()) {
                return
            }
            showExchangeTypeWindow(v)
        }
    }

    /**
     * Picking a coin clears the money filter when the pair is not in mMarkets; with money CNY and
     * only (ETH,USDT) listed, picking ETH resets money to null. The list is then reloaded from the
     * first page without markets.
     */
    private fun showCoinTypeWindow(v: View?) {
        val coin = if (!TextUtils.isEmpty(mCoin)) mCoin else getString(R.string.common_all)
        CommonMoreDialogFragment.newInstance(mCoins!!, coin ?: "")
            .setOnItemClickListener { position, _ ->
                mCoin = if (position == 0) null else mCoins!![position]
                if (!TextUtils.isEmpty(mCoin)) {
                    var exist = false
                    for (marketBean in mMarkets) {
                        if (mCoin == marketBean.coin && mMoney == marketBean.money) {
                            exist = true
                            break
                        }
                    }
                    if (!exist) {
                        mMoney = null
                    }
                }
                displayCurrentCoin()
                displayCurrentMoney()
                showProgressDialog(false)
                mCurrentPage = Constants.FIRST_PAGE
                history
            }.show(childFragmentManager)
    }

    /**
     * Mirrors showCoinTypeWindow: picking a money clears the coin filter when the pair is not
     * listed, then reloads from the first page.
     */
    private fun showExchangeTypeWindow(v: View?) {
        val money = if (!TextUtils.isEmpty(mMoney)) mMoney else getString(R.string.exchange_money)
        CommonMoreDialogFragment.newInstance(mMoneys!!, money ?: "")
            .setOnItemClickListener { position, _ ->
                mMoney = if (position == 0) null else mMoneys!![position]
                if (!TextUtils.isEmpty(mMoney)) {
                    var exist = false
                    for (exchangeMarketBean in mMarkets) {
                        if (mCoin == exchangeMarketBean.coin && mMoney == exchangeMarketBean.money) {
                            exist = true
                            break
                        }
                    }
                    if (!exist) {
                        mCoin = null
                    }
                }
                displayCurrentCoin()
                displayCurrentMoney()
                showProgressDialog(false)
                mCurrentPage = Constants.FIRST_PAGE
                history
            }.show(childFragmentManager)
    }
}
