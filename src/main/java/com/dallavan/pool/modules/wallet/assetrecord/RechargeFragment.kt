/*
 * Shows a paged list of deposit records for one coin, with month headers and a month label at the
 * top that follows scrolling. initDatas creates the shared row list and adapter and asks the view
 * model for page 1. Results come back through the recordsResult flow collected in onViewCreated,
 * and onRecordsResult merges them into mRecordBeans, which RecordAdapter reads directly.
 * mCurrentPage goes up on load-more and is reset to 1 by swipe refresh, retry and a coin change,
 * so a page-1 result replaces the list while later pages append.
 */
package com.dallavan.pool.modules.wallet.assetrecord

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingFragment
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.FragmentRechargeWithdrawRecordBinding
import com.dallavan.pool.databinding.ItemRechargeWithdrawRecordsBinding
import com.dallavan.pool.modules.wallet.assetrecord.model.RecordsBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.utils.image.ImageUtils
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import kotlinx.coroutines.launch

class RechargeFragment : BaseBindingFragment<FragmentRechargeWithdrawRecordBinding>(), View.OnClickListener {
    /**
     * Sent as the business key with each fetch and passed to the detail screen when a row is
     * tapped.
     */
    private val mApiBusiness = "deposit"

    private val viewModel: AssetRecordViewModel by viewModels()
    /**
     * One-based page index: page 1 replaces mRecordBeans, and higher pages append to it.
     */
    private var mCurrentPage = 1
    private var mCurrentCoin: String? = null
    private lateinit var mRecordAdapter: RecordAdapter
    /**
     * The adapter reads this list directly, so each change to it must be followed by
     * mRecordAdapter.refresh().
     */
    private lateinit var mRecordBeans: MutableList<RecordsBean.DataBean>


    override fun dealArguments() {
        super.dealArguments()
        mCurrentCoin = arguments?.getString(COIN)
    }

    /**
     * mCurrentCoin is null if the fragment was built without the coin argument; the icon URL is
     * requested at size 16.
     */
    private fun displayCoinType() {
        binding.txCoin.text = mCurrentCoin
        ImageUtils.loadImageWithUrl(
            this,
            ResourceUtil.getCoinIconUrl(mCurrentCoin, 16),
            binding.imageCoin,
            R.drawable.ic_coin_default
        )
    }

    /**
     * Runs only for the first page, setting the top label from row 0 before any scrolling happens;
     * later pages leave the label to the scroll listener.
     */
    private fun displayTime() {
        if (mCurrentPage == 1) {
            if (mRecordBeans.isNotEmpty()) {
                val bean = mRecordBeans[0]
                val time = bean.time
                binding.txMonth.text =
                    if (TimeUtil.isThisMonth(time)) getString(R.string.this_month) else TimeUtil.formatLong2Time(
                        time, "yyyy-MM"
                    )
            }
        }
    }

    override fun initDatas() {
        displayCoinType()
        // The list must exist before the adapter is attached, because getItemCount reads it.
        mRecordBeans = ArrayList()
        mRecordAdapter = RecordAdapter()
        binding.rvRecords.adapter = mRecordAdapter
        binding.rvRecords.setRecyclerViewListener {
            // The page is advanced before the fetch, and onRecordsResult steps it back if that
            // load fails.
            mCurrentPage++
            getRecords()
        }
        requestNetDatas()
    }

    override fun initViews() {
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.rvRecords.apply {
            this.layoutManager = layoutManager
            addItemDecoration(
                LinearItemDecoration(
                    context.getEColor(R.color.colorPortion),
                    1F.dp2px(), false, true
                )
            )
        }
        registerListener()
    }

    private fun getRecords() {
        viewModel.fetchRecords(mApiBusiness, mCurrentCoin, PAGE_SIZE, mCurrentPage)
    }


    private fun onRecordsResult(result: Result<RecordsBean>) {
        // Refresh, progress and load-more indicators are stopped first, so they end on both
        // success and failure.
        onSwipeRefreshComplete()
        dismissProgressDialog()
        binding.rvRecords.onLoadMoreComplete()
        result.onSuccess {
            // has_next tells the list whether a further load-more may fire.
            binding.rvRecords.setHasMoreData(it.has_next)
            if (mCurrentPage == 1) mRecordBeans.clear()
            // Example: a successful page 2 of PAGE_SIZE 10 rows after a 10-row page 1 leaves 20
            // rows.
            mRecordBeans.addAll(it.data)
            mRecordAdapter.refresh()
            // Empty or content state is chosen from the merged list, not from this page alone, so
            // an empty later page still shows content.
            if (mRecordBeans.isEmpty()) showEmpty() else showContent()
            displayTime()
        }
        result.onFailure {
            toast(it.message)
            // A failed load-more steps the page back and keeps the loaded rows; only a failed
            // first page shows the error view.
            if (mCurrentPage > 1) {
                mCurrentPage--
            } else {
                showNetError()
            }
        }
    }

