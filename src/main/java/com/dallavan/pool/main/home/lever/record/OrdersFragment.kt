/*
 * Shows a paged list of lever orders from PoolApi in a RecyclerView and lets the user cancel
 * orders that are still processing. requestData creates the shared mOrdersItems list and the inner
 * OrdersAdapter that reads it, and wires load-more to raise mCurrentPage before calling getOrders.
 * Swipe refresh and CancelOrderEvent both reset to the first page and reload. getOrders clears the
 * list on page 1 and appends on later pages, and it steps the page number back when a later page
 * fails. Cancelling runs cancelOrder, then a confirm dialog, then onCancelSubmit, which opens
 * CancelSuccessActivity with the amounts the server returns.
 */
package com.dallavan.pool.main.home.lever.record

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.main.Constants
import com.dylanc.viewbinding.getBinding
import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.tab.BaseTabViewBindingFragment
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.getEDrawable
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.FragmentLeverOrdersBinding
import com.dallavan.pool.databinding.RecyclerViewLeverOrderBinding
import com.dallavan.pool.main.home.lever.SpanUtil
import com.dallavan.pool.main.home.lever.event.CancelOrderEvent
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.lever.order.LeverOrderItem
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment
import com.dallavan.pool.widget.glidesvg.ImageUtils
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@StabilityInferred(parameters = 0)
class OrdersFragment : BaseTabViewBindingFragment<FragmentLeverOrdersBinding>() {

    /**
     * Page number sent to leverOrders. Load-more raises it, refresh resets it, and a failed later
     * page lowers it again so the next scroll asks for the same page.
     */
    private var mCurrentPage = Constants.FIRST_PAGE
    /**
     * Created in requestData and read by getOrders and the adapter, so requestData must have run
     * before any load or bind, or access throws UninitializedPropertyAccessException.
     */
    private lateinit var mOrdersItems: MutableList<LeverOrderItem>
    private lateinit var mOrdersAdapter: OrdersAdapter

    override fun initViews() {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.rvOrders.layoutManager = layoutManager
        val itemDecoration =
            LinearItemDecoration(ContextCompat.getColor(requireContext(), R.color.gray_f5f6f8), 8f.dp2px(), false, true)
        binding.rvOrders.addItemDecoration(itemDecoration)
    }

    override fun initDatas() {
        // Registering here lets onCancelEvent receive CancelOrderEvent posts.
        EventBus.getDefault().register(this)
    }

