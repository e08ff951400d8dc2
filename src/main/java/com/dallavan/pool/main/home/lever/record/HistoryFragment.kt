/*
 * Lists closed lever orders page by page. getHistory requests one page of Constants.PAGE_LIMIT_10
 * items from PoolApi.leverHistory for mCurrentPage and appends the result to mHistoryItems, which
 * the inner HistoryAdapter reads directly for its count and rows. Swipe refresh resets the page
 * counter and scrolling to the end increments it. A failed page other than the first rolls the
 * counter back, so the same page is requested again. The first page decides between the empty,
 * error and content states, while later pages only keep the content shown.
 */
package com.dallavan.pool.main.home.lever.record

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.main.Constants
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.tab.BaseTabViewBindingFragment
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.FragmentLeverHistoryBinding
import com.dallavan.pool.databinding.RecyclerViewLeverHistoryBinding
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.lever.order.HistoryItem
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.widget.glidesvg.ImageUtils
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import java.math.BigDecimal

class HistoryFragment : BaseTabViewBindingFragment<FragmentLeverHistoryBinding>() {

    /**
     * Holds the page that getHistory will request next. The first-page checks below compare it to
     * 1, and after a failed later page it is stepped back to the last page that loaded.
     */
    private var mCurrentPage = Constants.FIRST_PAGE
    private lateinit var mHistoryItems: MutableList<HistoryItem>
    private lateinit var mHistoryAdapter: HistoryAdapter

    override fun initViews() {

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.rvHistory.layoutManager = layoutManager
        val decoration = LinearItemDecoration(
            ContextCompat.getColor(requireContext(), R.color.color_f9f9f9),
            8.0f.dp2px().toInt(), false, true
        )
        binding.rvHistory.addItemDecoration(decoration)
    }

    override fun initDatas() {}

    override fun onRetryLoadData() {
        showProgress()
        getHistory()
    }

    override fun onSwipeRefresh() {
        mCurrentPage = Constants.FIRST_PAGE
        getHistory()
    }

    override fun requestData() {
        super.requestData()
        // The list and adapter are created here, not in initViews. getHistory and the adapter read
        // these lateinit fields, so loading before requestData runs throws
        // UninitializedPropertyAccessException.
        mHistoryItems = ArrayList()
        mHistoryAdapter = HistoryAdapter()
        binding.rvHistory.adapter = mHistoryAdapter
        binding.rvHistory.setRecyclerViewListener {
            // The end-of-list callback advances to the next page before requesting it, e.g. from 2
            // to 3; onError or a non-zero code undoes the increment.
            mCurrentPage++
            getHistory()
        }
    }

    override fun requestNetDatas() {
        showProgress()
        getHistory()
    }

