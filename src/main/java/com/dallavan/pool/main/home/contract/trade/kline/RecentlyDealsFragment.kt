/*
 * Shows the recent deals of one trade pair in a RecyclerView, fetched in a single request of up to
 * 100 entries. The fragment holds the pair, its id and a page number. The inner adapter reads the
 * fragment's shared deal list, and a status decides whether it shows deal rows or one empty/error
 * placeholder. The list and adapter exist only after requestDatas, so updateTradePair touches them
 * only once the view is created; before that it just stores the pair for loadData. A successful
 * reply is dropped when the pair changed after the request was sent.
 */
package com.dallavan.pool.main.home.contract.trade.kline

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
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.base.http.ExceptionHandler.ApiException
import com.dallavan.pool.base.base.BaseTabFragment
import com.dallavan.pool.main.home.contract.trade.depth.DepthAggregator
import com.dallavan.pool.main.home.contract.trade.order.ListStatus
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.cloudmining.trade.DealItem
import com.dallavan.pool.model.cloudmining.trade.TradePair
import com.dallavan.pool.utils.ToastUtil as ToastUtils

class RecentlyDealsFragment : BaseTabFragment() {
    /**
     * Null means no pair is known yet, so loadData and updatePriceTitle return early.
     */
    private var tradePair: TradePair? = null

    /**
     * A value of 1 marks a first-page load: the reply replaces the list, and a failure shows the
     * error placeholder instead of keeping the rows.
     */
    private var page = 1

    private var tradeId: String? = ""

    private lateinit var dealsAdapter: DealsAdapter

    private lateinit var dealItems: MutableList<DealItem>

    companion object

    override fun getContentLayoutId(): Int {
        return 2131493061
    }

    /**
     * Before the view exists, dealItems and dealsAdapter are still uninitialised lateinit fields,
     * so only the pair and id are stored here. loadData then starts the request.
     */
    fun updateTradePair(tradePair: TradePair) {
        if (!isViewCreated) {
            this.tradePair = tradePair
            this.tradeId = tradePair.id
            return
        }
        // The progress indicator is shown only for the first pair; later switches clear the list
        // and show EMPTY until the new reply arrives.
        if (this.tradePair == null) {
            showProgress()
        }
        dealItems.clear()
        dealsAdapter.setStatus(ListStatus.EMPTY)
        this.tradePair = tradePair
        updatePriceTitle()
        // tradeId is set before requestDeals so the captured requestedId matches the new pair, and
        // any reply still pending for the old id fails the check in onSuccess.
        this.tradeId = tradePair.id
        this.page = 1
        requestDeals()
    }

    override fun initializeView() {
        super.initializeView()
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mRootView.findViewById<RecyclerView>(R.id.rv_recently_deals).layoutManager = linearLayoutManager
        mRootView.findViewById<RecyclerView>(R.id.rv_recently_deals).isNestedScrollingEnabled = false
    }
    override fun loadData() {
        if (tradePair == null) {
            return
        }
        showProgress()
        requestDeals()
    }