    /**
     * Runs on the main thread because it touches the refresh spinner and views. It shows the
     * spinner and reloads from the first page so the cancelled order's new status appears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelEvent(cancelOrderEvent: CancelOrderEvent) {
        mSwipeRefreshLayout?.isRefreshing = true
        onSwipeRefresh()
    }

    override fun requestData() {
        super.requestData()
        mOrdersItems = mutableListOf()
        mOrdersAdapter = OrdersAdapter()
        binding.rvOrders.adapter = mOrdersAdapter
        // Load-more raises the page before the request. The failure branches in getOrders lower it
        // back.
        binding.rvOrders.setRecyclerViewListener {
            mCurrentPage++
            getOrders()
        }
    }

    override fun requestNetDatas() {
        showProgress()
        getOrders()
    }

    override fun onRetryLoadData() {
        showProgress()
        getOrders()
    }

    private fun getOrders() {
        HttpRequestManager.createApi(PoolApi::class.java)
            .leverOrders(mCurrentPage, Constants.PAGE_LIMIT_10)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<PageData<LeverOrderItem>>>(this) {
                override fun onError(e: ApiException.ResponseThrowable?) {
                    onSwipeRefreshComplete()
                    binding.rvOrders.onLoadMoreComplete()
                    // If the first page fails there is nothing to show, so the error state
                    // appears. A later page keeps the loaded rows and rolls the page back, so if
                    // page 3 fails, mCurrentPage returns to 2 and the next scroll requests 3
                    // again.
                    if (mCurrentPage == 1) {
                        showNetError()
                    } else {
                        mCurrentPage--
                        showContent()
                    }
                    toast(e?.message)
                }

                override fun onSuccess(t: HttpResult<PageData<LeverOrderItem>>) {
                    onSwipeRefreshComplete()
                    binding.rvOrders.onLoadMoreComplete()
                    if (t.code == 0) {
                        if (mCurrentPage == 1) {
                            // Clearing only on page 1 makes a refresh replace the list, while
                            // later pages append to it.
                            mOrdersItems.clear()
                        }
                        val pageData = t.data
                        // has_next decides whether the RecyclerView keeps offering load-more.
                        binding.rvOrders.setHasMoreData(pageData.has_next)
                        val items = pageData.data
                        // A null item list adds nothing, so the page still counts as loaded.
                        mOrdersItems.addAll(items.orEmpty())
                        mOrdersAdapter.refresh()
                        // The empty state applies only to the first page. An empty later page
                        // leaves the existing rows on screen.
                        if (mCurrentPage == 1) {
                            if (mOrdersItems.isEmpty()) {
                                showEmpty()
                                return
                            }
                        }
                        showContent()
                    } else {
                        // A non-zero code is handled like onError: an error state on page 1, or a
                        // page rollback on later pages, followed by the server message.
                        if (mCurrentPage == 1) {
                            showNetError()
                        } else {
                            mCurrentPage--
                            showContent()
                        }
                        toast(t.message)
                    }
                }
            })
    }

    override fun onSwipeRefresh() {
        // The old rows stay visible until the response arrives, because the list is cleared only
        // in onSuccess.
        mCurrentPage = Constants.FIRST_PAGE
        getOrders()
    }

    private fun cancelOrder(orderItem: LeverOrderItem) {
        val title = getString(R.string.cancel_order)
        val amount1 = orderItem.actual_hedge_amount
        val coin = orderItem.coin
        // The unfilled part is hedge_amount minus actual_hedge_amount. With hedge 10 and actual 4
        // the dialog shows 4 filled and 6 remaining, both in the order's coin.
        val amount2 = BigDecimalUtil.sub(orderItem.hedge_amount, amount1)
        val content = getString(R.string.cancel_order_content, amount1, coin, amount2, coin)
        val dialogFragment =
            CommonConfirmDialogFragment.Builder(requireContext())
                .setContent(content)
                .setTitle(title)
                .setPositive(R.string.submit_order)
                .setNegative(R.string.cancel)
                .setOnPositiveClickListener {
                    // Only the positive button sends the cancel request. Dismissing the dialog
                    // leaves the order untouched.
                    onCancelSubmit(orderItem)
                }
                .build()
        dialogFragment.show(childFragmentManager)
    }

    private fun onCancelSubmit(orderItem: LeverOrderItem) {
        // The progress dialog stays up until either callback dismisses it.
        showProgressDialog(false, getString(R.string.submit_order_progress))
        HttpRequestManager
            .createApi(PoolApi::class.java)
            .cancelLeverOrder(orderItem.id)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<JsonObject>>(this) {
                override fun onError(e: ApiException.ResponseThrowable?) {
                    toast(e?.message)
                    dismissProgressDialog()
                }

                override fun onSuccess(t: HttpResult<JsonObject>) {
                    dismissProgressDialog()
                    if (t.code == 0) {
                        val data = t.data
                        // Missing or null fields in the response fall back to "0", so the success
                        // screen always receives two amounts.
                        val dealAmount = data?.get("deal_amount")?.asString ?: "0"
                        val leftAmount = data?.get("left_amount")?.asString ?: "0"
                        CancelSuccessActivity
                            .forward2Success(context!!, dealAmount, leftAmount, orderItem.coin ?: "")
                    } else {
                        toast(t.message)
                    }
                }
            })
    }

    /**
     * An inner class, so it reads the fragment's mOrdersItems directly. refresh redraws every row
     * rather than only the appended ones.
     */
    inner class OrdersAdapter : RecyclerView.Adapter<OrdersAdapter.ViewHolder>() {

        private var mLayoutInflater: LayoutInflater = LayoutInflater.from(context)

        override fun getItemCount(): Int {
            return mOrdersItems.size
        }

        fun refresh() {
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = mLayoutInflater.inflate(R.layout.recycler_view_lever_order, parent, false)
            return ViewHolder(itemView.getBinding(RecyclerViewLeverOrderBinding::class.java))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = mOrdersItems[position]
            val coinType = item.coin
            val url = ResourceUtil.getCoinIconUrl(coinType, 16)
            // If the coin icon fails to load, the dark error placeholder is shown.
            ImageUtils.loadImageWithUrl(
                this@OrdersFragment,
                url,
                holder.binding.imageCoinType,
                R.drawable.ic_error_placeholder_dark
            )
            holder.binding.txCoin.text = coinType

            val status = item.status
            //状态相关设置
            holder.binding.txStatus.run {
                // Each branch sets color, text, background, padding and size, because holders are
                // recycled. Without that, a reused row would keep the previous order's chip
                // styling. Processing orders show as plain blue 14sp text. Finished and all other
                // statuses show as a gray 12sp chip with padding.
                if (status == "processing") {
                    //执行中
                    setTextColor(ContextCompat.getColor(context, R.color.blue_2f6fc3))
                    text = getString(R.string.delegate_status_ing)
                    setBackgroundResource(0)
                    setPadding(0, 0, 0, 0)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                } else if (status == "finished") {
                    //已完成
                    setTextColor(ContextCompat.getColor(context, R.color.gray_8a8a8a))
                    text = getString(R.string.delegate_status_done)
                    setBackgroundResource(R.drawable.bg_radius2_f5f6f8)
                    setPadding(12f.dp2px(), 4f.dp2px(), 12f.dp2px(), 4f.dp2px())
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                } else {
                    //其他状态
                    setTextColor(ContextCompat.getColor(context, R.color.gray_8a8a8a))
                    text = getString(R.string.delegate_status_pending)
                    setBackgroundResource(R.drawable.bg_radius2_f5f6f8)
                    setPadding(12f.dp2px(), 4f.dp2px(), 12f.dp2px(), 4f.dp2px())
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                }
            }

            val createTime = item.create_time
            holder.binding.txTime.text = TimeUtil.formatLong2Time(createTime, "yyyy/MM/dd HH:mm:ss")
            //委托数量
            holder.binding.txDelegateAmount.text = item.hedge_amount
            holder.binding.txDelegatePriceTitle.text = getString(R.string.delegate_price, item.money)
            // The limit price is cut to two decimals using RoundingMode.DOWN, so 1.239 shows as
            // 1.23.
            holder.binding.txDelegatePrice.text = BigDecimalUtil.formatScale(item.limit_price, 2, java.math.RoundingMode.DOWN)
            val tradingPercent = item.deal_percent
            holder.binding.txDealAmount.text =
                if ((BigDecimalUtil.compareWithZero(tradingPercent) > 0)) {
                    item.actual_hedge_amount
                } else {
                    "--"
                }
            holder.binding.txDealPriceTitle.text = getString(R.string.deal_price, item.money)
            holder.binding.txDealPrice.text =
                if ((BigDecimalUtil.compareWithZero(tradingPercent) > 0)) {
                    BigDecimalUtil.formatScale(item.trading_price, 2, java.math.RoundingMode.DOWN)
                } else {
                    "--"
                }
            holder.binding.txDealAmountTitle.run {
                // The title carries a question-mark icon. Tapping it opens a dialog that explains
                // the deal amount.
                text = SpanUtil.questionSpan(getString(R.string.deal_amount), requireContext().getEDrawable(R.drawable.icon_question_mark))
                setOnClickListener {
                    // isFastClick drops rapid repeat taps, so only one explanation dialog opens.
                    if (ClickUtils.isFastClick(it)) return@setOnClickListener
                    val explainFragment =
                        CommonExplainDialogFragment.newInstance(
                            getString(R.string.deal_amount),
                            getString(R.string.deal_amount_explain)
                        )
                    explainFragment.show(childFragmentManager)
                }
            }
            // Every row gets this listener, but only a status captured as "processing" at bind
            // time starts the cancel flow.
            holder.binding.txStatus.setOnClickListener {
                if (ClickUtils.isFastClick(it)) return@setOnClickListener
                if ("processing" == status) {
                    cancelOrder(item)
                }
            }
        }

        inner class ViewHolder(val binding: RecyclerViewLeverOrderBinding) : RecyclerView.ViewHolder(binding.root)
    }

    companion object {
        fun newInstance(): OrdersFragment {
            return OrdersFragment()
        }
    }
}