    private fun registerListener() {
        binding.llCoinContainer.setOnClickListener(this)
        binding.rvRecords.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                try {
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        val firstVisibleItemPosition =
                            layoutManager.findFirstVisibleItemPosition()
                        // A negative position means no row is laid out; positions past the list
                        // end are also skipped, so indexing cannot go out of range.
                        if (firstVisibleItemPosition < 0) return
                        if (firstVisibleItemPosition >= mRecordBeans.size) return
                        val bean = mRecordBeans[firstVisibleItemPosition]
                        val time = bean.time
                        // Keeps the top label on the month of the first visible row, shown as
                        // "this month" or as year-month.
                        binding.txMonth.text =
                            if (TimeUtil.isThisMonth(time)) getString(R.string.this_month) else TimeUtil.formatLong2Time(
                                time, "yyyy-MM"
                            )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Retry restarts from page 1 with the full progress view, since only a failed first page shows
     * the error view.
     */
    override fun onRetryLoadData() {
        showProgress()
        mCurrentPage = 1
        getRecords()
    }

    private fun requestNetDatas() {
        showProgress()
        getRecords()
    }

    /**
     * Coins are loaded inside the lifecycle scope; a null or empty result opens no dialog.
     */
    private fun showCoinTypesDialog() = lifecycleScope.launch {
        val coins = SystemDataUtil.getAllCoins()
        if (coins == null || coins.isEmpty()) return@launch
        CommonMoreDialogFragment.newInstance(coins.toTypedArray(), mCurrentCoin ?: "")
            .setOnItemClickListener { position, _ ->
                val coin = coins[position]
                // Picking the coin already shown does nothing, so no needless reload happens.
                if (coin == mCurrentCoin) return@setOnItemClickListener
                mCurrentCoin = coin
                displayCoinType()
                // Resetting to page 1 makes the result clear the old coin's rows instead of
                // appending to them.
                mCurrentPage = 1
                showProgressDialog(false)
                getRecords()
            }.show(childFragmentManager)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_coin_container -> {
                if (ClickUtils.isFastClick(v)) return
                showCoinTypesDialog()
            }
        }
    }

    inner class RecordAdapter : RecyclerView.Adapter<RecordAdapter.ViewHolder>() {
        inner class ViewHolder(val viewBinding: ItemRechargeWithdrawRecordsBinding) :
            RecyclerView.ViewHolder(viewBinding.root)

        private var mLayoutInflater: LayoutInflater? = null

        override fun getItemCount(): Int {
            return mRecordBeans.size
        }

        fun refresh() {
            notifyDataSetChanged()
        }

        /**
         * Processing, confirming and failed share one icon; any other status gets 0, which leaves
         * the icon view without a drawable.
         */
        private fun getIconByBusiness(business: String): Int {
            return when (business) {
                "processing",
                "confirming",
                "failed" -> R.drawable.ic_processing

                "completed" -> R.drawable.ic_completed
                else -> 0
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val bean = mRecordBeans[position]
            // Every row gets a plus sign, since this screen lists only deposits.
            holder.viewBinding.txChangeAmount.text = "+${bean.amount}"
            val time = bean.time
            holder.viewBinding.txTime.text = TimeUtil.formatLong2Time(time, "MM-dd HH:mm:ss")
            holder.viewBinding.txChangeCoinType.text = bean.coin
            holder.viewBinding.imageStatusIcon.setImageResource(
                getIconByBusiness(bean.status ?: "")
            )
            // Row 0 never gets its own header, because the fragment's top label already shows its
            // month. A later row shows a header only when its year and month differ from the row
            // before it. For example, if row 3 falls in an earlier month than row 2, row 3 gets a
            // header and row 2 does not.
            if (position == 0) holder.viewBinding.llTimeContainer.visibility =
                View.GONE else if (TimeUtil.isSameYearAndMonth(
                    time, mRecordBeans[position - 1].time
                )
            ) holder.viewBinding.llTimeContainer.visibility =
                View.GONE else {
                holder.viewBinding.llTimeContainer.visibility = View.VISIBLE
                holder.viewBinding.txMonth.text =
                    if (TimeUtil.isThisMonth(time)) getString(R.string.this_month).toString() else TimeUtil.formatLong2Time(
                        time, "yyyy-MM"
                    )
            }
            // A missing id is passed as an empty string, and fast repeat taps are dropped.
            holder.itemView.setOnClickListener { v ->
                if (ClickUtils.isFastClick(v)) return@setOnClickListener
                OrderDetailActivity.forward2OrderDetail(
                    requireContext(),
                    bean.id ?: "", mApiBusiness
                )
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // The inflater is created once from the first parent and reused for every later
            // holder.
            if (mLayoutInflater == null) mLayoutInflater = LayoutInflater.from(parent.context)
            val view = mLayoutInflater!!.inflate(R.layout.item_recharge_withdraw_records, parent, false)
            return ViewHolder(view.getBinding(ItemRechargeWithdrawRecordsBinding::class.java))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The latest-collecting flow is tied to the view lifecycle, so results arrive only while
        // the view exists.
        collectLatestLifecycleFlow(viewModel.recordsResult) { onRecordsResult(it) }
    }

    /**
     * Swipe refresh reloads page 1 without the progress view; the swipe indicator is stopped in
     * onRecordsResult.
     */
    override fun onSwipeRefresh() {
        mCurrentPage = 1
        getRecords()
    }

    companion object {
        private const val COIN = "coin"
        /**
         * Number of rows requested per page.
         */
        private const val PAGE_SIZE = 10
        /**
         * The coin is stored in the arguments so dealArguments can read it back into mCurrentCoin.
         */
        fun newInstance(coin: String): RechargeFragment {
            return RechargeFragment().apply {
                arguments = Bundle().apply { putString(COIN, coin) }
            }
        }
    }
}
