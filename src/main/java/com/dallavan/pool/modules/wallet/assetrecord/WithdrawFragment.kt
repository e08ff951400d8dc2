/*
 * Shows a paged list of withdrawal records for one coin, loading pages through
 * AssetRecordViewModel and drawing them with an inner adapter that reads the fragment's own record
 * list. The coin comes from the fragment arguments. initDatas creates the list and adapter before
 * the first request, because both onRecordsResult and the adapter read them. Every request path
 * (first load, retry, swipe refresh, coin change, load more) first sets mCurrentPage and then
 * calls getRecords. Results arrive through the collected recordsResult flow, where page 1 replaces
 * the list and later pages append to it, while a month header follows the first visible row during
 * scrolling.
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
import com.dallavan.pool.main.Constants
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

class WithdrawFragment : BaseBindingFragment<FragmentRechargeWithdrawRecordBinding>(), View.OnClickListener {
    
    companion object {
        
        /**
         * Stores the coin under the "coin" key, which dealArguments reads back into mCurrentCoin.
         */
        fun newInstance(coin: String): WithdrawFragment {
            val args = Bundle()
            args.putString("coin", coin)
            val fragment = WithdrawFragment()
            fragment.arguments = args
            return fragment
        }
    }
    
    /**
     * Business key sent both with each records request and to the order detail screen when a row
     * is tapped.
     */
    private val mApiBusiness = "withdraw"
    private var mCurrentCoin: String? = null
    /**
     * Page of the latest request; onRecordsResult and displayTime treat page 1 as a fresh list
     * rather than an appended page.
     */
    private var mCurrentPage = Constants.FIRST_PAGE
    private val viewModel by viewModels<AssetRecordViewModel>()
    /**
     * Shared by the fragment and RecordAdapter; it is assigned in initDatas, so reading it earlier
     * throws.
     */
    private lateinit var mRecordBeans: MutableList<RecordsBean.DataBean>
    private lateinit var mRecordAdapter: RecordAdapter
    
    override fun dealArguments() {
        super.dealArguments()
        mCurrentCoin = arguments?.getString("coin")
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each records result emitted by the view model is handled by onRecordsResult.
        collectLatestLifecycleFlow(viewModel.recordsResult) {
            onRecordsResult(it)
        }
    }
    
    /**
     * A null coin leaves the label empty; ic_default_coin is the drawable passed alongside the
     * icon URL.
     */
    private fun displayCoinType() {
        binding.txCoin.text = mCurrentCoin
        ImageUtils.loadImageWithUrl(
            this,
            ResourceUtil.getCoinIconUrl(mCurrentCoin, 16),
            binding.imageCoin,
            R.drawable.ic_default_coin
        )
    }
    
    /**
     * Runs only after a first-page load and takes the header from the first record; an empty list
     * leaves the header text unchanged. A first record from the current month shows the this_month
     * string, otherwise its time is formatted as yyyy-MM.
     */
    private fun displayTime() {
        if (mCurrentPage == 1) {
            if (mRecordBeans.isNotEmpty()) {
                val firstRecord = mRecordBeans[0]
                val time = firstRecord.time
                binding.txMonth.text =
                    if (TimeUtil.isThisMonth(time)) getString(R.string.this_month) else TimeUtil.formatLong2Time(
                        time,
                        "yyyy-MM"
                    )
            }
        }
    }
    
    private fun getRecords() {
        viewModel.fetchRecords(mApiBusiness, mCurrentCoin, Constants.PAGE_LIMIT_10, mCurrentPage)
    }
    
    private fun onRecordsResult(result: Result<RecordsBean>) {
        // All loading indicators are stopped before the outcome is checked, so both success and
        // failure end the spinners.
        onSwipeRefreshComplete()
        dismissProgressDialog()
        binding.rvRecords.onLoadMoreComplete()
        result.onSuccess {
            // has_next decides whether scrolling to the end may trigger another page load.
            binding.rvRecords.setHasMoreData(it.has_next)
            if (mCurrentPage == 1) {
                mRecordBeans.clear()
            }
            // For example, page 2 returning 10 rows after a 10-row page 1 leaves 20 rows.
            mRecordBeans.addAll(it.data)
            // A full refresh is used because page 1 may have replaced every row, not only appended
            // new ones.
            mRecordAdapter.refresh()
            if (mRecordBeans.isEmpty()) {
                showEmpty()
            } else {
                showContent()
            }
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
    
    override fun initViews() {
        // Vertical list with a 1dp divider in divider_color between rows.
        binding.rvRecords.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.rvRecords.addItemDecoration(
            LinearItemDecoration(
                binding.rvRecords.context.getEColor(R.color.divider_color),
                1f.dp2px(),
                false,
                true
            )
        )
        registerListener()
    }
    
    private fun registerListener() {
        binding.llCoinContainer.setOnClickListener(this)
        binding.rvRecords.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Any exception while updating the header is printed and swallowed, so scrolling
                // goes on.
                try {
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        // 屏幕中第一个可见子项的position
                        val lastPosition = layoutManager.findFirstVisibleItemPosition()
                        // The position is -1 when nothing is visible, and the list can change
                        // between layout and callback, so only indexes inside the list are read.
                        if (lastPosition >= 0 && lastPosition < mRecordBeans.size) {
                            val time = mRecordBeans[lastPosition].time
                            binding.txMonth.text =
                                if (TimeUtil.isThisMonth(time)) getString(R.string.this_month) else TimeUtil.formatLong2Time(
                                    time,
                                    "yyyy-MM"
                                )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }
    
    override fun initDatas() {
        displayCoinType()
        // Must come before requestNetDatas, since the result handler clears and fills this list.
        mRecordBeans = mutableListOf()
        mRecordAdapter = RecordAdapter()
        binding.rvRecords.adapter = mRecordAdapter
        // Load more raises the page before fetching; a failed load in onRecordsResult lowers it
        // again.
        binding.rvRecords.setRecyclerViewListener {
            mCurrentPage++
            getRecords()
        }
        requestNetDatas()
    }
    
    private fun requestNetDatas() {
        showProgress()
        getRecords()
    }
    
    override fun onClick(v: View) {
        if (v.id == R.id.ll_coin_container) {
            // A click that ClickUtils reports as too fast is ignored.
            if (ClickUtils.isFastClick(v)) {
                return
            }
            showCoinTypesDialog()
        }
    }
    
    private fun showCoinTypesDialog() {
        // Runs in lifecycleScope, so the coin lookup and dialog are tied to the fragment's
        // lifecycle.
        lifecycleScope.launch {
            val coins = SystemDataUtil.getAllCoins()
            // When no coins are available, no dialog is shown.
            if (!coins.isNullOrEmpty()) {
                CommonMoreDialogFragment.newInstance(
                    coins.toTypedArray(), mCurrentCoin ?: ""
                ).setOnItemClickListener { position, _ ->
                    val newCoin = coins[position]
                    // Picking the coin already shown does nothing. Otherwise the page is reset and
                    // a progress dialog is shown, which the next result dismisses.
                    if (newCoin != mCurrentCoin) {
                        mCurrentCoin = newCoin
                        displayCoinType()
                        mCurrentPage = Constants.FIRST_PAGE
                        showProgressDialog(false)
                        getRecords()
                    }
                }.show(childFragmentManager)
            }
        }
    }
    
    /**
     * Retry from the error view shows the full progress state and restarts from the first page.
     */
    override fun onRetryLoadData() {
        showProgress()
        mCurrentPage = Constants.FIRST_PAGE
        getRecords()
    }
    
    /**
     * Swipe refresh shows no extra progress, because onRecordsResult ends the swipe indicator when
     * the result arrives.
     */
    override fun onSwipeRefresh() {
        mCurrentPage = Constants.FIRST_PAGE
        getRecords()
    }
    
    /**
     * Keeps no copy of the data; the count and every row come straight from the fragment's
     * mRecordBeans.
     */
    inner class RecordAdapter : RecyclerView.Adapter<RecordAdapter.ViewHolder>() {
        
        private var mLayoutInflater: LayoutInflater? = null
        
        override fun getItemCount(): Int {
            return mRecordBeans.size
        }
        
        fun refresh() {
            notifyDataSetChanged()
        }
        
        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            val recordBean = mRecordBeans[position]
            val amount = recordBean.amount
            // Amounts get a leading minus sign, since every row here is a withdrawal.
            viewHolder.viewBinding.txChangeAmount.text = "-$amount"
            val time = recordBean.time
            viewHolder.viewBinding.txTime.text = TimeUtil.formatLong2Time(time, "MM-dd HH:mm:ss")
            val coin = recordBean.coin
            viewHolder.viewBinding.txChangeCoinType.text = coin
            
            val status = recordBean.status
            // A null status is treated like an unknown one and maps to 0.
            val iconRes = getIconByBusiness(status ?: "")
            viewHolder.viewBinding.imageStatusIcon.setImageResource(iconRes)
            // The first row never shows an inline month header. A later row shows one only when
            // its month differs from the row above it, so rows from two months get one header at
            // the first row of the second month.
            if (position == 0) {
                viewHolder.viewBinding.llTimeContainer.visibility = View.GONE
            } else {
                val preTime = mRecordBeans[position - 1].time
                if (TimeUtil.isSameYearAndMonth(time, preTime)) {
                    viewHolder.viewBinding.llTimeContainer.visibility = View.GONE
                } else {
                    viewHolder.viewBinding.llTimeContainer.visibility = View.VISIBLE
                    viewHolder.viewBinding.txMonth.text =
                        if (TimeUtil.isThisMonth(time)) getString(R.string.this_month) else TimeUtil.formatLong2Time(
                            time,
                            "yyyy-MM"
                        )
                }
            }
            viewHolder.itemView.setOnClickListener {
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                // context!! throws if the fragment is detached when tapped; a null id is sent as
                // an empty string.
                OrderDetailActivity.forward2OrderDetail(context!!, recordBean.id.orEmpty(), mApiBusiness)
            }
        }
        
        /**
         * Several statuses share an icon, for example failed and rejected. Unknown statuses return
         * 0, which leaves the image empty.
         */
        private fun getIconByBusiness(status: String): Int {
            return when (status) {
                "completed" -> R.drawable.ic_withdraw_record_finish
                "failed" -> R.drawable.ic_withdraw_reject
                "pending" -> R.drawable.ic_recharge_pending
                "rejected" -> R.drawable.ic_withdraw_reject
                "canceled" -> R.drawable.ic_recharge_cancel
                "processing" -> R.drawable.ic_recharge_pending
                "confirming" -> R.drawable.ic_withdraw_record_finish
                "sending" -> R.drawable.ic_recharge_pending
                
                else -> 0
            }
        }
        
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            // The inflater is created from the first parent's context and reused for every later
            // holder.
            if (mLayoutInflater == null) {
                mLayoutInflater = LayoutInflater.from(viewGroup.context)
            }
            val view = mLayoutInflater!!.inflate(R.layout.item_recharge_withdraw_records, viewGroup, false)
            // Binds the inflated item layout so the holder reaches its views through viewBinding.
            val viewBinding = view.getBinding(ItemRechargeWithdrawRecordsBinding::class.java)
            return ViewHolder(viewBinding)
        }
        
        inner class ViewHolder(val viewBinding: ItemRechargeWithdrawRecordsBinding) :
            RecyclerView.ViewHolder(viewBinding.root)
    }
}
