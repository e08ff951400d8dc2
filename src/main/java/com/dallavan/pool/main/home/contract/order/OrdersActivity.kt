/*
 * Shows a paged list of contract orders, requesting 20 at a time from the orders API and appending
 * more as the user scrolls. initView builds the list and adapter, attaches the load-more listener
 * and starts the first load. initData and refreshData also call loadOrders, and refreshData first
 * resets pageNum to 1. pageNum is the shared state that drives everything: onLoadMore raises it
 * before a request, and a failed later page lowers it again. The adapter reads orderItems
 * directly, so that list must exist before any bind or network callback. When onActivityDestroy
 * runs, it posts a PayChainClosedEvent on the default EventBus.
 */
package com.dallavan.pool.main.home.contract.order

import com.dallavan.pool.event.PayChainClosedEvent
import org.greenrobot.eventbus.EventBus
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
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.base.http.ExceptionHandler.ApiException
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.DateUtils
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.cloudmining.order.ContractOrderItem
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import com.dallavan.pool.widget.recyclerview.LoadMoreRecyclerView
import com.dallavan.pool.widget.textview.TextViewWithCustomFont

class OrdersActivity : BaseNormalActivity() {
    /**
     * Looked up lazily on first access, so the first read must come after the content view holding
     * R.id.rv_orders is in place.
     */
    private val rv_orders by lazy { findViewById<LoadMoreRecyclerView>(R.id.rv_orders) }
    /**
     * The page most recently requested, starting at 1. Page 1 replaces the list and every higher
     * page appends to it.
     */
    private var pageNum: Int = 1
    /**
     * Backing list for the adapter. It is assigned in initView and mutated only by loadOrders
     * callbacks.
     */
    private lateinit var orderItems: MutableList<ContractOrderItem>
    private lateinit var ordersAdapter: OrdersAdapter

    override fun getLayoutId9(): Int {
        return R.layout.activity_contract_orders
    }

    override fun getTitleRes(): Int {
        return R.string.con_orders
    }

    /**
     * Vertical list with 10dp decorations in the place color between items.
     */
    override fun initRecyclerView() {
        super.initRecyclerView()
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_orders.layoutManager = layoutManager
        val linearItemDecoration = LinearItemDecoration(
                ContextCompat.getColor(this, R.color.place),
                DensityUtils.dp2px(10F),
                false,
                true
        )
        rv_orders.addItemDecoration(linearItemDecoration)
    }

    override fun onActivityDestroy() {
        // Posted before super runs, so listeners hear of the close while this activity still runs
        // its teardown.
        EventBus.getDefault().post(PayChainClosedEvent())
        super.onActivityDestroy()
    }

