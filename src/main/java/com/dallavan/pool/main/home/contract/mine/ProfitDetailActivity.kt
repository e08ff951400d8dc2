/*
 * Shows a paged list of daily profit records for one contract, optionally narrowed by a start and
 * an end date. The contract id arrives as an intent extra put there by start, and every load sends
 * it to getProfits together with the current date range, the page index and a fixed page size.
 * Scrolling to the end advances pageIndex before fetching. Confirming either date dialog stores
 * both dates, updates the header labels and restarts from the first page through onRefresh. Rows
 * accumulate in mProfitItems, which the inner adapter reads directly. A first-page success
 * replaces that list, and a failed load steps the page back so the same page can be requested
 * again.
 */
package com.dallavan.pool.main.home.contract.mine

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.base.base.BaseNormalActivity
import com.dallavan.pool.base.http.ExceptionHandler.ApiException
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.main.Constants
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.LogUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.cloudmining.ProfitItem
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import com.dallavan.pool.widget.recyclerview.LoadMoreRecyclerView
import com.dallavan.pool.widget.textview.TextViewWithCustomFont

class ProfitDetailActivity : BaseNormalActivity() {
    /**
     * Sent with every profit request; lateinit, so a load that runs before handleIntent has set it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mContractId: String
    /**
     * Shared backing list: loadProfits clears or appends to it and ProfitsAdapter reads it by
     * position, so it must be assigned in initViews before the adapter is asked for a count.
     */
    private lateinit var mProfitItems: MutableList<ProfitItem>
    private lateinit var mProfitsAdapter: ProfitsAdapter
    /**
     * Null until a date dialog is confirmed; passed unchanged to every request along with endDate.
     */
    private var startDate: String? = null
    private var endDate: String? = null
    /**
     * Next page to request; advanced by load-more, reset by onRefresh and stepped back by
     * decrementPageIndex when a load fails.
     */
    private var pageIndex = Constants.FIRST_PAGE

    override fun getLayoutId(): Int {
        return R.layout.activity_profit_detail
    }

    override fun getTitleResId(): Int {
        return R.string.cloud_mining_profit_detail
    }

    override fun initViews() {
        super.initViews()
        mProfitItems = ArrayList()
        mProfitsAdapter = ProfitsAdapter()
        findViewById<LoadMoreRecyclerView>(R.id.rv_profits).apply {
            adapter = mProfitsAdapter
            setRecyclerViewListener(object : LoadMoreRecyclerView.LoadMoreListener {
                override fun onLoadMore() {
                    // Incremented before the request so loadProfits asks for the following page;
                    // if that page fails, decrementPageIndex undoes this step.
                    pageIndex++
                    loadProfits()
                }
            })
        }
        showLoading()
        loadProfits()
    }

    override fun initData() {
        showLoading()
        loadProfits()
    }

    override fun onRefresh() {
        // Only the index is reset here; the old rows stay on screen until the first page succeeds
        // and onSuccess clears them.
        pageIndex = Constants.FIRST_PAGE
        loadProfits()
    }

