/*
 * Loads one deal record by id and shows its summary header plus a list of its individual fills.
 * The companion start() puts the record id and a serializable trade pair into the intent, and
 * handleIntent reads them back into fields. Those fields must be set before loadDealDetail runs,
 * because the request uses mRecordId and every currency title uses mTradePair. A successful
 * response fills the header and refills the shared mDealItems list in place, which the inner
 * DealsAdapter reads by position. A non-zero result code or a failed request shows the error state
 * with a toast, and onRetryLoadData sends the same request again.
 */
package com.dallavan.pool.main.home.contract.trade.order

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.base.base.BaseNormalActivity
import com.dallavan.pool.base.http.ExceptionHandler.ApiException
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.utils.DateUtils
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.cloudmining.trade.DealDetail
import com.dallavan.pool.model.cloudmining.trade.TradePair
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration

class DealDetailActivity : BaseNormalActivity() {
    /**
     * Each view is looked up on first access, so none can be touched before the layout from
     * getLayoutId is set.
     */
    private val rv_deals by lazy { findViewById<RecyclerView>(R.id.rv_deals) }
    private val tx_empty by lazy { findViewById<TextView>(R.id.tx_empty) }
    private val tx_trade_type by lazy { findViewById<TextView>(R.id.tx_trade_type) }
    private val tx_deal_avg_price_title by lazy { findViewById<TextView>(R.id.tx_deal_avg_price_title) }
    private val tx_deal_avg_price by lazy { findViewById<TextView>(R.id.tx_deal_avg_price) }
    private val tx_deal_amount by lazy { findViewById<TextView>(R.id.tx_deal_amount) }
    private val tx_deal_total_title by lazy { findViewById<TextView>(R.id.tx_deal_total_title) }
    private val tx_deal_total by lazy { findViewById<TextView>(R.id.tx_deal_total) }
    private val tx_fee_title by lazy { findViewById<TextView>(R.id.tx_fee_title) }
    private val tx_fee by lazy { findViewById<TextView>(R.id.tx_fee) }
    private val tx_header_deal_amount_title by lazy { findViewById<TextView>(R.id.tx_header_deal_amount_title) }

    /**
     * Falls back to an empty id when the intent has no recordId extra, and is sent to the server
     * unchanged.
     */
    private lateinit var mRecordId: String
    /**
     * Only its money value is read, as the format argument for the currency titles in the header
     * and rows.
     */
    private lateinit var mTradePair: TradePair
    /**
     * Shared with DealsAdapter, which indexes it directly. It is cleared and refilled rather than
     * replaced, so the adapter keeps reading the same list object.
     */
    private lateinit var mDealItems: MutableList<DealDetail.Detail>

    companion object {
        /** Opens the detail page of the deal record [recordId] for the given trade pair. */
        fun start(context: Context, recordId: String, tradePair: TradePair) {
            val starter = Intent(context, DealDetailActivity::class.java)
            starter.putExtra("recordId", recordId)
            starter.putExtra("tradePair", tradePair)
            context.startActivity(starter)
        }
    }

    private lateinit var mDealsAdapter: DealsAdapter

    override fun getTitleResId(): Int {
        return R.string.trade_deal_detail
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_deal_detail
    }

    override fun handleIntent(intent: Intent) {
        mRecordId = intent.getStringExtra("recordId") ?: ""
        // The caller must supply a TradePair extra; the non-null cast fails when it is absent.
        mTradePair = intent.getSerializableExtra("tradePair") as TradePair
    }