    inner class OrdersAdapter : RecyclerView.Adapter<OrdersAdapter.ViewHolder>() {
        private val inflater = LayoutInflater.from(this@OrdersActivity)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = inflater.inflate(R.layout.item_contract_order, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Indexes orderItems directly, so rows match the list only after refresh has been
            // called.
            val ordersItem = orderItems[position]
            val time: TextView = holder.itemView.findViewById(R.id.tx_time)
            time.text = DateUtils.formatTime(ordersItem.create_time)

            val status: TextView = holder.itemView.findViewById(R.id.tx_status)
            // Any other status shows its raw value in the time text color, with no background.
            when (ordersItem.status) {
                "ready" -> {
                    status.setTextColor(status.resources.getColor(R.color.redF7))
                    status.text = this@OrdersActivity.getString(R.string.wait_pay)
                    status.setBackgroundResource(R.drawable.bg_not_start)
                }
                "finish" -> {
                    status.setTextColor(status.resources.getColor(R.color.green40))
                    status.text = this@OrdersActivity.getString(R.string.done)
                    status.setBackgroundResource(R.drawable.bg_end)
                }
                "effective" -> {
                    status.setTextColor(status.resources.getColor(R.color.greene1))
                    status.text = this@OrdersActivity.getString(R.string.recording)
                    status.setBackgroundResource(R.drawable.bg_found)
                }
                else -> {
                    status.setTextColor(time.textColors)
                    status.text = ordersItem.status
                    status.setBackgroundResource(0)
                }
            }

            val name: TextView = holder.itemView.findViewById(R.id.tx_contract_name)
            name.text = ordersItem.contract_name

            val orderAmountText: TextView = holder.itemView.findViewById(R.id.tx_order_amount)
            // The amount is shown as received, with a literal dollar sign in front and no number
            // formatting.
            orderAmountText.text = "$" + ordersItem.order_amount
            val amount: TextView = holder.itemView.findViewById(R.id.tx_count)
            amount.text = ordersItem.count
            val payAmount: TextViewWithCustomFont = holder.itemView.findViewById(R.id.tx_pay_amount)
            payAmount.text = ordersItem.pay_amount
            val payAmountUnit: TextView = holder.itemView.findViewById(R.id.tx_pay_amount_unit)
            payAmountUnit.text = ordersItem.pay_coin

            // The listener is set on every bind, so a recycled row always opens the order it
            // currently shows.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Fast repeated taps are dropped so the detail screen opens only once.
                    if (ClickUtils.isFastClick(v)) {
                        return
                    }
                    // A null order_no still opens the detail screen, with an empty string.
                    OrderDetailActivity.start(this@OrdersActivity, ordersItem.order_no ?: "")
                }
            })
        }

        override fun getItemCount(): Int {
            return orderItems.size
        }

        inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item)

        /**
         * Redraws every row, because loadOrders may clear the list or append to it.
         */
        fun refresh() {
            notifyDataSetChanged()
        }
    }

    /**
     * Shows the loading state and requests whatever page pageNum holds.
     */
    override fun initData() {
        showLoading()
        loadOrders()
    }

    override fun refreshData() {
        // Resetting to 1 makes the next successful response clear the list instead of appending.
        pageNum = 1
        loadOrders()
    }

    // Pages hold 20 items. A response whose page no longer matches pageNum is ignored. Otherwise
    // that page decides between clear and append, and between the error screen and keeping content.
    private fun loadOrders() {
        // Captured so a late response can be matched. Example: page 3 is in flight when a refresh
        // sets pageNum to 1, so that page-3 response arrives with requestPage 3 and is dropped.
        val requestPage = pageNum
        HttpClient.create(ApiService::class.java)
                .getOrders(pageNum, 20)
                .compose(HttpClient.bindLifecycle(this))
                .subscribe(object :
                        HttpClient.HttpObserver<HttpResult<PageData<ContractOrderItem>>>(this) {
                    override fun onSuccess(data: HttpResult<PageData<ContractOrderItem>>) {
                        if (requestPage != pageNum) return
                        dismissLoading()
                        rv_orders.finishLoading()
                        if (data.code == 0) {
                            // Only the first page clears the list, so a refresh replaces the old
                            // rows and later pages add to them.
                            if (pageNum == 1) {
                                orderItems.clear()
                            }
                            val pageData = data.data
                            // has_next decides whether scrolling to the end triggers onLoadMore
                            // again.
                            rv_orders.setHasMoreData(pageData.has_next)
                            // The page's items are cast to a mutable list and appended in server
                            // order.
                            orderItems.addAll(pageData.data as MutableList<ContractOrderItem>)
                            ordersAdapter.refresh()
                            // The empty screen appears only when a first page comes back with no
                            // items. An empty later page keeps the rows already shown.
                            if (pageNum == 1 && orderItems.isEmpty()) {
                                showEmpty()
                            } else {
                                showContent()
                            }
                        } else {
                            if (pageNum == 1) {
                                showError()
                            } else {
                                // Undoes the increment from onLoadMore so the next scroll asks for
                                // the same page again. Example: pageNum went from 2 to 3, page 3
                                // fails, pageNum returns to 2, and the next load requests 3.
                                pageNum--
                                showContent()
                            }
                            ToastUtils.show(data.message)
                        }
                    }

                    override fun onFailure(e: ApiException?) {
                        if (requestPage != pageNum) return
                        dismissLoading()
                        rv_orders.finishLoading()

                        if (pageNum == 1) {
                            showError()
                        } else {
                            // Same rollback as for an error code: the earlier pages stay on screen
                            // and the failed page is asked for again later.
                            pageNum--
                            showContent()
                        }
                        ToastUtils.show(e?.message)
                    }
                })
    }

    override fun initView() {
        super.initView()
        orderItems = ArrayList()
        ordersAdapter = OrdersAdapter()
        rv_orders.adapter = ordersAdapter
        rv_orders.setRecyclerViewListener(object : LoadMoreRecyclerView.LoadMoreListener {
            override fun onLoadMore() {
                // The increment comes before the request so that loadOrders asks for the next
                // page.
                pageNum++
                loadOrders()
            }
        })
        showLoading()
        loadOrders()
    }

    companion object {
        /**
         * Opens the list with no extras; every order comes from the API.
         */
        fun start(context: Context) {
            val intent = Intent(context, OrdersActivity::class.java)
            context.startActivity(intent)
        }
    }
}
