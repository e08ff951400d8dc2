/*
 * Shows a paged list of the signed-in user's orders for one trade pair, fetched 20 at a time from
 * the order-records API. The pair comes from the fragment's bundle and can be swapped later
 * through updateTradePair. Every reload path sets page to 1 and calls requestOrders, while the
 * load-more listener advances page first. A response is dropped unless page and tradeId still
 * equal the values captured when it was sent. The inner adapter shows either order rows or a
 * single status row (empty, login prompt or error), chosen by the ListStatus set after each
 * response.
 */
package com.dallavan.pool.main.home.contract.trade.order

import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.event.LoginEvent
import com.dallavan.pool.base.http.ExceptionHandler.ApiException
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.base.base.BaseTabFragment
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.DateUtils
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.SpanUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.utils.AccountUtils
import com.dallavan.pool.login.LoginActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.cloudmining.trade.OrderItem
import com.dallavan.pool.model.cloudmining.trade.TradePair
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import com.dallavan.pool.widget.recyclerview.LoadMoreRecyclerView
import com.dallavan.pool.widget.textview.TextViewWithCustomFont
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderRecordFragment : BaseTabFragment() {
    /**
     * Each getter calls findViewById on every access, so nothing is cached. They are used on
     * mRootView for the list and on holder.itemView for views in rows and in the status row.
     */
    private val View.rv_contract_order_record: LoadMoreRecyclerView get() = findViewById(R.id.rv_contract_order_record)
    private val View.tx_trade_type: TextView get() = findViewById(R.id.tx_trade_type)
    private val View.tx_delegate_amount_title: TextView get() = findViewById(R.id.tx_delegate_amount_title)
    private val View.tx_deal_amount_title: TextView get() = findViewById(R.id.tx_deal_amount_title)
    private val View.tx_time: TextView get() = findViewById(R.id.tx_time)
    private val View.tx_delegate_price_title: TextView get() = findViewById(R.id.tx_delegate_price_title)
    private val View.tx_delegate_price: TextView get() = findViewById(R.id.tx_delegate_price)
    private val View.tx_delegate_amount: TextView get() = findViewById(R.id.tx_delegate_amount)
    private val View.tx_deal_total_title: TextView get() = findViewById(R.id.tx_deal_total_title)
    private val View.tx_deal_total: TextView get() = findViewById(R.id.tx_deal_total)
    private val View.tx_deal_avg_price_title: TextView get() = findViewById(R.id.tx_deal_avg_price_title)
    private val View.tx_deal_avg_price: TextView get() = findViewById(R.id.tx_deal_avg_price)
    private val View.tx_deal_amount: TextView get() = findViewById(R.id.tx_deal_amount)
    private val View.tx_login_4_data: TextView get() = findViewById(R.id.tx_login_4_data)
    private val View.ll_net_error: LinearLayout get() = findViewById(R.id.ll_net_error)
    private val View.tx_empty_data: TextView get() = findViewById(R.id.tx_empty_data)

    companion object

    /**
     * Holds every loaded page in order. It is cleared only when a page-1 response succeeds, so
     * rows hidden behind an error or login row stay in memory.
     */
    private lateinit var orderItems: MutableList<OrderItem>
    private lateinit var adapter: OrderRecordAdapter

    /**
     * Set from the bundle in getBundleData. Its money field fills the price and total titles in
     * every row, and it is passed on to DealDetailActivity.
     */
    private lateinit var tradePair: TradePair
    /**
     * 1-based page of the latest request. Load-more raises it before sending, and a failed later
     * page lowers it again.
     */
    private var page = 1
    private var tradeId: String = ""

    /**
     * Changing tradeId here makes any reply still pending for the old pair fail the check in the
     * callbacks, so that reply is discarded.
     */
    fun updateTradePair(tradePair: TradePair) {
        this.tradePair = tradePair
        tradeId = tradePair.id
        if (AccountUtils.isLoggedIn(AppContext.get())) {
            // If the view is not created yet, no request is made; the new pair is kept for later
            // loads.
            if (!isViewCreated) {
                return
            }
            page = 1
            requestOrders()
        }
    }

    /**
     * Only clears the loaded flag; it starts no request.
     */
    override fun resetLoaded() {
        isDataLoaded = false
    }

    /**
     * Shows progress and loads from the first page, replacing the list on success.
     */
    override fun startLoading() {
        showProgress()
        page = 1
        requestOrders()
    }

    fun triggerRefresh() {
        onSwipeRefresh()
    }

    /**
     * Same reload as updateTradePair, but keeps the current pair; it does nothing when logged out
     * or before the view exists.
     */
    fun refreshIfLoggedIn() {
        if (AccountUtils.isLoggedIn(AppContext.get())) {
            if (!isViewCreated) {
                return
            }
            page = 1
            requestOrders()
        }
    }

    private fun requestOrders() {
        // Snapshot used by both callbacks. Example: load-more sets page to 3, then a swipe refresh
        // sets it to 1 and sends again. When the page-3 reply arrives, requestPage 3 differs from
        // page 1, so it returns without touching the list.
        val requestPage = page
        val requestTradeId = tradeId
        HttpClient.create(ApiService::class.java)
            .getOrderRecords(tradeId, page, 20)
            .compose(HttpClient.bindToLifecycle(this))
            .subscribe(object : HttpClient.HttpObserver<HttpResult<PageData<OrderItem>>>(this) {

                // Nothing to do here; onFailure updates the list state.
                override fun onError(e: ApiException?) {
                }

                override fun onSuccess(t: HttpResult<PageData<OrderItem>>) {
                    // A stale reply must not stop indicators or change page, because the newer
                    // request still owns them.
                    if (requestPage != page || requestTradeId != tradeId) {
                        return
                    }
                    // Stops both the swipe-refresh and the load-more indicators, whichever one
                    // started this request.
                    onSwipeRefreshComplete()
                    mRootView.rv_contract_order_record.finishLoading()
                    // Only code 0 counts as data; any other code goes to the error branch below.
                    if (t.code == 0) {
                        if (page == 1) {
                            orderItems.clear()
                        }

                        val pageData = t.data
                        // has_next decides whether the list keeps offering load-more after this
                        // page.
                        mRootView.rv_contract_order_record.setHasMoreData(pageData.has_next)
                        orderItems.addAll(pageData.data)

                        // Only a first page can produce the empty row. A later page always returns
                        // to NORMAL, even if it added nothing.
                        if (page == 1) {
                            adapter.setStatus(
                                if (orderItems.isEmpty()) {
                                    ListStatus.EMPTY
                                } else {
                                    ListStatus.NORMAL
                                }
                            )
                        } else {
                            adapter.setStatus(ListStatus.NORMAL)
                        }
                    } else {
                        // With a non-zero code, page 1 shows the error row, while a later page
                        // keeps the rows already shown. Page is stepped back, so with page 3
                        // failing it becomes 2, and the next load-more asks for 3 again.
                        adapter.setStatus(
                            if (page == 1) {
                                ListStatus.ERROR
                            } else {
                                ListStatus.NORMAL
                            }
                        )
                        ToastUtils.show(t.message)
                        if (page > 1) {
                            page--
                        }
                    }
                }

                // A 401 shows the login prompt even on a later page, hiding loaded rows; other
                // failures follow the same page rules as a non-zero code.
                override fun onFailure(e: ApiException?) {
                    if (requestPage != page || requestTradeId != tradeId) {
                        return
                    }
                    onSwipeRefreshComplete()
                    mRootView.rv_contract_order_record.finishLoading()
                    if (e?.code == 401) {
                        adapter.setStatus(ListStatus.LOGIN)
                    } else {
                        adapter.setStatus(
                            if (page == 1) {
                                ListStatus.ERROR
                            } else {
                                ListStatus.NORMAL
                            }
                        )
                        ToastUtils.show(e?.message)
                    }
                    // Runs for 401 as well, so page is stepped back in both failure cases.
                    if (page > 1) {
                        page--
                    }
                }
            })
    }

    override fun getBundleData() {
        super.getBundleData()
        // The bundle must carry a TradePair under "tradePair"; the cast throws if it is absent or
        // of another type.
        tradePair = mBundle?.getSerializable("tradePair") as TradePair
        tradeId = tradePair.id
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_order_record
    }

    /**
     * Sets up a vertical list with a 1dp divider in the background colour; the adapter is attached
     * later, in requestDatas.
     */
    override fun initializeView() {
        super.initializeView()
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRootView.rv_contract_order_record.layoutManager = layoutManager
        val itemDecoration = LinearItemDecoration(
                ContextCompat.getColor(context!!, R.color.backgroundColor), DensityUtils.dp2px(1f), false, false)
        mRootView.rv_contract_order_record.addItemDecoration(itemDecoration)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs on the main thread after registerListener registers this fragment. Only type 0 triggers
     * a reload from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(loginEvent: LoginEvent) {
        if (loginEvent.type == 0) {
            page = 1
            requestOrders()
        }
    }

    /**
     * Does not reset page, so it asks again for whatever page is current.
     */
    override fun onRetryLoadData() {
        showProgress()
        requestOrders()
    }

    override fun onSwipeRefresh() {
        page = 1
        requestOrders()
    }

    override fun registerListener() {
        super.registerListener()
        EventBus.getDefault().register(this)
    }

    /**
     * Creates orderItems and the adapter. Both are lateinit, so a callback that ran before this
     * would throw.
     */
    override fun requestDatas() {
        super.requestDatas()

        orderItems = mutableListOf()

        adapter = OrderRecordAdapter()
        mRootView.rv_contract_order_record.adapter = adapter

        mRootView.rv_contract_order_record.setRecyclerViewListener(object : LoadMoreRecyclerView.LoadMoreListener {
            override fun onLoadMore() {
                // Raised before the request so the callbacks compare against the new page; failure
                // lowers it again.
                page++
                requestOrders()
            }
        })
    }

    /**
     * Draws either order rows or one status row; its status field decides which.
     */
    inner class OrderRecordAdapter() : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

        private val inflater: LayoutInflater = LayoutInflater.from(context)
        private var status = ListStatus.NORMAL

        /**
         * Redraws the whole list, since a status change swaps every row type at once.
         */
        fun setStatus(status: ListStatus) {
            this.status = status
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            // In any status other than NORMAL exactly one row exists, and the loaded orders are
            // hidden rather than removed.
            return if (status == ListStatus.NORMAL) orderItems.size else 1
        }

        override fun getItemViewType(position: Int): Int {
            // 0 is an order row and 1 is the status row; onCreateViewHolder maps these back to
            // layouts.
            return if (status == ListStatus.NORMAL) 0 else 1
        }

        override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
            if (holder is ViewHolder) {
                // Indexes orderItems directly, since this holder only exists in NORMAL status,
                // where the count equals orderItems.size.
                val orderItem = orderItems[position]

                val orderType = orderItem.side
                // Only "buy" and "sell" set the label and its colour; any other side value leaves
                // the label as it was.
                when (orderType) {
                    "buy" -> {
                        holder.itemView.tx_trade_type.text = getString(R.string.buy)
                        holder.itemView.tx_trade_type.setTextColor(ContextCompat.getColor(holder.itemView.tx_trade_type.context, R.color.pumpGreen))
                    }
                    "sell" -> {
                        holder.itemView.tx_trade_type.text = getString(R.string.sell)
                        holder.itemView.tx_trade_type.setTextColor(ContextCompat.getColor(holder.itemView.tx_trade_type.context, R.color.dumpRed))
                    }
                }

                // Builds a title such as the delegate-amount text followed by the hash unit in
                // parentheses.
                holder.itemView.tx_delegate_amount_title.text = StringBuilder().apply {
                    append(getString(R.string.delegate_amount))
                    append("(")
                    append(getString(R.string.hash_unit))
                    append(")")
                }

                holder.itemView.tx_deal_amount_title.text = StringBuilder().apply {
                    append(getString(R.string.deal_amount))
                    append("(")
                    append(getString(R.string.hash_unit))
                    append(")")
                }

                holder.itemView.tx_time.text = DateUtils.format(orderItem.time, "yyyy/MM/dd HH:mm")
                // The pair's money is passed as the format argument of each price or total title.
                holder.itemView.tx_delegate_price_title.text = getString(R.string.delegate_price, tradePair.money)
                holder.itemView.tx_delegate_price.text = orderItem.limit_price
                holder.itemView.tx_delegate_amount.text = orderItem.submit_amount
                holder.itemView.tx_deal_total_title.text = getString(R.string.deal_total, tradePair.money)
                holder.itemView.tx_deal_total.text = orderItem.deal_volume
                holder.itemView.tx_deal_avg_price_title.text = getString(R.string.deal_avg_price, tradePair.money)
                holder.itemView.tx_deal_avg_price.text = orderItem.deal_price
                holder.itemView.tx_deal_amount.text = orderItem.deal_amount

                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // Repeated fast taps are ignored so the detail screen opens once. A null
                        // order id is sent as an empty string.
                        if (ClickUtils.isFastClick(v)) {
                            return
                        }
                        DealDetailActivity.start(context!!, orderItem.id.orEmpty(), tradePair)
                    }

                })

            } else if (holder is OtherStatusViewHolder) {
                // Each branch sets all three views, so only one message is visible in the status
                // row.
                when (status) {
                    ListStatus.EMPTY -> {
                        holder.itemView.tx_login_4_data.visibility = View.GONE
                        holder.itemView.ll_net_error.visibility = View.GONE
                        holder.itemView.tx_empty_data.visibility = View.VISIBLE
                    }
                    ListStatus.LOGIN -> {
                        holder.itemView.tx_login_4_data.visibility = View.VISIBLE
                        holder.itemView.ll_net_error.visibility = View.GONE
                        holder.itemView.tx_empty_data.visibility = View.GONE

                        // Builds the prompt text with a clickable login part; its tap opens
                        // LoginActivity with "contract", and the span draws no underline.
                        val spannable = SpanUtils.buildSpannable(
                                getString(R.string.trade_login_01),
                                getString(R.string.login_now),
                                "#AD85C2",
                                "#A7A7A7",
                                object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                        if (ClickUtils.isFastClick(widget)) {
                                            return
                                        }
                                        LoginActivity.navigator.launchFrom(context!!, "contract")
                                    }

                                    override fun updateDrawState(ds: TextPaint) {
                                        ds.isUnderlineText = false
                                    }
                                }
                        )
                        holder.itemView.tx_login_4_data.run {
                            text = spannable
                            // LinkMovementMethod lets the ClickableSpan receive taps, and the
                            // transparent highlight hides the tap colour.
                            movementMethod = LinkMovementMethod.getInstance()
                            highlightColor = ContextCompat.getColor(context, android.R.color.transparent)
                        }
                    }
                    else -> {
                        holder.itemView.tx_login_4_data.visibility = View.GONE
                        holder.itemView.ll_net_error.visibility = View.VISIBLE
                        holder.itemView.tx_empty_data.visibility = View.GONE
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
            // viewType 1 inflates the shared no-data layout, which holds the login, error and
            // empty views.
            return if (viewType == 1) {
                OtherStatusViewHolder(inflater.inflate(R.layout.no_data_layout, parent, false))
            } else {
                ViewHolder(inflater.inflate(R.layout.item_order_record, parent, false))
            }
        }


        inner class ViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView)
        inner class OtherStatusViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView)

    }

}
