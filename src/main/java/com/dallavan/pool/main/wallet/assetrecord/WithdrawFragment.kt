/*
 * Shows a paged list of withdrawal records for one coin, with a month label above the list and a
 * dialog for picking the coin. The coin comes from the fragment arguments. initDatas creates the
 * shared record list and the adapter, then loads page 1 through getRecords, which asks for 10
 * records per page and either replaces the list (page 1) or appends to it. The inner adapter reads
 * that same list directly, and the scroll listener does too, updating the month label from the
 * first visible record. Loading more increments mCurrentPage before the request, and a failed
 * request moves it back; picking another coin resets to page 1 and reloads.
 */
package com.dallavan.pool.main.wallet.assetrecord

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.BaseBindingFragment
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.FragmentRechargeWithdrawRecordBinding
import com.dallavan.pool.databinding.ItemRechargeWithdrawRecordsBinding
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.bean.RecordsBean
import com.dallavan.pool.model.bean.RecordsBean.DataBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import com.dallavan.pool.widget.glidesvg.ImageUtils
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import kotlinx.coroutines.launch

class WithdrawFragment : BaseBindingFragment<FragmentRechargeWithdrawRecordBinding>(), View.OnClickListener {
    /**
     * Business key sent to the records API and passed on to the order detail screen when a row is
     * clicked.
     */
    private val mApiBusiness = "withdraw"

    /**
     * 1-based page number: page 1 replaces the list, and any higher page is appended to it.
     */
    private var mCurrentPage: Int = 1
    /**
     * Shared with the adapter and the scroll listener. It is assigned in initDatas, so nothing may
     * read it before that runs.
     */
    private lateinit var mRecordBeans: MutableList<DataBean>
    private lateinit var mRecordAdapter: RecordAdapter
    /**
     * Null when the arguments hold no "coin" string; it is passed as-is to the API and the icon
     * URL.
     */
    private var mCurrentCoin: String? = null

    companion object {
        /**
         * Stores the coin under "coin", the same key dealArguments reads back.
         */
        fun newInstance(coin: String): WithdrawFragment {
            val bundle = Bundle()
            bundle.putString("coin", coin)
            val f = WithdrawFragment()
            f.arguments = bundle
            return f
        }
    }

    override fun dealArguments() {
        super.dealArguments()
        val bundle = arguments
        mCurrentCoin = bundle?.getString("coin")
    }

    private fun displayCoinType() {
        binding.txCoin.text = mCurrentCoin
        ImageUtils.loadImageWithUrl(
            this,
            ResourceUtil.getCoinIconUrl(mCurrentCoin, 16),
            binding.imageCoin,
            R.drawable.icon_default_coin
        )
    }

    @SuppressLint("SetTextI18n")
    private fun displayTime() {
        // Only acts after page 1 loads, labelling the list by its first record. After later pages
        // the scroll listener keeps the label up to date.
        if (mCurrentPage == 1 && mRecordBeans.isNotEmpty()) {
            val bean = mRecordBeans[0]
            val time = bean.time
            // A time in the current month shows the this_month string; any other time is formatted
            // as year-month.
            binding.txMonth.text = if (TimeUtil.isThisMonth(time)) {
                getString(R.string.this_month)
            } else {
                TimeUtil.formatLong2Time(time, "yyyy-MM")
            }
        }
    }

    override fun initDatas() {
        displayCoinType()
        // The list must exist before the adapter is attached, because getItemCount reads it.
        mRecordBeans = ArrayList()
        mRecordAdapter = RecordAdapter()
        binding.rvRecords.adapter = mRecordAdapter
        // Load-more bumps the page before requesting; onError or a non-zero code decrements it
        // again, so the next attempt asks for the same page.
        binding.rvRecords.setRecyclerViewListener { mCurrentPage++; getRecords() }
        requestNetDatas()
    }

    /**
     * Same as onSwipeRefresh except that it also shows the full progress view first.
     */
    override fun onRetryLoadData() {
        showProgress()
        mCurrentPage = 1
        getRecords()
    }

    override fun onSwipeRefresh() {
        mCurrentPage = 1
        getRecords()
    }

