/*
 * Shows a paged list of lever orders and lets the user cancel an order that is still processing.
 * loadOrders fetches one page for the current page counter and merges it into mOrdersItems, which
 * OrdersAdapter reads directly. Pull-to-refresh and the cancel event reset the counter to 1, and
 * load-more increments it. A processing row's status badge leads to a confirm dialog, then
 * cancelOrder, then CancelSuccessActivity. initList must build the list and adapter before any
 * response arrives, since the callbacks use both lateinit fields.
 */
package com.dallavan.pool.main.home.lever.order

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.base.base.BaseNormalActivity
import com.dallavan.pool.base.http.ExceptionHandler
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtils
import com.dallavan.pool.utils.DateUtils
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.NumberUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.main.home.lever.LeverUtils
import com.dallavan.pool.main.home.lever.event.CancelOrderEvent
import com.dallavan.pool.main.setting.coupon.CommonConfirmDialog
import com.dallavan.pool.main.setting.coupon.CommonExplainDialog
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.lever.order.LeverOrderItem
import com.dallavan.pool.widget.glidesvg.SvgImageLoader
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import com.dallavan.pool.widget.recyclerview.LoadMoreRecyclerView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrdersActivity : BaseNormalActivity() {
    /**
     * Looked up once on first access and then reused; the View extension properties below call
     * findViewById again on every read.
     */
    private val rv_orders by lazy { findViewById<LoadMoreRecyclerView>(R.id.rv_orders) }
    /**
     * Each of these extensions searches the given row view, so inside itemView.apply they resolve
     * against the row being bound.
     */
    private val View.image_coin_type: ImageView get() = findViewById(R.id.image_coin_type)
    private val View.tx_coin: TextView get() = findViewById(R.id.tx_coin)
    private val View.tx_status: TextView get() = findViewById(R.id.tx_status)
    private val View.tx_time: TextView get() = findViewById(R.id.tx_time)
    private val View.tx_delegate_amount: TextView get() = findViewById(R.id.tx_delegate_amount)
    private val View.tx_delegate_price_title: TextView get() = findViewById(R.id.tx_delegate_price_title)
    private val View.tx_delegate_price: TextView get() = findViewById(R.id.tx_delegate_price)
    private val View.tx_deal_amount: TextView get() = findViewById(R.id.tx_deal_amount)
    private val View.tx_deal_price_title: TextView get() = findViewById(R.id.tx_deal_price_title)
    private val View.tx_deal_price: TextView get() = findViewById(R.id.tx_deal_price)
    private val View.tx_deal_amount_title: TextView get() = findViewById(R.id.tx_deal_amount_title)
    /**
     * One-based page counter shared by refresh, load-more and rollback; 1 means the next response
     * replaces the list rather than appending.
     */
    private var page: Int = 1
    private lateinit var mOrdersAdapter: OrdersAdapter
    /**
     * The adapter's only data source; it is mutated here and then the adapter is told to redraw
     * everything.
     */
    private lateinit var mOrdersItems: MutableList<LeverOrderItem>

    /**
     * Requests 10 items for the current page, bound to this activity's lifecycle; success and
     * failure both end the refresh spinner and the load-more state before deciding what to show.
     */
    private fun loadOrders() {
        HttpClient.create(ApiService::class.java)
            .getLeverOrders(page, 10)
            .compose(HttpClient.bindLifecycle(this))
            .subscribe(object : HttpClient.HttpObserver<HttpResult<PageData<LeverOrderItem>>>(this) {
                override fun onSuccess(t: HttpResult<PageData<LeverOrderItem>>) {
                    stopRefreshing()
                    rv_orders.loadComplete()
                    if (t.code == 0) {
                        // The clear happens only after a successful page-1 response, so a failed
                        // refresh keeps the old rows in memory.
                        if (page == 1) mOrdersItems.clear()
                        val orderList = t.data
                        // has_next from the server decides whether the list will fire onLoadMore
                        // again.
                        rv_orders.setHasMoreData(orderList.has_next)
                        mOrdersItems.addAll(orderList.data as MutableList<LeverOrderItem>)
                        mOrdersAdapter.refresh()
                        if (page == 1) {
                            // First page came back empty
                            if (mOrdersItems.isEmpty()) {
                                showToast(getString(2131755413), 0)
                                hideLoadingState()
                            } else {
                                hideLoadingState()
                            }
                        } else {
                            hideLoadingState()
                        }
                    } else {
                        if (page == 1) {
                            showErrorView()
                        } else {
                            // Rolls the counter back after a rejected load-more, so the next
                            // scroll asks for the same page; for example, a failed page 3 leaves
                            // page at 2, and the retry requests 3 again.
                            page--
                            hideLoadingState()
                        }
                        ToastUtils.showToast(t.message)
                    }
                }

                override fun onFailure(e: ExceptionHandler.ApiException?) {
                    stopRefreshing()
                    rv_orders.loadComplete()
                    // A failed first page replaces the content with the error view, while a failed
                    // later page keeps the rows already shown.
                    if (page == 1) {
                        showErrorView()
                    } else {
                        page--
                        hideLoadingState()
                    }
                    ToastUtils.showToast(e?.message)
                }
            })
    }

    /**
     * Builds the confirm message from the filled amount and the remainder,
     * NumberUtils.subtract(hedge_amount, actual_hedge_amount), each followed by the coin; the
     * order is cancelled only when the user confirms.
     */
    private fun showCancelDialog(item: LeverOrderItem) {
        val title = getString(R.string.cancel_lever)
        val coin = item.coin
        val dealAmount = item.actual_hedge_amount
        val cancelAmount = NumberUtils.subtract(item.hedge_amount, dealAmount)
        val message = getString(2131755197, dealAmount, coin, cancelAmount, coin)
        val hedgeConfirmDialog = CommonConfirmDialog.newInstance(
            title,
            message,
            getString(2131755264),
            getString(2131755192)
        )
        hedgeConfirmDialog.setOnConfirmClickListener(object : CommonConfirmDialog.OnConfirmClickListener {
            override fun onConfirmClick() {
                cancelOrder(item)
            }
        })
        hedgeConfirmDialog.showDialog(supportFragmentManager)
    }

    private fun cancelOrder(item: LeverOrderItem) {
        // The progress dialog stays up until one of the two callbacks dismisses it.
        showProgress(false, getString(2131755842))
        HttpClient.create(ApiService::class.java)
            .cancelLeverOrder(item.id).compose(HttpClient.bindLifecycle(this))
            .subscribe(object : HttpClient.HttpObserver<HttpResult<JsonObject>>(this) {
                override fun onSuccess(t: HttpResult<JsonObject>) {
                    dismissProgress()
                    if (t.code == 0) {
                        val data = t.data
                        // Missing fields or a null data object fall back to "0", so the success
                        // screen always gets two strings.
                        val dealAmount = data?.get("deal_amount")?.asString ?: "0"
                        val leftAmount = data?.get("left_amount")?.asString ?: "0"
                        val coin = item.coin
                        // On success this opens the result screen; the list itself is not reloaded
                        // here and is refreshed only through onCancelEvent or a manual refresh.
                        CancelSuccessActivity.start(this@OrdersActivity, dealAmount, leftAmount, coin ?: "")
                    } else {
                        ToastUtils.showToast(t.message)
                    }
                }

                override fun onFailure(e: ExceptionHandler.ApiException?) {
                    ToastUtils.showToast(e?.message)
                    dismissProgress()
                }
            })
    }

    override fun getTitleResId(): Int {
        return 2131755780
    }

    override fun getLayoutId(): Int {
        return 2131492941
    }

    override fun initViews() {
        showLoading()
        loadOrders()
    }

    /**
     * Resetting to 1 makes the next successful response clear and replace the whole list.
     */
    override fun onRefresh() {
        page = 1
        loadOrders()
    }

    override fun registerEventBus() {
        super.registerEventBus()
        EventBus.getDefault().register(this)
    }

    override fun initList() {
        super.initList()
        // These two fields must be assigned here before loadOrders below, because its callbacks
        // read them.
        mOrdersItems = mutableListOf()
        mOrdersAdapter = OrdersAdapter()
        rv_orders.adapter = mOrdersAdapter
        rv_orders.setRecyclerViewListener(object : LoadMoreRecyclerView.LoadMoreListener {
            override fun onLoadMore() {
                // The counter advances before the request; loadOrders decrements it again if that
                // page fails.
                page++
                loadOrders()
            }
        })
        showLoading()
        loadOrders()
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        val lm = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_orders.layoutManager = lm
        val decoration = LinearItemDecoration(
            ContextCompat.getColor(this, 2131099983),
            DensityUtils.dp(10f),
            false,
            true
        )
        rv_orders.addItemDecoration(decoration)
    }

    /**
     * Runs on the main thread, so it can touch the refresh layout and start a page-1 reload
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelEvent(cancelOrderEvent: CancelOrderEvent) {
        // The spinner is shown by hand because onRefresh only reloads and does not animate the
        // layout.
        swipeRefreshLayout?.isRefreshing = true
        onRefresh()
    }

    /**
     * Inner class, so it reads the activity's mOrdersItems and fragment manager directly instead
     * of holding its own copy.
     */
    inner class OrdersAdapter : RecyclerView.Adapter<OrdersAdapter.ViewHolder>() {
        private val inflater: LayoutInflater = LayoutInflater.from(this@OrdersActivity)

        /**
         * Redraws every row; this is called after each page merge, including an append.
         */
        fun refresh() {
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return mOrdersItems.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val inflaterView = inflater.inflate(2131493262, parent, false)
            return ViewHolder(inflaterView)
        }

        /**
         * Binds icon, coin, status badge, time, and the ordered and filled figures; click
         * listeners are set again on every bind, so each one captures this position's item.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = mOrdersItems[position]
            val coin = item.coin
            val coinIconUrl = CoinUtils.getIconUrl(coin)
            val itemView = holder.itemView
            SvgImageLoader.load(
                this@OrdersActivity,
                coinIconUrl,
                itemView.image_coin_type,
                ContextCompat.getDrawable(this@OrdersActivity, 2131231027)
            )
            itemView.tx_coin.text = coin

            val status = item.status
            itemView.apply {
                // Only these three status strings restyle the badge; any other value leaves the
                // text, color and background from the view's previous binding.
                when (status) {
                    "cancelled" -> {
                        tx_status.setTextColor(ContextCompat.getColor(this@OrdersActivity, 2131099840))
                        tx_status.text = getString(2131755093)
                        tx_status.setBackgroundResource(2131231378)
                    }
                    "processing" -> {
                        tx_status.setTextColor(ContextCompat.getColor(this@OrdersActivity, 2131099997))
                        tx_status.text = getString(2131755199)
                        tx_status.setBackgroundResource(2131231429)
                    }
                    "finished" -> {
                        tx_status.setTextColor(ContextCompat.getColor(this@OrdersActivity, 2131099857))
                        tx_status.text = getString(2131755095)
                        tx_status.setBackgroundResource(2131231409)
                    }
                }

                val createTime = item.create_time
                tx_time.text = DateUtils.formatDate(createTime, "yyyy/MM/dd HH:mm:ss")
                tx_delegate_amount.text = item.hedge_amount
                tx_delegate_price_title.text = getString(2131755365, item.money)
                tx_delegate_price.text = NumberUtils.format(item.limit_price, 2, 1)

                // Both filled columns depend on deal_percent: a value of "0" shows "--" for amount
                // and price, while any value above zero shows actual_hedge_amount and the
                // formatted trading_price.
                val dealPercent = item.deal_percent
                tx_deal_amount.text =
                    if (NumberUtils.compareWithZero(dealPercent) > 0) item.actual_hedge_amount else "--"
                tx_deal_price_title.text = getString(2131755344, item.money)
                tx_deal_price.text = if (NumberUtils.compareWithZero(dealPercent) > 0) {
                    NumberUtils.format(item.trading_price, 2, 1)
                } else {
                    "--"
                }
                tx_deal_amount_title.text = LeverUtils.formatTitle(getString(R.string.deal_amount_2))

                // Opens an explanation dialog for the filled-amount column; the fast-click check
                // drops rapid repeat taps so that only one dialog opens.
                itemView.tx_deal_amount_title.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickUtils.isFastClick(v)) return
                        val title = getString(R.string.deal_amount_2)
                        val content = getString(R.string.deal_amount_explain)
                        val dialog = CommonExplainDialog.newInstance(title, content)
                        dialog.showDialog(supportFragmentManager)
                    }
                })

                // The status value is captured at bind time, so a badge tap acts on the status the
                // row was drawn with.
                itemView.tx_status.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (ClickUtils.isFastClick(v)) return
                        // Only orders still being processed can be cancelled
                        if ("processing" == status) {
                            showCancelDialog(item)
                        }
                    }
                })
            }
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    }

    /**
     * Entry point that needs only a Context; the screen takes no extras and loads everything
     * itself.
     */
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, OrdersActivity::class.java))
        }
    }
}
