/*
 * Shows a paged list of deposit records for one coin, loaded through PoolApi ten at a time using
 * the page number in mCurrentPage. initDatas sets up the adapter and the load-more callback, then
 * makes the first request. getRecords either replaces mRecordBeans (page 1) or appends to it, and
 * the inner adapter reads that same list directly. The top txMonth label follows the month of the
 * first visible record, and each row shows a month header when its year-month differs from the row
 * above. Picking another coin, swiping to refresh, or retrying resets to page 1 and reloads.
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
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import com.dallavan.pool.widget.glidesvg.ImageUtils
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import kotlinx.coroutines.launch

class RechargeFragment : BaseBindingFragment<FragmentRechargeWithdrawRecordBinding>(),
    View.OnClickListener {
    /**
     * Business key sent both to getRecords and to the order detail screen, so both ask about the
     * same kind of record.
     */
    private val mApiBusiness: String = "deposit"
    /**
     * Shared backing list for the adapter and the scroll listener, assigned in initDatas. Page 1
     * results replace its contents and later pages append in arrival order.
     */
    private lateinit var mRecordBeans: MutableList<RecordsBean.DataBean>
    private lateinit var mRecordAdapter: RecordAdapter
    private var mCurrentCoin: String? = null
    /**
     * One-based page index. Load-more raises it before requesting, and a failed later page lowers
     * it again.
     */
    private var mCurrentPage = 1

    companion object {
        /**
         * The coin is stored under "coin" and read back in dealArguments.
         */
        fun newInstance(coin: String) = RechargeFragment().apply {
            arguments = Bundle().apply {
                putString("coin", coin)
            }
        }
    }

    override fun dealArguments() {
        super.dealArguments()
        mCurrentCoin = arguments?.getString("coin")
    }


    override fun initDatas() {
        displayCoinType()
        mRecordBeans = arrayListOf()
        mRecordAdapter = RecordAdapter()
        binding.rvRecords.adapter = mRecordAdapter
        // The page is raised before the request, so the failure branches in getRecords undo it.
        // That lets the next load-more ask for the same page again.
        binding.rvRecords.setRecyclerViewListener {
            mCurrentPage++
            getRecords()
        }
        requestNetDatas()
    }

    private fun displayCoinType() {
        binding.txCoin.text = mCurrentCoin
        ImageUtils.loadImageWithUrl(
            this,
            ResourceUtil.getCoinIconUrl(mCurrentCoin, 16),
            binding.imageCoin,
            R.drawable.ic_default_coin
        )
    }

    override fun initViews() {
        val linearLayoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL, false
        )
        binding.rvRecords.layoutManager = linearLayoutManager
        binding.rvRecords.addItemDecoration(
            LinearItemDecoration(
                binding.rvRecords.context.getEColor(R.color.xp_line_bg),
                1f.dp2px(),
                false, true
            )
        )
        registerListener()
    }

    private fun registerListener() {
        binding.llCoinContainer.setOnClickListener(this)

        binding.rvRecords.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                try {
                    if (recyclerView.layoutManager is LinearLayoutManager) {
                        val firstVisibleItem =
                            (recyclerView.layoutManager as LinearLayoutManager)
                                .findFirstVisibleItemPosition()
                        // findFirstVisibleItemPosition can return -1 when nothing is visible, and
                        // it may not match the list yet. Either case leaves the label unchanged.
                        if (firstVisibleItem < 0 || firstVisibleItem >= mRecordBeans.size) {
                            return
                        }
                        val dataBean = mRecordBeans[firstVisibleItem]
                        val time = dataBean.time
                        // Records from the current month show the this_month string. Any other
                        // month shows a "yyyy-MM" year-month label.
                        binding.txMonth.text =
                            if (TimeUtil.isThisMonth(time)) getString(R.string.this_month)
                            else TimeUtil.formatLong2Time(time, "yyyy-MM")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    private fun requestNetDatas() {
        showProgress()
        getRecords()
    }

    private fun getRecords() {
        // Asks for up to 10 records of mApiBusiness for mCurrentCoin on page mCurrentPage.
        HttpRequestManager.createApi(PoolApi::class.java)
            .getRecords(mApiBusiness, mCurrentCoin, 10, mCurrentPage)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<RecordsBean>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    dismissProgressDialog()
                    onSwipeRefreshComplete()
                    binding.rvRecords.onLoadMoreComplete()
                    // Example: page 3 fails, mCurrentPage drops to 2, and the next load-more asks
                    // for 3 again. A failed page 1 shows the network error view instead.
                    if (mCurrentPage > 1) {
                        mCurrentPage--
                    } else {
                        showNetError()
                    }
                    toast(responseThrowable.message)
                }

                override fun onSuccess(t: HttpResult<RecordsBean>) {
                    onSwipeRefreshComplete()
                    dismissProgressDialog()
                    binding.rvRecords.onLoadMoreComplete()
                    if (0 == t.code) {
                        // A missing data body ends here after the loading indicators are cleared,
                        // leaving the list and page unchanged.
                        val recordsBean = t.data ?: return
                        binding.rvRecords.setHasMoreData(recordsBean.isHas_next)
                        val records = recordsBean.data
                        // mCurrentPage is 1 on first load, refresh, retry and coin change, so
                        // those replace the list instead of appending.
                        if (mCurrentPage == 1) {
                            mRecordBeans.clear()
                        }
                        // A null record list counts as empty, so an empty page 1 leads to
                        // showEmpty.
                        mRecordBeans.addAll(records.orEmpty())
                        mRecordAdapter.refresh()
                        if (mRecordBeans.isEmpty()) {
                            showEmpty()
                        } else {
                            showContent()
                        }
                        // The scroll listener may not fire after the list is replaced, so the
                        // header is set here from the newest first record.
                        displayTime()
                    } else {
                        toast(t.message)
                        if (mCurrentPage > 1) {
                            mCurrentPage--
                        } else {
                            showNetError()
                        }
                    }
                }
            })
    }


    private fun displayTime() {
        // Only page 1 loads reset the header. Appended pages leave it to the scroll listener.
        if (mCurrentPage != 1) {
            return
        }
        if (mRecordBeans.isEmpty()) {
            return
        }
        val dataBean = mRecordBeans[0]
        val time = dataBean.time
        binding.txMonth.text =
            if (TimeUtil.isThisMonth(time)) getString(R.string.this_month)
            else TimeUtil.formatLong2Time(time, "yyyy-MM")
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.llCoinContainer -> {
                // Repeated taps within ClickUtils' fast-click window are ignored.
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                showCoinTypesDialog()
            }
            else -> {}
        }
    }

    private fun showCoinTypesDialog() {
        // Runs in the fragment's lifecycleScope, so the coin lookup and dialog are tied to the
        // fragment's lifecycle.
        lifecycleScope.launch {
            val coinTypes = SystemDataUtil.getAllCoins()
            // With no coins available, no dialog is shown.
            if (coinTypes.isNullOrEmpty()) {
                return@launch
            }
            val fragment = CommonMoreDialogFragment.newInstance(
                coinTypes.toTypedArray(),
                mCurrentCoin ?: ""
            )
                .setOnItemClickListener { position, _ ->
                    val selectedType = coinTypes[position]
                    // Picking the coin that is already shown does nothing, so the list is not
                    // reloaded.
                    if (selectedType != mCurrentCoin) {
                        mCurrentCoin = selectedType
                        displayCoinType()
                        // Reset before requesting, so the new coin's first page replaces the old
                        // coin's records instead of being appended.
                        mCurrentPage = 1
                        showProgressDialog(false)
                        getRecords()
                    }
                }
            fragment.show(childFragmentManager)
        }
    }

    inner class RecordAdapter : RecyclerView.Adapter<RecordAdapter.ViewHolder>() {
        private var mLayoutInflater: LayoutInflater? = null

        @SuppressLint("NotifyDataSetChanged")
        fun refresh() {
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return mRecordBeans.size
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ViewHolder {
            // The inflater is created once from the first parent's context and reused for later
            // rows.
            if (mLayoutInflater == null) {
                mLayoutInflater = LayoutInflater.from(parent.context)
            }
            val view = mLayoutInflater!!.inflate(
                R.layout.item_recharge_withdraw_records,
                parent,
                false
            )
            val binding = view.getBinding(ItemRechargeWithdrawRecordsBinding::class.java)
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int
        ) {
            val bean = mRecordBeans[position]
            val amount = bean.amount
            // Every amount is shown with a leading "+".
            holder.viewBinding.txChangeAmount.setText("+$amount")
            val time = bean.time
            holder.viewBinding.txTime.setText(TimeUtil.formatLong2Time(time, "MM-dd HH:mm:ss"))
            val coin = bean.coin
            holder.viewBinding.txChangeCoinType.setText(coin)
            val status = bean.status

            // Statuses other than completed, failed, processing and confirming give 0 from
            // getIconByBusiness.
            val iconResId = getIconByBusiness(status)
            holder.viewBinding.imageStatusIcon.setImageResource(iconResId)

            // The first row never shows a month header because the top txMonth label covers it.
            // Later rows show one only on a month change, e.g. row 5 shows a header if its
            // year-month differs from row 4's.
            if (position == 0) {
                holder.viewBinding.llTimeContainer.setVisibility(View.GONE)
            } else {
                val lastTime =
                    mRecordBeans[position - 1].time
                if (TimeUtil.isSameYearAndMonth(time, lastTime)) {
                    holder.viewBinding.llTimeContainer.setVisibility(View.GONE)
                } else {
                    holder.viewBinding.llTimeContainer.setVisibility(View.VISIBLE)
                    holder.viewBinding.txMonth.setText(
                        if (TimeUtil.isThisMonth(time)) getString(R.string.this_month)
                        else TimeUtil.formatLong2Time(time, "yyyy-MM")
                    )
                }
            }
            holder.itemView.setOnClickListener { v: View ->
                if (ClickUtils.isFastClick(v)) {
                    return@setOnClickListener
                }
                // Uses the bean captured when the row was bound, opening its detail with the same
                // business key as the list.
                val id = bean.id
                OrderDetailActivity.forward2OrderDetail(context!!, id, mApiBusiness)
            }
        }

        private fun getIconByBusiness(status: String): Int {
            // Maps the record status string to an icon. "processing" and "confirming" share one
            // icon.
            return when (status) {
                "completed" -> R.drawable.ic_status_completed
                "failed" -> R.drawable.ic_status_failed
                "processing", "confirming" -> R.drawable.ic_status_processing
                else -> 0
            }
        }

        inner class ViewHolder(val viewBinding: ItemRechargeWithdrawRecordsBinding) :
            RecyclerView.ViewHolder(viewBinding.root)
    }

    /**
     * Pull-to-refresh reloads from page 1, which clears the list when the result arrives.
     */
    override fun onSwipeRefresh() {
        mCurrentPage = 1
        getRecords()
    }

    override fun onRetryLoadData() {
        // Unlike swipe refresh, a retry shows the progress view before reloading page 1.
        showProgress()
        mCurrentPage = 1
        getRecords()
    }
}
