/*
 * Shows a paged list of deposit or withdraw records for one coin, with pickers that switch the
 * coin or the business and reload from page 1. getRecords sends mApiBusiness, mCurrentCoin, a page
 * size of 10 and mCurrentPage to PoolApi. Its success handler replaces the list on page 1 or
 * appends to it on later pages, then refreshes the adapter and switches between the empty and
 * content views. The inner RecordAdapter reads the fragment's mRecordBeans and mApiBusiness each
 * time it binds a row, so both must be current before refresh() is called. The month header is set
 * from the first record after page 1 loads, and then from the first visible row while scrolling.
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
import com.dallavan.pool.main.Constants
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.modules.wallet.assetrecord.OrderDetailActivity
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.tab.BaseTabViewBindingFragment
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.FragmentRechargeAndWithdrawRecordBinding
import com.dallavan.pool.databinding.RecyclerViewRechargeWithdrawRecordsBinding
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.bean.RecordsBean
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import com.dallavan.pool.widget.glidesvg.ImageUtils
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import java.util.ArrayList
import kotlinx.coroutines.launch

class RechargeAndWithdrawRecordFragment :
    BaseTabViewBindingFragment<FragmentRechargeAndWithdrawRecordBinding>(), View.OnClickListener {

    /**
     * Index 0 is the deposit key and index 1 the withdraw key. showBusinessDialog indexes this
     * array with the position tapped in R.array.recharge_withdraw_records_business_types, so that
     * resource's entries must follow the same order.
     */
    private val mApiBusinesses = arrayOf("deposit", "withdraw")
    private lateinit var mRecordAdapter: RecordAdapter
    /**
     * RecordAdapter reads this list directly in getItemCount and onBindViewHolder, so every change
     * to it is followed by mRecordAdapter.refresh().
     */
    private lateinit var mRecordBeans: MutableList<RecordsBean.DataBean>

    /**
     * Sent unchanged to the API and to the coin label and icon lookup in displayCoinType.
     */
    private var mCurrentCoin: String? = null
    /**
     * Load-more raises this before it requests a page, and a failed request lowers it again, so
     * after an error it points back at the last page that loaded.
     */
    private var mCurrentPage = Constants.FIRST_PAGE
    /**
     * Sent as the business parameter of getRecords and read by the adapter at bind time to pick
     * each row's label, sign and status icon.
     */
    private var mApiBusiness: String = mApiBusinesses[1]
    /**
     * Localized label of the current business. It marks the selected entry in the business dialog
     * and is compared with the tapped label to ignore a repeated choice.
     */
    private var mBusinessDes = ""

    override fun dealArguments() {
        super.dealArguments()
        mCurrentCoin = arguments?.getString("coin")
        // Withdraw is the fallback for a missing key, and the Elvis operator also catches a null
        // result.
        mApiBusiness = arguments?.getString("business", mApiBusinesses[1]) ?: mApiBusinesses[1]
        // Only an exact match with the deposit key gets the deposit label, and every other value
        // gets the withdraw label.
        mBusinessDes = getString(if (mApiBusiness == mApiBusinesses[0]) R.string.deposit else R.string.withdraw)
    }

    override fun initViews() {
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.rvRecords.layoutManager = layoutManager
        binding.rvRecords.apply {
            val itemDecoration =
                LinearItemDecoration(context.getEColor(R.color.C_DBDBDB_252933), 1f.dp2px(), false, true)
            addItemDecoration(itemDecoration)
        }
    }

    override fun initDatas() {
        binding.llCoinContainer.setOnClickListener(this)
        binding.txBusinessType.setOnClickListener(this)
        // Shows the month of the first visible record in the header
        binding.rvRecords.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The scroll listener can fire before requestData has set the lateinit
                // mRecordBeans, and that access would throw. The catch keeps the header update
                // from crashing.
                try {
                    recyclerView.run {
                        val lm = recyclerView.layoutManager
                        if (lm is LinearLayoutManager) {
                            // The bounds check rejects -1, which is returned when no item is
                            // visible, and any position past the end of a list that has just been
                            // cleared.
                            val firstItemPosition = lm.findFirstVisibleItemPosition()
                            if (firstItemPosition >= 0 && firstItemPosition < mRecordBeans.size) {
                                val recordsBean = mRecordBeans[firstItemPosition]
                                val createdAt = recordsBean.time
                                // A record from the current month shows the localized this_month
                                // text, and any other record shows its year and month.
                                val time = if (TimeUtil.isThisMonth(createdAt)) {
                                    getString(R.string.this_month)
                                } else {
                                    TimeUtil.formatLong2Time(createdAt, "yyyy-MM")
                                }
                                binding.txMonth.text = time
                            }
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        })
    }

    override fun onSwipeRefresh() {
        // Going back to page 1 makes onSuccess clear the old rows before it adds the new ones.
        mCurrentPage = Constants.FIRST_PAGE
        getRecords()
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_coin_container -> {
                // Returns early on a rapid repeat tap of the same view, so a second dialog does
                // not open.
                if (ClickUtils.isFastClick(v)) {
                    return
                }

                showCoinTypesDialog()
            }
            R.id.tx_business_type -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }

                showBusinessDialog(v)
            }
        }
    }

    private fun showBusinessDialog(v: View) {
        // The position of a tapped entry in this array is used as the index into mApiBusinesses.
        val businesses = resources.getStringArray(R.array.recharge_withdraw_records_business_types)
        val dialog = CommonMoreDialogFragment.newInstance(businesses, mBusinessDes)
            .setOnItemClickListener { position, tag ->
                val currentBusinessDes = businesses[position]
                // Tapping the entry that is already selected sends no request.
                if (mBusinessDes == currentBusinessDes) {
                    return@setOnItemClickListener
                }

                mBusinessDes = currentBusinessDes
                mApiBusiness = mApiBusinesses[position]
                displayBusiness()
                mCurrentPage = Constants.FIRST_PAGE
                // Rows read mApiBusiness when they are bound, so the previous business's records
                // are dropped before redrawing.
                mRecordBeans.clear()
                mRecordAdapter.refresh()
                // The progress dialog shown here is closed by dismissProgressDialog in both
                // onSuccess and onError of getRecords.
                showProgressDialog(false)
                getRecords()
            }
        dialog.show(childFragmentManager)
    }

    private fun showCoinTypesDialog() {
        lifecycleScope.launch {
            // Runs in lifecycleScope, so it is bound to the fragment's lifecycle. A null or empty
            // coin list opens no dialog.
            val coins = SystemDataUtil.getAllCoins()
            coins?.run {
                if (isNotEmpty()) {
                    val items = toTypedArray()
                    val dialog = CommonMoreDialogFragment.newInstance(items, mCurrentCoin ?: "")
                        .setOnItemClickListener { position, tag ->
                            val currentCoin = this@run[position]
                            if (currentCoin == mCurrentCoin) {
                                return@setOnItemClickListener
                            }

                            mCurrentCoin = currentCoin
                            displayCoinType()
                            // The list is not cleared here. Because the page is 1, onSuccess
                            // clears the old coin's rows before it appends the new ones.
                            mCurrentPage = Constants.FIRST_PAGE
                            showProgressDialog(false)
                            getRecords()
                        }
                    dialog.show(childFragmentManager)
                }
            }
        }
    }

    override fun requestData() {
        super.requestData()
        displayCoinType()
        displayBusiness()
        // The list and adapter are created here, not in initViews. Anything that touches them
        // earlier throws UninitializedPropertyAccessException.
        mRecordBeans = ArrayList()
        mRecordAdapter = RecordAdapter()
        binding.rvRecords.adapter = mRecordAdapter
        // The load-more callback raises the page first. onError and a non-zero result code undo
        // that step.
        binding.rvRecords.setRecyclerViewListener {
            mCurrentPage += 1
            getRecords()
        }
    }

    override fun requestNetDatas() {
        // First load, which shows the full-page progress view rather than the progress dialog.
        showProgress()
        getRecords()
    }

    override fun onRetryLoadData() {
        showProgress()
        // A retry always starts again from page 1.
        mCurrentPage = Constants.FIRST_PAGE
        getRecords()
    }

    @SuppressLint("SetTextI18n")
    private fun displayCoinType() {
        binding.txCoin.text = mCurrentCoin
        val coinIconUrl = ResourceUtil.getCoinIconUrl(mCurrentCoin, 16)
        ImageUtils.loadImageWithUrl(this, coinIconUrl, binding.imageCoin, R.drawable.bg_coin_icon_default)
    }

    private fun displayBusiness() {
        binding.txBusinessType.text = mBusinessDes
    }

    /**
     * Both callbacks first stop the refresh spinner, the progress dialog and the load-more footer,
     * so the list never stays in a loading state.
     */
    private fun getRecords() {
        HttpRequestManager.createApi(PoolApi::class.java)
            .getRecords(mApiBusiness, mCurrentCoin, Constants.PAGE_LIMIT_10, mCurrentPage)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<RecordsBean>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    dismissProgressDialog()
                    onSwipeRefreshComplete()
                    binding.rvRecords.onLoadMoreComplete()
                    // Example: if page 3 fails, the page goes back to 2, and the next load-more
                    // asks for page 3 again. A failure on page 1 has nothing to show, so the error
                    // view appears.
                    if (mCurrentPage > 1) {
                        mCurrentPage--
                    } else {
                        showNetError()
                    }
                    toast(responseThrowable.message)
                }

                override fun onSuccess(httpResult: HttpResult<RecordsBean>) {
                    onSwipeRefreshComplete()
                    dismissProgressDialog()
                    binding.rvRecords.onLoadMoreComplete()
                    if (httpResult.code == 0) {
                        // A success code with no data returns without changing the list.
                        val dataBean = httpResult.data ?: return
                        // The response's has-next flag decides whether scrolling to the end
                        // triggers another load-more.
                        binding.rvRecords.setHasMoreData(dataBean.isHas_next)
                        val recordBeans = dataBean.data
                        // Example: page 2 with 10 records grows the list from 10 rows to 20, while
                        // page 1 replaces it.
                        if (mCurrentPage == 1) {
                            mRecordBeans.clear()
                        }
                        mRecordBeans.addAll(recordBeans.orEmpty())
                        mRecordAdapter.refresh()
                        // The empty view is chosen by the whole list, not by this page, so an
                        // empty later page keeps the rows that are already shown.
                        if (mRecordBeans.isEmpty()) {
                            showEmpty()
                        } else {
                            showContent()
                        }
                        displayTime()
                    } else {
                        toast(httpResult.message)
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
        // Only a page-1 load resets the header to the first record. After later pages the scroll
        // listener keeps it up to date.
        if (mCurrentPage == 1) {
            val size = mRecordBeans.size
            if (size > 0) {
                val recordsBean = mRecordBeans[0]
                val createdAt = recordsBean.time
                val time =
                    if (TimeUtil.isThisMonth(createdAt)) getString(R.string.this_month) else TimeUtil.formatLong2Time(
                        createdAt,
                        "yyyy-MM"
                    )
                binding.txMonth.text = time
            }
        }
    }

    /**
     * An inner class, so rows read the fragment's shared list and current business rather than a
     * copy of them.
     */
    inner class RecordAdapter : RecyclerView.Adapter<RecordAdapter.ViewHolder>() {
        private var mLayoutInflater: LayoutInflater? = null
        override fun getItemCount(): Int {
            return mRecordBeans.size
        }

        fun refresh() {
            notifyDataSetChanged()
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
            val recordsBean = mRecordBeans[position]
            var amount = recordsBean.amount
            // Example: an amount of 5 is shown as +5 for deposits and -5 for withdrawals.
            when (mApiBusiness) {
                "deposit" -> {
                    viewHolder.viewBinding.txBusinessType.text = getString(R.string.deposit)
                    amount = "+$amount"
                    viewHolder.viewBinding.txChangeAmount.text = amount
                }
                "withdraw" -> {
                    viewHolder.viewBinding.txBusinessType.text = getString(R.string.withdraw)
                    amount = "-$amount"
                    viewHolder.viewBinding.txChangeAmount.text = amount
                }
            }

            val createdAt = recordsBean.time
            viewHolder.viewBinding.txTime.text =
                TimeUtil.formatLong2Time(createdAt, "MM-dd HH:mm:ss")
            val coin = recordsBean.coin
            viewHolder.viewBinding.txChangeCoinType.text = coin
            val status = recordsBean.status
            val resDrawable = getIconByBusiness(status)
            viewHolder.viewBinding.imageStatusIcon.setImageResource(resDrawable)
            // The first row has no divider because the fixed header already shows its month. A
            // later row shows a month divider only when its year and month differ from the row
            // above it. Example: rows from months A, A and B show a divider only on the third row.
            if (position == 0) {
                viewHolder.viewBinding.llTimeContainer.visibility = View.GONE
            } else {
                val preRecord = mRecordBeans[position - 1]
                val preCreatedAt = preRecord.time
                val isSameYearAndMonth = TimeUtil.isSameYearAndMonth(createdAt, preCreatedAt)
                if (isSameYearAndMonth) {
                    viewHolder.viewBinding.llTimeContainer.visibility = View.GONE
                } else {
                    viewHolder.viewBinding.llTimeContainer.visibility = View.VISIBLE
                    val time =
                        if (TimeUtil.isThisMonth(createdAt)) getString(R.string.this_month) else TimeUtil.formatLong2Time(
                            createdAt,
                            "yyyy-MM"
                        )
                    viewHolder.viewBinding.txMonth.text = time
                }
            }

            // The listener is set again on every bind and captures this row's record, so a
            // recycled view opens the record it currently shows.
            viewHolder.itemView.setOnClickListener { v ->
                if (ClickUtils.isFastClick(v)) {
                    return@setOnClickListener
                }

                OrderDetailActivity.forward2OrderDetail(
                    context!!,
                    recordsBean.id,
                    mApiBusiness
                )
            }
        }

        /**
         * Maps a status string to a drawable by current business. An unknown status or business
         * returns 0, and that 0 is passed to setImageResource.
         */
        private fun getIconByBusiness(status: String?): Int {
            var id = 0
            when (mApiBusiness) {
                "deposit" -> when (status) {
                    "confirming",
                    "processing",
                    "failed" -> id = R.drawable.ic_status_processing

                    "completed" -> id = R.drawable.ic_status_completed
                }
                "withdraw" -> when (status) {
                    "pending",
                    "processing",
                    "sending" -> id = R.drawable.ic_status_processing
                    "canceled" -> id = R.drawable.ic_status_canceled

                    "rejected",
                    "failed" -> id = R.drawable.ic_status_rejected
                    "completed",
                    "confirming" -> id = R.drawable.ic_status_completed
                }
            }

            return id
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // The inflater is created from the first parent's context and then reused for every
            // row.
            if (mLayoutInflater == null) {
                mLayoutInflater = LayoutInflater.from(parent.context)
            }

            val itemView =
                mLayoutInflater!!.inflate(R.layout.recycler_view_recharge_withdraw_records, parent, false)
            // Binds the inflated row view to its generated binding class.
            val itemViewBinding =
                itemView.getBinding(RecyclerViewRechargeWithdrawRecordsBinding::class.java)
            return ViewHolder(itemViewBinding)
        }

        inner class ViewHolder(val viewBinding: RecyclerViewRechargeWithdrawRecordsBinding) :
            RecyclerView.ViewHolder(viewBinding.root)
    }

    companion object {
        /**
         * Stores the coin and business in the arguments Bundle, which dealArguments reads back.
         */
        fun newInstance(
            coin: String,
            business: String? = null
        ): RechargeAndWithdrawRecordFragment {
            val bundle = Bundle()
            bundle.putString("coin", coin)
            // A null business is stored as is, and dealArguments turns it into withdraw.
            bundle.putString("business", business)
            val fragment =
                RechargeAndWithdrawRecordFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