    override fun initViews() {
        super.initViews()
        // The list has to exist before any response reaches renderDetail, which clears and refills
        // it.
        mDealItems = ArrayList<DealDetail.Detail>()
        mDealsAdapter = DealsAdapter()
        rv_deals.adapter = mDealsAdapter
        // Progress is shown before the request, and both response paths dismiss it.
        showProgress()
        loadDealDetail()
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // Vertical, not reversed, so fills appear in the order the server returns them.
        val layoutManager = LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false)
        rv_deals.layoutManager = layoutManager
        // The divider colour comes from resources, and its 10dp size is converted to pixels before
        // being passed in. The two flags are LinearItemDecoration's own options.
        val itemDecoration = LinearItemDecoration(
                ContextCompat.getColor(this, R.color.divider_bg),
                DensityUtils.dp2px(10f),
                false,
                true)
        rv_deals.addItemDecoration(itemDecoration)
    }

    override fun initData() {
        showProgress()
        loadDealDetail()
    }

    private fun loadDealDetail() {
        val apiService = HttpClient.create(ApiService::class.java)
        apiService.getDealDetail(mRecordId)
                .compose(HttpClient.applySchedulers(this))
                .subscribe(object : HttpClient.HttpObserver<HttpResult<DealDetail>>(this) {
                    override fun onSuccess(result: HttpResult<DealDetail>) {
                        dismissProgressDialog()
                        // Only code 0 counts as success. Data can still be null here; renderDetail
                        // then changes nothing, but showContent still runs.
                        if (result.code == 0) {
                            renderDetail(result.data)
                            showContent()
                        } else {
                            ToastUtils.show(result.message)
                            showError()
                        }
                    }

                    // The exception and its message may be null; the error state is shown either
                    // way.
                    override fun onError(e: ApiException?) {
                        showError()
                        dismissProgressDialog()
                        ToastUtils.show(e?.message)
                    }
                })
    }

    private fun renderDetail(dealDetail: DealDetail?) {
        // A null payload leaves the previous header and list untouched.
        if (dealDetail == null) {
            return
        }

        bindDetailHeader(dealDetail)

        mDealItems.clear()
        // Copies every fill into the shared list that the adapter reads.
        mDealItems.addAll(dealDetail.details as MutableList<DealDetail.Detail>)
        // Rebinds the whole list, because individual positions are not tracked.
        mDealsAdapter.refresh()

        // An empty fill list hides the RecyclerView and shows tx_empty instead. Any non-empty list
        // reverses that, so a reload can switch between the two.
        if (mDealItems.isEmpty()) {
            rv_deals.visibility = View.GONE
            tx_empty.visibility = View.VISIBLE
        } else {
            rv_deals.visibility = View.VISIBLE
            tx_empty.visibility = View.GONE
        }
    }

    private fun bindDetailHeader(detail: DealDetail) {
        val side = detail.side
        // Only the exact strings "sell" and "buy" are handled. "sell" gives red text and "buy"
        // gives green. Any other value leaves tx_trade_type as it was.
        when (side) {
            "sell" -> {
                val tradeTypeTxt = tx_trade_type
                tradeTypeTxt.text = getString(R.string.sell)
                tradeTypeTxt.setTextColor(ContextCompat.getColor(tradeTypeTxt.context, R.color.red))
            }
            "buy" -> {
                val tradeTypeTxt = tx_trade_type
                tradeTypeTxt.text = getString(R.string.buy)
                tradeTypeTxt.setTextColor(ContextCompat.getColor(tradeTypeTxt.context, R.color.green))
            }
        }

        // The trade pair's money value is passed as the format argument, so the price, volume and
        // fee titles name the same currency.
        tx_deal_avg_price_title.text = getString(R.string.deal_num_of_avg_price, mTradePair.money)
        tx_deal_avg_price.text = detail.deal_price
        tx_deal_amount.text = detail.deal_amount
        tx_deal_total_title.text = getString(R.string.total_deal_volume_with_money, mTradePair.money)
        tx_deal_total.text = detail.deal_volume
        tx_fee_title.text = getString(R.string.deal_category_fee_with_money, mTradePair.money)
        tx_fee.text = detail.fee
        // Joins two string resources as "amount(unit)". This is the same text each row builds for
        // its own amount title.
        tx_header_deal_amount_title.text = "${getString(R.string.deal_category_amount)}(${getString(R.string.deal_format_num_with_arg)})"
    }

    /**
     * Unlike the first load, a retry does not call showProgress first.
     */
    override fun onRetryLoadData() {
        loadDealDetail()
    }


    /**
     * Declared as an inner class so it can read mDealItems, mTradePair and the activity's
     * getString directly.
     */
    inner class DealsAdapter : RecyclerView.Adapter<DealsAdapter.ViewHolder>() {

        private val inflater: LayoutInflater = LayoutInflater.from(this@DealDetailActivity)

        fun refresh() {
            notifyDataSetChanged()
        }

        /**
         * Every view is found by id on each bind, because ViewHolder stores no references. All
         * eight texts are set every time, so a recycled row keeps no stale values.
         */
        override fun onBindViewHolder(holder: ViewHolder, i: Int) {
            val dealDetailItem = mDealItems[i]
            val tx_deal_amount_title = holder.itemView.findViewById(R.id.tx_deal_amount_title) as TextView
            tx_deal_amount_title.text = "${getString(R.string.deal_category_amount)}(${getString(R.string.deal_format_num_with_arg)})"

            holder.itemView.findViewById<TextView>(R.id.tx_time)
                    .text = DateUtils.formatTime(dealDetailItem.time,
                    "yyyy/MM/dd HH:mm:ss")
            holder.itemView.findViewById<TextView>(R.id.tx_deal_price_title)
                    .text = getString(R.string.deal_category_price_with_money, mTradePair.money)
            holder.itemView.findViewById<TextView>(R.id.tx_deal_price)
                    .text = dealDetailItem.price
            holder.itemView.findViewById<TextView>(R.id.tx_deal_amount)
                    .text = dealDetailItem.amount
            holder.itemView.findViewById<TextView>(R.id.tx_deal_volume_title)
                    .text = getString(R.string.deal_category_volume_with_money, mTradePair.money)
            holder.itemView.findViewById<TextView>(R.id.tx_deal_volume)
                    .text = dealDetailItem.volume
            holder.itemView.findViewById<TextView>(R.id.tx_fee_title)
                    .text = getString(R.string.deal_category_fee_with_money, mTradePair.money)
            holder.itemView.findViewById<TextView>(R.id.tx_fee)
                    .text = dealDetailItem.fee
        }

        override fun getItemCount(): Int {
            // The count follows mDealItems, so refresh must be called after the list changes.
            return mDealItems.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            val view = inflater.inflate(R.layout.view_dealled_detail_item,
                    parent, false)
            return ViewHolder(view)
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

}
