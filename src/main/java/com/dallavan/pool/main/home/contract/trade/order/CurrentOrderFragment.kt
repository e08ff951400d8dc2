/*
 * Shows the signed-in user's open orders for one trade pair in a paged list, and keeps the first
 * page current by polling. Each entry point (first load, retry, swipe refresh, load more, login
 * event, pair change) disposes the pending request and poll, sets page where needed, then calls
 * loadOrders. A successful load restarts a 10-second poll. orderItems is the one list shared by
 * the loader, the poller, the cancel flow and the adapter, and the adapter draws either those rows
 * or one status row chosen by ListStatus. Cancelling goes through a confirm dialog, removes the
 * row locally and posts CancelEvent on EventBus.
 */
package com.dallavan.pool.main.home.contract.trade.order

import android.text.SpannableString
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
import com.google.gson.JsonObject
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
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.utils.NumberUtils
import com.dallavan.pool.utils.SpanUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.utils.AccountUtils
import com.dallavan.pool.login.LoginActivity
import com.dallavan.pool.event.CancelEvent
import com.dallavan.pool.main.setting.coupon.CommonConfirmDialog
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.cloudmining.trade.OrderItem
import com.dallavan.pool.model.cloudmining.trade.TradePair
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import com.dallavan.pool.widget.recyclerview.LoadMoreRecyclerView
import com.dallavan.pool.widget.textview.TextViewWithCustomFont
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class CurrentOrderFragment : BaseTabFragment() {

    /**
     * Pair supplied through the "tradePair" bundle entry or onTradePairChanged; its money field
     * labels the price column.
     */
    private lateinit var tradePair: TradePair
    private lateinit var currentOrdersAdapter: CurrentOrdersAdapter
    /**
     * Rows of every page loaded so far, appended in load order; assigned in requestDatas, so a
     * load that runs before that fails on the lateinit access.
     */
    private lateinit var orderItems: MutableList<OrderItem>

    /**
     * Handle of the current loadOrders request, captured in doOnSubscribe and cleared on success,
     * so entry points can cancel a pending load before starting another.
     */
    private var requestDisposable: Disposable? = null
    /**
     * Handle of the 10-second poll; replaced by each startPolling call.
     */
    private var pollDisposable: Disposable? = null
    /**
     * 1-based page index sent with a fixed page size of 20; bumped by load more and rolled back
     * when a later page fails, so the next load more asks for the same page again.
     */
    private var page = 1
    /**
     * Id of tradePair cached for requests; kept in step with tradePair in getBundleData and
     * onTradePairChanged.
     */
    private var pairId = ""

    override fun getBundleData() {
        super.getBundleData()
        // A missing or null "tradePair" entry makes this non-null cast throw, so the fragment
        // needs the pair in its arguments.
        tradePair = mBundle?.getSerializable("tradePair") as TradePair
        pairId = tradePair.id
    }

    override fun getContentLayoutId(): Int {
        return R.layout.frament_contract_current_order
    }

    override fun initializeView() {
        super.initializeView()
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        val recyclerView = mRootView.findViewById<LoadMoreRecyclerView>(R.id.rv_contract_current_order)
        recyclerView.layoutManager = layoutManager
        // Draws a 1 dp color_cccccc divider between order rows.
        val itemDecoration = LinearItemDecoration(ContextCompat.getColor(context!!, R.color.color_cccccc), DensityUtils.dp2px(1F), false, false)
        mRootView.findViewById<LoadMoreRecyclerView>(R.id.rv_contract_current_order).addItemDecoration(itemDecoration)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(loginEvent: LoginEvent) {
        // Only a login event with code 0 reloads; the view check guards loadOrders, which reads
        // mRootView.
        if (loginEvent.code == 0) {
            if (!isViewCreated) {
                return
            }
            // Drops any pending load and poll before restarting from page 1, so an earlier
            // response is not delivered into the fresh list.
            requestDisposable?.dispose()
            pollDisposable?.dispose()
            page = 1
            loadOrders()
        }
    }

    /**
     * Unlike the refresh paths, this keeps page as it is, so a retry reloads the page last
     * requested, with the progress view shown first.
     */
    override fun onRetryLoadData() {
        requestDisposable?.dispose()
        pollDisposable?.dispose()
        showProgress()
        loadOrders()
    }

    override fun onSwipeRefresh() {
        requestDisposable?.dispose()
        pollDisposable?.dispose()
        page = 1
        loadOrders()
    }

    override fun registerListener() {
        super.registerListener()
        // Registration is what lets onLogin receive LoginEvent.
        EventBus.getDefault().register(this)
    }

    override fun requestDatas() {
        super.requestDatas()
        // List and adapter are created here because loadOrders, the poll and the adapter all use
        // them.
        orderItems = ArrayList()
        currentOrdersAdapter = CurrentOrdersAdapter()
        mRootView.findViewById<LoadMoreRecyclerView>(R.id.rv_contract_current_order).adapter = currentOrdersAdapter
        // Load more cancels the current request and poll, then advances page; loadOrders appends
        // the result because page is no longer 1.
        mRootView.findViewById<LoadMoreRecyclerView>(R.id.rv_contract_current_order).setRecyclerViewListener(object : LoadMoreRecyclerView.LoadMoreListener {
            override fun onLoadMore() {
                requestDisposable?.dispose()
                pollDisposable?.dispose()
                page++
                loadOrders()
            }
        })
    }

    /**
     * Shows the progress view and loads the current page after cancelling pending work.
     */
    override fun startLoading() {
        requestDisposable?.dispose()
        pollDisposable?.dispose()
        showProgress()
        loadOrders()
    }

    /**
     * Entry point for callers outside the fragment; behaves exactly like a swipe refresh and
     * restarts at page 1.
     */
    fun refreshList() {
        onSwipeRefresh()
    }

    fun onTradePairChanged(tradePair: TradePair) {
        this.tradePair = tradePair
        pairId = tradePair.id
        // When logged out or before the view exists, this returns without loading anything; the
        // new pair is kept for later loads.
        if (!AccountUtils.isLoggedIn(AppContext.get())) {
            return
        }
        if (!isViewCreated) {
            return
        }
        // Pages of the previous pair no longer apply, so the list restarts at page 1 with the new
        // pairId.
        requestDisposable?.dispose()
        pollDisposable?.dispose()
        page = 1
        loadOrders()
    }

    /**
     * Reloads page 1 only when a user is logged in and the view exists; otherwise it returns and
     * leaves the current list and poll as they are.
     */
    fun refreshIfLoggedIn() {
        if (!AccountUtils.isLoggedIn(AppContext.get())) {
            return
        }
        if (!isViewCreated) {
            return
        }
        requestDisposable?.dispose()
        pollDisposable?.dispose()
        page = 1
        loadOrders()
    }

    /**
     * Requests one page of 20 open orders for pairId and folds it into orderItems: page 1 replaces
     * the list and later pages append. The status depends on the page: an empty first page gives
     * EMPTY, a failed first page gives ERROR, an unauthorized reply (401) gives LOGIN, and a
     * failed later page keeps NORMAL so loaded rows stay visible. Every success, even one with a
     * non-zero code, ends by restarting the poll; a failure does not.
     */
    private fun loadOrders() {
        HttpClient.create(ApiService::class.java).getCurrentOrders(this.pairId, this@CurrentOrderFragment.page, 20)
                .compose(HttpClient.bindToLifecycle(this))
                .doOnSubscribe { requestDisposable = it }
                .subscribe(object : HttpClient.HttpObserver<HttpResult<PageData<OrderItem>>>(this@CurrentOrderFragment) {
                    override fun onSuccess(data: HttpResult<PageData<OrderItem>>) {
                        // Cleared so that later disposal calls do not act on a finished request.
                        requestDisposable = null
                        onSwipeRefreshComplete()
                        // Both the refresh and load-more indicators are ended before the result is
                        // examined, whatever the code.
                        mRootView.findViewById<LoadMoreRecyclerView>(R.id.rv_contract_current_order).finishLoadMore()
                        if (data.code == 0) {
                            if (page == 1) {
                                orderItems.clear()
                            }
                            val pageData = data.data
                            // has_next is handed to the list as its more-data flag.
                            mRootView.findViewById<LoadMoreRecyclerView>(R.id.rv_contract_current_order).setHasMoreData(pageData.has_next)
                            // With page 1 the list was just cleared, so after this it holds only
                            // this page.
                            orderItems.addAll(pageData.data as MutableList<OrderItem>)
                            // Example: page 1 with zero items gives EMPTY; page 3 with zero items
                            // still gives NORMAL and shows the rows already loaded.
                            val status = if (page == 1) {
                                if (orderItems.isEmpty()) {
                                    ListStatus.EMPTY
                                } else {
                                    ListStatus.NORMAL
                                }
                            } else {
                                ListStatus.NORMAL
                            }
                            currentOrdersAdapter.updateStatus(status)
                        } else {
                            val status = if (page == 1) ListStatus.ERROR else ListStatus.NORMAL
                            currentOrdersAdapter.updateStatus(status)
                            ToastUtils.show(data.message)
                            // Rolls back the failed page: a failed page 3 sets page to 2, so the
                            // next load more requests 3 again.
                            if (page > 1) page--
                        }
                        // 开启轮询
                        startPolling()
                    }

                    override fun onFailure(e: ApiException?) {
                        onSwipeRefreshComplete()
                        mRootView.findViewById<LoadMoreRecyclerView>(R.id.rv_contract_current_order).finishLoadMore()
                        // A 401 shows the login prompt row on any page, which hides loaded rows
                        // because the adapter then reports a single item.
                        if (e != null && e.code == 401) {
                            currentOrdersAdapter.updateStatus(ListStatus.LOGIN)
                        } else {
                            val status = if (page == 1) ListStatus.ERROR else ListStatus.NORMAL
                            currentOrdersAdapter.updateStatus(status)
                            ToastUtils.show(e?.message)
                        }
                        // Runs for 401 too, so page is rolled back on every failed later page.
                        if (page > 1) page--
                    }

                    override fun onError(e: ApiException?) {
                    }
                })
    }

    /**
     * Synchronized on the fragment instance; cancels any load still tracked and any earlier poll,
     * so only the newest poll subscription is kept.
     */
    @Synchronized
    private fun startPolling() {
        requestDisposable?.dispose()
        pollDisposable?.dispose()
        // First tick after 10 seconds, then every 10 seconds. Each tick requests page 1 of 20 for
        // the current pairId, and retry resubscribes the whole chain, restarting the timer,
        // whenever that timed stream errors.
        pollDisposable = Observable.interval(10, 10, TimeUnit.SECONDS)
                .flatMap {
                    HttpClient.create(ApiService::class.java).getCurrentOrders(pairId, 1, 20)
                }
                .retry()
                .compose(HttpClient.bindToLifecycle(this))
                .subscribe({
                    // Each result of the timed request triggers a further page-1 request, and that
                    // response is the one merged into the list below.
                    HttpClient.create(ApiService::class.java).getCurrentOrders(pairId, 1, 20)
                            .compose(HttpClient.bindToLifecycle(this@CurrentOrderFragment))
                            .subscribe(object : HttpClient.HttpObserver<HttpResult<PageData<OrderItem>>>(this@CurrentOrderFragment) {
                                override fun onSuccess(data: HttpResult<PageData<OrderItem>>) {
                                    if (data.code == 0) {
                                        val items = data.data.data
                                        // An empty or null page leaves the current list and view
                                        // untouched.
                                        if (items == null || items.isEmpty()) {
                                            return
                                        }
                                        // Merge rule: any polled id missing from orderItems marks
                                        // the list as changed and stops the scan; otherwise items
                                        // whose deal_amount differs are collected for an in-place
                                        // update. Example: local A(0), B(0) with polled A(1), B(0)
                                        // updates only A; a polled C replaces the list with the
                                        // polled items.
                                        var isChange = false
                                        var updateList = ArrayList<OrderItem>()
                                        for (item in items) {
                                            val orderItem = orderItems.firstOrNull { it.id == item.id }
                                            if (orderItem == null) {
                                                isChange = true
                                                break
                                            } else if (NumberUtils.compare(item.deal_amount, orderItem.deal_amount) != 0) {
                                                updateList.add(item)
                                            }
                                        }
                                        // Replacing the list drops later pages already loaded, so
                                        // page returns to 1 to keep load more in step.
                                        if (isChange) {
                                            this@CurrentOrderFragment.page = 1
                                            orderItems.clear()
                                            orderItems.addAll(items)
                                        } else {
                                            if (updateList.isEmpty()) {
                                                return
                                            }
                                            for (item in updateList) {
                                                // indexOf relies on OrderItem equality; a polled
                                                // item with no match is skipped, and only
                                                // deal_amount is copied onto the existing row.
                                                val index = orderItems.indexOf(item)
                                                if (index == -1) {
                                                    continue
                                                }
                                                orderItems[index].deal_amount = item.deal_amount
                                            }
                                        }
                                        // NORMAL also replaces any EMPTY or ERROR status row with
                                        // the refreshed rows.
                                        currentOrdersAdapter.updateStatus(ListStatus.NORMAL)
                                    } else {
                                        ToastUtils.show(data.message)
                                    }
                                }

                                override fun onFailure(e: ApiException?) {
                                    // Poll request failures are only logged, and the interval
                                    // keeps ticking, so the next tick asks again.
                                    Logger.e("CurrentOrderFragment", e?.message)
                                }
                            })
                }, {
                    ToastUtils.show(it.message)
                })
    }

    /**
     * Reads orderItems directly, so changes to the list appear only after updateStatus, which sets
     * the status and redraws every row.
     */
    inner class CurrentOrdersAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val inflater = LayoutInflater.from(this@CurrentOrderFragment.context)
        private var status = ListStatus.NORMAL

        fun updateStatus(newStatus: ListStatus) {
            this.status = newStatus
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            // Example: 5 loaded orders with NORMAL give 5 rows; the same list with ERROR gives 1
            // row, the error view.
            return if (status == ListStatus.NORMAL) orderItems.size else 1
        }

        override fun getItemViewType(position: Int): Int {
            // Type 0 is an order row and 1 the status row; onCreateViewHolder inflates by these
            // values.
            return if (status == ListStatus.NORMAL) 0 else 1
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is ViewHolder -> {
                    val item = orderItems[position]
                    // 买入、卖出
                    when (item.side) {
                        "buy" -> {
                            holder.itemView.findViewById<TextView>(R.id.tx_trade_type).let {
                                it.text = getString(R.string.buy)
                                it.setTextColor(ContextCompat.getColor(it.context, R.color.color_006cff))
                            }
                        }
                        "sell" -> {
                            holder.itemView.findViewById<TextView>(R.id.tx_trade_type).let {
                                it.text = getString(R.string.sell)
                                it.setTextColor(ContextCompat.getColor(it.context, R.color.color_f87800))
                            }
                        }
                    }
                    // 时间
                    holder.itemView.findViewById<TextView>(R.id.tx_time).let {
                        it.text = DateUtils.format(item.time, "yyyy/MM/dd HH:mm:ss")
                    }
                    // 委托价格
                    holder.itemView.findViewById<TextView>(R.id.tx_price_title).let {
                        // The title carries the pair's money unit in parentheses, and the price
                        // below is formatted with 2 as the precision argument.
                        it.text = "${getString(R.string.delegate_price)}(${tradePair.money})"
                    }
                    holder.itemView.findViewById<TextViewWithCustomFont>(R.id.tx_price).let {
                        it.text = NumberUtils.format(item.limit_price, 2)
                    }
                    // 委托数量
                    holder.itemView.findViewById<TextView>(R.id.tx_amount_title).let {
                        // Submitted and dealt amounts are shown as the strings received, each
                        // titled with the hand string in parentheses.
                        it.text = "${getString(R.string.amount_text)}(${getString(R.string.hand)})"
                    }
                    holder.itemView.findViewById<TextViewWithCustomFont>(R.id.tx_amount).let {
                        it.text = item.submit_amount
                    }
                    // 成交数量
                    holder.itemView.findViewById<TextView>(R.id.tx_deal_amount_title).let {
                        it.text = "${getString(R.string.deal_amount)}(${getString(R.string.hand)})"
                    }
                    holder.itemView.findViewById<TextViewWithCustomFont>(R.id.tx_deal_amount).let {
                        it.text = item.deal_amount
                    }

                    // The listener captures this row's item, and isFastClick filters repeated taps
                    // before the confirm dialog opens.
                    holder.itemView.findViewById<TextView>(R.id.tx_cancel).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (ClickUtils.isFastClick(v)) {
                                return
                            }
                            confirmCancelOrder(item)
                        }
                    })
                }
                is OtherStatusViewHolder -> {
                    when (status) {
                        ListStatus.EMPTY -> {
                            // Exactly one of the three views in the status layout is shown: empty
                            // text for EMPTY, the login prompt for LOGIN, and the network error
                            // block for any other non-NORMAL status.
                            holder.itemView.findViewById<TextView>(R.id.tx_login_4_data).visibility = View.GONE
                            holder.itemView.findViewById<LinearLayout>(R.id.ll_net_error).visibility = View.GONE
                            holder.itemView.findViewById<TextView>(R.id.tx_empty_data).visibility = View.VISIBLE
                        }
                        ListStatus.LOGIN -> {
                            holder.itemView.findViewById<TextView>(R.id.tx_login_4_data).visibility = View.VISIBLE
                            holder.itemView.findViewById<LinearLayout>(R.id.ll_net_error).visibility = View.GONE
                            holder.itemView.findViewById<TextView>(R.id.tx_empty_data).visibility = View.GONE

                            val spannableString: SpannableString
                            spannableString = SpanUtils.create(getString(R.string.login_in),
                                    getString(R.string.right_now),
                                    "#AD85C2",
                                    "#A7A7A7", object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    if (ClickUtils.isFastClick(widget)) {
                                        return
                                    }
                                    // Opens login with "contract" as the launch argument.
                                    LoginActivity.navigator.launchFrom(context!!, "contract")
                                }

                                override fun updateDrawState(ds: TextPaint) { // 去掉下划线
                                    ds.isUnderlineText = false
                                }
                            })

                            holder.itemView.findViewById<TextView>(R.id.tx_login_4_data).let {
                                it.text = spannableString
                                // LinkMovementMethod lets the ClickableSpan receive taps, and the
                                // transparent highlight color hides the tap highlight.
                                it.movementMethod = LinkMovementMethod.getInstance()
                                it.highlightColor = ContextCompat.getColor(it.context, android.R.color.transparent)
                            }
                        }
                        else -> {
                            holder.itemView.findViewById<TextView>(R.id.tx_login_4_data).visibility = View.GONE
                            holder.itemView.findViewById<LinearLayout>(R.id.ll_net_error).visibility = View.VISIBLE
                            holder.itemView.findViewById<TextView>(R.id.tx_empty_data).visibility = View.GONE
                        }
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // viewType 1 inflates the status layout; every other value inflates an order row.
            if (viewType == 1) {
                val view = inflater.inflate(R.layout.layout_data_status, parent, false)
                return OtherStatusViewHolder(view)
            } else {
                val view = inflater.inflate(R.layout.item_contract_current_order, parent, false)
                return ViewHolder(view)
            }
        }

        inner class OtherStatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    /**
     * Asks for confirmation, then cancels the order on the server. On code 0 the row is removed
     * locally without a reload and CancelEvent is posted on EventBus; if that was the last row,
     * the list switches to EMPTY.
     */
    private fun confirmCancelOrder(item: OrderItem) {
        val helper = CommonConfirmDialog.factory.createDialog(getString(R.string.cancel_order_confirm), getString(R.string.cancel_order))
        helper.setOnConfirmClickListener(object : CommonConfirmDialog.OnConfirmClickListener {
            override fun onConfirmClick() {
                // The progress dialog stays up while the cancel request runs and is dismissed on
                // both success and failure.
                showProgressDialog(false)
                HttpClient.create(ApiService::class.java)
                        .cancelOrder(item.id)
                        .compose(HttpClient.bindToLifecycle(this@CurrentOrderFragment))
                        .subscribe(object : HttpClient.HttpObserver<HttpResult<JsonObject>>(this@CurrentOrderFragment) {
                            override fun onSuccess(t: HttpResult<JsonObject>) {
                                dismissProgressDialog()
                                if (t.code == 0) {
                                    // remove matches the captured item by OrderItem equality.
                                    orderItems.remove(item)
                                    currentOrdersAdapter.updateStatus(if (orderItems.isEmpty()) ListStatus.EMPTY else ListStatus.NORMAL)
                                    EventBus.getDefault().post(CancelEvent())
                                } else {
                                    ToastUtils.show(t.message)
                                }
                            }

                            override fun onFailure(e: ApiException?) {
                                dismissProgressDialog()
                                ToastUtils.show(e?.message)
                            }
                        })
            }
        })
        helper.showDialog(fragmentManager)
    }
}