    override fun initListeners() {
        super.initListeners()
        findViewById<RelativeLayout>(R.id.rl_start_date).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_end_date).setOnClickListener(this)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<LoadMoreRecyclerView>(R.id.rv_profits).layoutManager = layoutManager
        // 10 dp converted to pixels gives the gap between cards, painted in the background color.
        val dividerHeight = DensityUtils.dp2px(10f)
        val color = ContextCompat.getColor(this, R.color.backgroundColor)
        val headerDecoration =
            LinearItemDecoration(color, dividerHeight, false, true)
        findViewById<LoadMoreRecyclerView>(R.id.rv_profits).addItemDecoration(headerDecoration)
    }

    override fun handleIntent(intent: Intent) {
        // A missing extra becomes an empty string rather than null, so once this runs the lateinit
        // field is set.
        mContractId = intent.getStringExtra(KEY_ID) ?: ""
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.rl_end_date -> {
                // Both date branches build the dialog from the current range and differ only in
                // the last argument passed to newInstance.
                val dialog = DatePickerDialog.factory.newInstance(
                    startDate,
                    endDate,
                    1
                )
                val listener = object : DatePickerDialog.OnConfirmClickListener {
                    override fun onConfirm(view: View, start: String?, end: String?) {
                        LogUtils.logger.log(TAG, "start = $start", "end = $end")
                        // Both ends are taken from the dialog, then the labels are updated and
                        // onRefresh reloads from the first page with the new range.
                        startDate = start
                        endDate = end
                        updateDateLabels()
                        onRefresh()
                    }
                }
                dialog.setOnConfirmClickListener(listener)
                dialog.showDialog(supportFragmentManager)
            }

            R.id.rl_start_date -> {
                val dialog = DatePickerDialog.factory.newInstance(
                    startDate,
                    endDate,
                    0
                )
                val listener = object : DatePickerDialog.OnConfirmClickListener {
                    override fun onConfirm(view: View, start: String?, end: String?) {
                        LogUtils.logger.log(TAG, "start = $start", "end = $end")
                        startDate = start
                        endDate = end
                        updateDateLabels()
                        onRefresh()
                    }
                }
                dialog.setOnConfirmClickListener(listener)
                dialog.showDialog(supportFragmentManager)
            }
        }
    }

    private fun updateDateLabels() {
        // A null or empty date leaves the label's previous text in place instead of clearing it.
        if (startDate.isNullOrEmpty().not()) {
            findViewById<TextView>(R.id.tx_start_date).text = startDate
        }
        if (endDate.isNullOrEmpty().not()) {
            findViewById<TextView>(R.id.tx_end_date).text = endDate
        }
    }

    private fun loadProfits() {
        HttpClient.create(ApiService::class.java).getProfits(
            mContractId,
            startDate,
            endDate,
            pageIndex,
            Constants.PAGE_LIMIT_20
        )
            .compose(HttpClient.bindToLifecycle(this))
            .subscribe(object :
                HttpClient.HttpObserver<HttpResult<PageData<ProfitItem>>>(this) {
                override fun onSuccess(info: HttpResult<PageData<ProfitItem>>) {
                    hideLoading()
                    // Stops the load-more indicator whether or not the server accepted the
                    // request.
                    findViewById<LoadMoreRecyclerView>(R.id.rv_profits).finishLoadMore()
                    // Only code 0 counts as accepted; any other code takes the rejection path
                    // below and shows the server's message.
                    if (info.code == 0) {
                        // Clearing is keyed to pageIndex 1, so a refresh or date change replaces
                        // the list while later pages are appended after it.
                        if (pageIndex == 1) {
                            mProfitItems.clear()
                        }
                        val items = info.data
                        // has_next decides whether reaching the end of the list may trigger
                        // another onLoadMore.
                        findViewById<LoadMoreRecyclerView>(R.id.rv_profits).setHasMoreData(items.has_next)
                        // The page's rows are cast to MutableList and appended after any earlier
                        // pages.
                        mProfitItems.addAll(items.data as MutableList<ProfitItem>)
                        mProfitsAdapter.refresh()

                        // The empty view appears only when the first page returns no rows; an
                        // empty later page keeps the existing rows visible.
                        if (pageIndex == 1 && mProfitItems.isEmpty()) {
                            showEmpty()
                        } else {
                            showContent()
                        }
                    } else {
                        // A rejected response rolls the page back after the check, so a failed
                        // later page keeps the rows shown and the next load-more asks for it again.
                        if (pageIndex == 1) {
                            showError()
                        } else {
                            showContent()
                        }
                        decrementPageIndex()
                        ToastUtils.show(info.message)
                    }
                }

                override fun onFailure(error: ApiException?) {
                    // A failed load-more keeps the loaded rows and steps the page back after the
                    // check; only a failed first page shows the error view.
                    hideLoading()
                    findViewById<LoadMoreRecyclerView>(R.id.rv_profits).finishLoadMore()
                    if (pageIndex == 1) {
                        showError()
                    } else {
                        showContent()
                    }
                    decrementPageIndex()
                    ToastUtils.show(error?.message)
                }
            })
    }

    /**
     * Keeps pageIndex at 1 or above. For example, if page 3 fails, pageIndex drops to 2, and the
     * next load-more raises it back to 3 to retry that page; a failed first page stays at 1.
     */
    private fun decrementPageIndex() {
        if (pageIndex > 1) {
            pageIndex--
        }
    }

    /**
     * Declared as an inner class so it reads the activity's mProfitItems directly; refresh must be
     * called after that list changes.
     */
    inner class ProfitsAdapter : RecyclerView.Adapter<ProfitsAdapter.ViewHolder>() {
        private val inflater: LayoutInflater = LayoutInflater.from(this@ProfitDetailActivity)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = inflater.inflate(R.layout.item_cloud_mining_profit, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return mProfitItems.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The position indexes straight into mProfitItems, which getItemCount also sizes, so
            // the two stay consistent.
            val item = mProfitItems[position]
            // Profit, mined amount, electricity fee and management fee all use the coin as their
            // unit; only the daily hashrate takes its own unit from hash_unit.
            val unit = item.coin
            holder.itemView.findViewById<TextView>(R.id.tx_time).text = item.date
            holder.itemView.findViewById<TextViewWithCustomFont>(R.id.tx_profit).text = item.profit
            holder.itemView.findViewById<TextView>(R.id.tx_profit_coin_unit).text = unit
            holder.itemView.findViewById<TextView>(R.id.tx_per_day_hashrate).text = item.avg_hash
            holder.itemView.findViewById<TextView>(R.id.tx_per_day_hashrate_unit).text =
                item.hash_unit
            holder.itemView.findViewById<TextView>(R.id.tx_mining_amount).text = item.mined_amount
            holder.itemView.findViewById<TextView>(R.id.tx_mining_amount_unit).text = unit
            holder.itemView.findViewById<TextView>(R.id.tx_electricity_fee).text =
                item.electricity_fee
            holder.itemView.findViewById<TextView>(R.id.tx_electricity_fee_unit).text = unit
            holder.itemView.findViewById<TextView>(R.id.tx_manage_fee).text = item.manage_fee
            holder.itemView.findViewById<TextView>(R.id.tx_manage_fee_unit).text = unit
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        fun refresh() {
            /**
             * Rebinds every row, because loadProfits may have cleared and refilled the whole list.
             */
            notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Extra key written by start and read back by handleIntent.
         */
        private const val KEY_ID = "contractId"
        private const val TAG = "ProfitDetailActivity"

        /**
         * Puts the contract id in the intent under KEY_ID so that handleIntent can read it when
         * the activity opens.
         */
        fun start(context: Context, contractId: String) {
            val starter = Intent(context, ProfitDetailActivity::class.java)
            starter.putExtra(KEY_ID, contractId)
            context.startActivity(starter)
        }
    }
}