    override fun getBundleData() {
        super.getBundleData()
        // tradeId follows the pair's id. A bundle without a pair keeps the one updateTradePair
        // stored before the view existed, if any.
        tradePair = mBundle?.getSerializable("tradePair") as TradePair? ?: tradePair
        tradeId = tradePair?.id
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRetryLoadData() {
        showProgress()
        requestDeals()
    }

    /**
     * The swipe indicator already shows activity, so no progress is shown; resetting page makes
     * the reply replace the list.
     */
    override fun onSwipeRefresh() {
        page = 1
        requestDeals()
    }

    /**
     * This creates the list and adapter that updateTradePair and every reply handler use, so it
     * must run before either of them touches those fields.
     */
    override fun requestDatas() {
        super.requestDatas()
        dealItems = mutableListOf()
        dealsAdapter = DealsAdapter()
        mRootView.findViewById<RecyclerView>(R.id.rv_recently_deals).adapter = dealsAdapter
        updatePriceTitle()
    }

    private fun updatePriceTitle() {
        if (tradePair == null) {
            return
        }
        mRootView.findViewById<TextView>(R.id.tx_price_title).text =
            getString(2131755343, tradePair?.money)
    }

    private fun requestDeals() {
        // Example: a request for id "A" is sent, then the user switches to "B". When A's reply
        // arrives, requestedId "A" differs from tradeId "B", so it is ignored and only B's deals
        // are shown.
        val requestedId = tradeId
        HttpClient.create(ApiService::class.java)
            .getDeals(
                tradeId,
                100
            )
            .compose(HttpClient.bindLifecycle(this))
            .subscribe(object : HttpClient.HttpObserver<HttpResult<PageData<DealItem>>>(this) {
                override fun onSuccess(response: HttpResult<PageData<DealItem>>) {
                    if (requestedId != tradeId) {
                        return
                    }
                    onSwipeRefreshComplete()
                    // On the first page an empty result shows the EMPTY placeholder. On later
                    // pages the status stays NORMAL, so the rows already shown remain.
                    if (response.code == 0) {
                        if (page == 1) {
                            dealItems.clear()
                        }
                        val items = response.data.data as MutableList<DealItem>
                        dealItems.addAll(items)
                        dealsAdapter.setStatus(if (page == 1) if (dealItems.isEmpty()) ListStatus.EMPTY else ListStatus.NORMAL else ListStatus.NORMAL)
                    } else {
                        // A non-zero code shows the error placeholder only on the first page,
                        // keeps the existing rows otherwise, and toasts the server message.
                        dealsAdapter.setStatus(if (page == 1) ListStatus.ERROR else ListStatus.NORMAL)
                        ToastUtils.showToast(response.message)
                    }
                }

                override fun onFailure(e: ApiException?) {
                    onSwipeRefreshComplete()
                    // A 401 shows the LOGIN status on any page and skips the toast. A null
                    // exception takes the generic failure path.
                    if (e != null && e.code == 401) {
                        dealsAdapter.setStatus(ListStatus.LOGIN)
                    } else {
                        dealsAdapter.setStatus(if (page == 1) ListStatus.ERROR else ListStatus.NORMAL)
                        ToastUtils.showToast(e?.message)
                    }
                }
            })
    }

    /**
     * With status NORMAL the adapter shows one row per deal. Any other status shows exactly one
     * placeholder row. setStatus calls notifyDataSetChanged, so the item count and view type
     * change together.
     */
    inner class DealsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private val inflater = LayoutInflater.from(context)
        private var status = ListStatus.NORMAL

        fun setStatus(status: ListStatus) {
            this.status = status
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return if (status == ListStatus.NORMAL) dealItems.size else 1
        }

        /**
         * View type 0 is a deal row and 1 is the placeholder; onCreateViewHolder picks the layout
         * by this value.
         */
        override fun getItemViewType(position: Int): Int {
            return if (status == ListStatus.NORMAL) 0 else 1
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        inner class OtherStatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ViewHolder) {
                val dealItem = dealItems[position]
                // The side strings "buy" and "sell" each pick a colour; any other value uses a
                // third colour.
                val side = dealItem.side
                val tvPrice = holder.itemView.findViewById<TextView>(R.id.tx_price)
                tvPrice.text = dealItem.price
                // price colour depends on the side of the deal
                tvPrice.setTextColor((
                        when (side) {
                            "buy" -> ContextCompat.getColor(tvPrice.context, 2131099860)
                            "sell" -> ContextCompat.getColor(tvPrice.context, 2131100011)
                            else -> ContextCompat.getColor(tvPrice.context, 2131099701)
                        }))

                val tvTime = holder.itemView.findViewById<TextView>(R.id.tx_time)
                // The deal time is formatted through DepthAggregator.formatTime using the
                // fragment's context.
                tvTime.text = DepthAggregator.formatTime(context!!, dealItem.time)
                val tvAmount = holder.itemView.findViewById<TextView>(R.id.tx_amount)
                tvAmount.text = dealItem.amount
            } else if (holder is OtherStatusViewHolder) {
                // EMPTY shows the empty-data text. Every other non-NORMAL status, such as ERROR or
                // LOGIN, shows the network-error layout instead.
                when (status) {
                    ListStatus.EMPTY -> {
                        holder.itemView.findViewById<LinearLayout>(R.id.ll_net_error).visibility = View.GONE
                        holder.itemView.findViewById<TextView>(R.id.tx_empty_data).visibility = View.VISIBLE
                    }
                    else -> {
                        holder.itemView.findViewById<LinearLayout>(R.id.ll_net_error).visibility = View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.tx_empty_data).visibility = View.GONE
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return if (viewType == 1) {
                val itemView = inflater.inflate(2131493118, parent, false)
                OtherStatusViewHolder(itemView)
            } else {
                val itemView = inflater.inflate(2131493249, parent, false)
                ViewHolder(itemView)
            }
        }
    }
}