    private fun requestNetDatas() {
        showProgress()
        getRecords()
    }

    override fun initViews() {
        val manager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.rvRecords.run {
            layoutManager = manager
            val dividerColor = context.getEColor(R.color.color_gap_1)
            val height = 1F.dp2px()
            // Draws a 1dp divider in color_gap_1 between rows.
            addItemDecoration(LinearItemDecoration(dividerColor, height, false, true))
        }
        registerListener()
    }

    private fun registerListener() {
        binding.llCoinContainer.setOnClickListener(this)
        binding.rvRecords.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            @SuppressLint("SetTextI18n")
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                try {
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        val firstVisible = layoutManager.findFirstVisibleItemPosition()
                        // findFirstVisibleItemPosition returns -1 when no item is visible, and the
                        // upper bound guards against a position outside the current list.
                        if (firstVisible >= 0 && firstVisible < mRecordBeans.size) {
                            val itemBean = mRecordBeans[firstVisible]
                            val time = itemBean.time
                            binding.txMonth.text = if (TimeUtil.isThisMonth(time)) {
                                getString(R.string.this_month)
                            } else {
                                TimeUtil.formatLong2Time(time, "yyyy-MM")
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun getRecords() {
        // Fetches up to 10 records of this business and coin for mCurrentPage.
        HttpRequestManager.createApi(PoolApi::class.java)
                .getRecords(mApiBusiness, mCurrentCoin, 10, mCurrentPage)
                .compose(HttpRequestManager.createDefaultTransformer(this))
                .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<RecordsBean>>(this) {
                    // Every loading indicator is cleared first. On page 2 or later only the page
                    // counter is rolled back, so the records already shown stay; only a failed
                    // page 1 shows the error screen.
                    override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                        dismissProgressDialog()
                        onSwipeRefreshComplete()
                        binding.rvRecords.onLoadMoreComplete()
                        if (mCurrentPage > 1) {
                            mCurrentPage--
                        } else {
                            showNetError()
                        }
                        toast(responseThrowable.message)
                    }

                    override fun onSuccess(responseBean: HttpResult<RecordsBean>) {
                        onSwipeRefreshComplete()
                        dismissProgressDialog()
                        binding.rvRecords.onLoadMoreComplete()
                        if (responseBean.code == 0) {
                            // A success with null data stops here, after the indicators are
                            // cleared, and leaves the page counter unchanged.
                            val pageBean = responseBean.data ?: return
                            // Forwards the server's has_next flag to the list, which decides
                            // whether it will request more.
                            binding.rvRecords.setHasMoreData(pageBean.isHas_next)
                            val datasBean = pageBean.data
                            // Clearing on page 1 makes a refresh or coin switch replace the old
                            // records instead of appending to them.
                            if (mCurrentPage == 1) {
                                mRecordBeans.clear()
                            }
                            // Null page data counts as empty: on page 1 that leaves the list empty
                            // and shows the empty state.
                            mRecordBeans.addAll(datasBean.orEmpty())
                            mRecordAdapter.refresh()
                            if (mRecordBeans.isEmpty()) {
                                showEmpty()
                            } else {
                                showContent()
                            }
                            // Runs after the list is rebuilt so the label reflects the new first
                            // record.
                            displayTime()
                        } else {
                            toast(responseBean.message)
                            if (mCurrentPage > 1) {
                                mCurrentPage--
                            } else {
                                showNetError()
                            }
                        }
                    }
                })
    }

    /**
     * Inner class with no copy of its own: it reads mRecordBeans directly, so refresh must be
     * called after every change to that list.
     */
    inner class RecordAdapter : RecyclerView.Adapter<RecordAdapter.ViewHolder>() {
        private var mLayoutInflater: LayoutInflater? = null

        override fun getItemCount(): Int {
            return mRecordBeans.size
        }

        @SuppressLint("NotifyDataSetChanged")
        fun refresh() {
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val itemBean = mRecordBeans[position]
            // Prefixes a minus sign to the amount string exactly as the server sent it.
            val changeAmount = "-" + itemBean.amount
            holder.viewBinding.txChangeAmount.text = changeAmount
            val changeTime = itemBean.time
            holder.viewBinding.txTime.text = TimeUtil.formatLong2Time(changeTime, "MM-dd HH:mm:ss")
            holder.viewBinding.txChangeCoinType.text = itemBean.coin

            val status = itemBean.status
            holder.viewBinding.imageStatusIcon.setImageResource(getIconByBusiness(status))

            // Row headers appear only where a record's month differs from the previous record's.
            // Row 0 never shows one because the fragment's txMonth label covers it.
            if (position == 0) {
                holder.viewBinding.llTimeContainer.visibility = View.GONE
            } else {
                val preBean = mRecordBeans[position - 1]
                val preChangeTime = preBean.time
                if (TimeUtil.isSameYearAndMonth(changeTime, preChangeTime)) {
                    holder.viewBinding.llTimeContainer.visibility = View.GONE
                } else {
                    holder.viewBinding.llTimeContainer.visibility = View.VISIBLE
                    holder.viewBinding.txMonth.text = if (TimeUtil.isThisMonth(changeTime)) {
                        getString(R.string.this_month)
                    } else {
                        TimeUtil.formatLong2Time(changeTime, "yyyy-MM")
                    }
                }
            }
            // itemBean is captured at bind time, so the click opens the record this row was last
            // bound to.
            holder.itemView.setOnClickListener {
                if (ClickUtils.isFastClick(it)) return@setOnClickListener
                val id = itemBean.id
                OrderDetailActivity.forward2OrderDetail(context!!, id, mApiBusiness)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // The inflater is created once from the first parent's context and reused for every
            // row.
            if (mLayoutInflater == null) {
                mLayoutInflater = LayoutInflater.from(parent.context)
            }
            val inflaterView = mLayoutInflater!!.inflate(R.layout.item_recharge_withdraw_records, parent, false)
            val viewBinding = inflaterView.getBinding<ItemRechargeWithdrawRecordsBinding>()
            return ViewHolder(viewBinding)
        }

        inner class ViewHolder(val viewBinding: ItemRechargeWithdrawRecordsBinding) : RecyclerView.ViewHolder(viewBinding.root)

        /**
         * Maps a status string to an icon. Several statuses share icons, and an unknown status
         * gives 0, which leaves the ImageView with no image.
         */
        private fun getIconByBusiness(status: String): Int {
            return when (status) {
                "confirming" -> R.drawable.icon_status_completed_white
                "sending" -> R.drawable.icon_status_ing
                "canceled" -> R.drawable.icon_status_cancel
                "pending" -> R.drawable.icon_status_ing
                "processing" -> R.drawable.icon_status_ing
                "completed" -> R.drawable.icon_status_completed_white
                "rejected" -> R.drawable.icon_status_failed
                "failed" -> R.drawable.icon_status_failed
                else -> 0
            }
        }
    }

    private fun showCoinTypesDialog() {
        // Runs in the fragment's lifecycleScope. A null or empty coin list shows no dialog at all.
        lifecycleScope.launch {
            val tempList = SystemDataUtil.getAllCoins()
            if (!tempList.isNullOrEmpty()) {
                val array = tempList.toTypedArray()
                // The current coin is passed to the dialog, or an empty string when it is null.
                val fragment = CommonMoreDialogFragment.newInstance(array, mCurrentCoin ?: "")
                fragment.setOnItemClickListener { position, _ ->
                    val coinType = tempList[position]
                    // Picking the coin already shown does nothing. Any other coin resets to page
                    // 1, so getRecords replaces the list rather than appending to it.
                    if (coinType != mCurrentCoin) {
                        mCurrentCoin = coinType
                        displayCoinType()
                        mCurrentPage = 1
                        showProgressDialog(false)
                        getRecords()
                    }
                }.show(childFragmentManager)
            }
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        when (id) {
            R.id.ll_coin_container -> {
                // Repeated fast taps are ignored, so only one dialog opens.
                if (ClickUtils.isFastClick(v)) return
                showCoinTypesDialog()
            }
        }
    }
}