    private fun getHistory() {
        HttpRequestManager.createApi(PoolApi::class.java)
            .leverHistory(mCurrentPage, Constants.PAGE_LIMIT_10)
            .compose(HttpRequestManager.createDefaultTransformer<HttpResult<PageData<HistoryItem>>>(this))
            .subscribe(object :
                HttpRequestManager.SimpleObserver<HttpResult<PageData<HistoryItem>>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    onSwipeRefreshComplete()
                    binding.rvHistory.onLoadMoreComplete()
                    // A failure on page 1 leaves nothing to show, so the error view is used. On a
                    // later page the loaded rows stay and the counter goes back, e.g. from 3 to 2,
                    // so the next scroll asks for page 3 again.
                    if (mCurrentPage == 1) {
                        showNetError()
                    } else {
                        mCurrentPage--
                        showContent()
                    }
                    toast(responseThrowable?.message)
                }

                override fun onSuccess(t: HttpResult<PageData<HistoryItem>>) {
                    onSwipeRefreshComplete()
                    binding.rvHistory.onLoadMoreComplete()
                    // Code 0 marks success; any other code is handled like a network error below.
                    if (t.code == 0) {
                        // Page 1 replaces the list, which is how swipe refresh drops stale rows;
                        // later pages append.
                        if (mCurrentPage == 1) {
                            mHistoryItems.clear()
                        }
                        val pageData = t.data
                        binding.rvHistory.setHasMoreData(pageData.has_next)
                        val items = pageData.data as MutableList<HistoryItem>
                        // addAll copies the page's elements into the shared list that the adapter
                        // reads.
                        mHistoryItems.addAll(items)
                        mHistoryAdapter.refresh()
                        // Only an empty first page shows the empty state; an empty later page
                        // still shows content.
                        if (mCurrentPage == 1) {
                            if (mHistoryItems.isEmpty()) {
                                showEmpty()
                                return
                            }
                        }
                        showContent()
                    } else {
                        if (mCurrentPage == 1) {
                            showNetError()
                        } else {
                            mCurrentPage--
                            showContent()
                        }
                        toast(t.message)
                    }
                }
            })
    }

    /**
     * The adapter keeps no list of its own: it reads the fragment's mHistoryItems, so every change
     * to that list needs refresh() before the RecyclerView shows it.
     */
    inner class HistoryAdapter : RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {

        private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)

        override fun getItemCount(): Int {
            return mHistoryItems.size
        }

        fun refresh() {
            // Rebinds every row, since appends and clears are not tracked by position.
            notifyDataSetChanged()
        }

        /**
         * Binds the order at this position in mHistoryItems. The coin icon URL is requested at
         * size 16 and falls back to ic_currency_default.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val historyItem = mHistoryItems[position]
            val coin = historyItem.coin
            val iconUrl = ResourceUtil.getCoinIconUrl(coin, 16)
            ImageUtils.loadImageWithUrl(
                this@HistoryFragment,
                iconUrl,
                holder.binding.imageCoinType,
                R.drawable.ic_currency_default
            )
            holder.binding.txCoin.text = coin
            holder.binding.txStartTime.text =
                TimeUtil.formatLong2Time(historyItem.create_time, "yyyy/MM/dd HH:mm:ss")
            holder.binding.txEndTime.text =
                TimeUtil.formatLong2Time(historyItem.close_time, "yyyy/MM/dd HH:mm:ss")
            holder.binding.txLeverAmount.text = historyItem.hedge_amount
            holder.binding.txLeverPriceTitle.text =
                getString(R.string.lever_open_price, historyItem.money)
            // With scale 2 and RoundingMode.DOWN, 123.456 becomes 123.45 rather than 123.46.
            holder.binding.txLeverPrice.text =
                BigDecimalUtil.formatScale(historyItem.trading_price, 2, java.math.RoundingMode.DOWN)
            holder.binding.txTotalInterest.text = historyItem.interest_amount
            val txType = holder.binding.txLeverType
            // closed and finished share one label and liquidated has its own; any other status
            // leaves the label empty.
            when (historyItem.status) {
                "closed", "finished" -> {
                    txType.setTextColor(
                        ContextCompat.getColor(
                            txType.context,
                            R.color.lever_open_green
                        )
                    )
                    txType.text = getString(R.string.my_order_state_finished2)
                }
                "liquidated" -> {
                    txType.setTextColor(
                        ContextCompat.getColor(
                            txType.context,
                            R.color.lever_open_green
                        )
                    )
                    txType.text = getString(R.string.my_order_state_liquidated2)
                }
                else -> {
                    txType.setTextColor(
                        ContextCompat.getColor(
                            txType.context,
                            R.color.lever_open_green
                        )
                    )
                    txType.text = ""
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Inflates with attachToRoot false so the RecyclerView attaches the row itself, then
            // getBinding wraps the inflated view in its binding class.
            val itemView = mLayoutInflater.inflate(R.layout.recycler_view_lever_history, parent, false)
            val binding = itemView.getBinding(RecyclerViewLeverHistoryBinding::class.java)
            return ViewHolder(binding)
        }

        inner class ViewHolder(val binding: RecyclerViewLeverHistoryBinding) :
            RecyclerView.ViewHolder(binding.root)
    }

    companion object {

        fun newInstance(): HistoryFragment {
            return HistoryFragment()
        }
    }
}
