/*
 * Shows a paged list of lever order history and lets the user refresh it or scroll to load more
 * pages. loadHistory requests the page held in `page`, then either replaces or extends
 * `historyItems`. It then tells the adapter to rebind, and the adapter reads that same list for
 * its count and rows. The load-more listener advances `page` before each request, and a failed
 * later page moves it back so the next scroll asks for that page again. onRefresh resets `page`,
 * but the list is only cleared once a response for page 1 arrives.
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
import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.base.base.BaseNormalActivity
import com.dallavan.pool.base.http.ExceptionHandler.ApiException
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.main.Constants
import com.dallavan.pool.utils.CoinUtils
import com.dallavan.pool.utils.DateUtils
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.NumberUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.lever.order.HistoryItem
import com.dallavan.pool.widget.glidesvg.SvgImageLoader
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import com.dallavan.pool.widget.recyclerview.LoadMoreRecyclerView

class HistoryActivity : BaseNormalActivity() {
    /**
     * Looked up once on first use, after the layout from getLayoutId has been set.
     */
    private val rv_history by lazy { findViewById<LoadMoreRecyclerView>(R.id.rv_history) }
    /**
     * These extension getters run findViewById on every access, so each bind looks up each row
     * view again rather than caching it.
     */
    private val View.image_coin_type: ImageView get() = findViewById(R.id.image_coin_type)
    private val View.tx_coin: TextView get() = findViewById(R.id.tx_coin)
    private val View.tx_start_time: TextView get() = findViewById(R.id.tx_start_time)
    private val View.tx_end_time: TextView get() = findViewById(R.id.tx_end_time)
    private val View.tx_lever_amount: TextView get() = findViewById(R.id.tx_lever_amount)
    private val View.tx_lever_price_title: TextView get() = findViewById(R.id.tx_lever_price_title)
    private val View.tx_lever_price: TextView get() = findViewById(R.id.tx_lever_price)
    private val View.tx_total_interest: TextView get() = findViewById(R.id.tx_total_interest)
    private val View.tx_lever_type: TextView get() = findViewById(R.id.tx_lever_type)
    private lateinit var adapter: HistoryAdapter
    /**
     * Shared between loadHistory, which fills it, and HistoryAdapter, which reads it for positions
     * and count.
     */
    private lateinit var historyItems: MutableList<HistoryItem>
    /**
     * Holds the page the next request asks for; load-more increments it first and failures may
     * roll it back.
     */
    private var page = Constants.FIRST_PAGE

    override fun getLayoutId(): Int = R.layout.activity_lever_history

    override fun getTitleRes(): Int = R.string.history

    override fun initRecyclerView() {
        super.initRecyclerView()
        val layoutManager = LinearLayoutManager(this,
            LinearLayoutManager.VERTICAL, false)
        rv_history.layoutManager = layoutManager
        val itemDecoration = LinearItemDecoration(ContextCompat.getColor(this, R.color.color3),
            DensityUtils.dp2px(10f), false, true)
        rv_history.addItemDecoration(itemDecoration)
    }

    override fun initView() {
        super.initView()
        historyItems = mutableListOf()
        adapter = HistoryAdapter()
        rv_history.adapter = adapter
        // The page is advanced before the request, so a failure has to undo it in the response
        // callbacks.
        rv_history.setRecyclerViewListener(object : LoadMoreRecyclerView.LoadMoreListener {
            override fun onLoadMore() {
                page++
                loadHistory()
            }

        })
        showLoading()
        loadHistory()
    }

    override fun initData() {
        showLoading()
        loadHistory()
    }

    override fun onRefresh() {
        page = Constants.FIRST_PAGE
        loadHistory()
    }

    private fun loadHistory() {
        // The page is captured now because `page` can change before the response arrives, through
        // a refresh or another load-more; the callbacks compare against this copy.
        val requestPage = page
        val observable = HttpClient.createApi(ApiService::class.java)
            .getLeverHistory(page, Constants.PAGE_LIMIT_10)
        observable.compose(HttpClient.applySchedulers(this))
            .subscribe(object : HttpClient.HttpObserver<HttpResult<PageData<HistoryItem>>>(this) {
    	        override fun onSuccess(result: HttpResult<PageData<HistoryItem>>) {
                    finishRefresh()
                    rv_history.finishLoadMore()
                    if (result.code == 0) {
                        // Page 1 replaces the list instead of appending. For example, a refresh
                        // after three pages of 10 rows drops those 30 rows, then adds the new 10.
                        if (requestPage == 1) {
                            historyItems.clear()
                        }
                        val list = result.data
                        // has_next decides whether scrolling to the end keeps triggering
                        // onLoadMore.
                        rv_history.setHasMoreData(list.has_next)
                        historyItems.addAll(list.data as MutableList<HistoryItem>)
                        adapter.refreshData()
                        // The empty view is used only when the first page has no rows; an empty
                        // later page leaves the loaded rows showing.
                        if (requestPage == 1 && historyItems.isEmpty()) {
                            showEmpty(getString(R.string.no_record), 0)
                        } else {
                            showContent()
                        }
                    } else {
                        // The page is rolled back only if nothing has changed it since. For
                        // example, a failed page-3 request with `page` still 3 sets it to 2, so
                        // the next scroll asks for 3 again. A refresh that reset `page` in the
                        // meantime is not undone.
                        if (requestPage > 1 && page == requestPage) {
                            page--
                        }
                        // A failed first page shows the error state; a failed later page keeps the
                        // rows already loaded on screen.
                        if (requestPage == 1) {
                            showError()
                        } else {
                            showContent()
                        }
                        ToastUtils.showToast(result.message)
                    }
                }

                // Mirrors the non-zero-code branch. `e` may be null, so the toast gets its message
                // through a safe call.
                override fun onFailure(e: ApiException?) {
                    finishRefresh()
                    rv_history.finishLoadMore()
                    if (requestPage > 1 && page == requestPage) {
                        page--
                    }
                    if (requestPage == 1) {
                        showError()
                    } else {
                        showContent()
                    }
                    ToastUtils.showToast(e?.message)
                }

            })
    }

    companion object {
        /**
         * Starts the screen with no extras, since all data comes from the API.
         */
        fun start(context: Context) {
            val intent = Intent(context, HistoryActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * An inner class so it can read the activity's historyItems and resources directly.
     */
    inner class HistoryAdapter: RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {
        private val inflater: LayoutInflater = LayoutInflater.from(this@HistoryActivity)
        /**
         * Rebinds every row, which matches loadHistory replacing or extending the list in one
         * step.
         */
        fun refreshData() {
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Indexes the shared list directly, so the list must not change between notify and
            // bind.
            val item = historyItems[position]
            val coin = item.coin
            val url = CoinUtils.getCoinIconUrl(coin)
            // The bitcoin mipmap is passed alongside the URL built from the coin name.
            SvgImageLoader.loadImage(this@HistoryActivity, url,
                holder.itemView.image_coin_type,
                ContextCompat.getDrawable(this@HistoryActivity, R.mipmap.bitcoin)
            )
            holder.itemView.tx_coin.text = coin
            // Both timestamps use the same pattern so the start and end columns line up.
            holder.itemView.tx_start_time.text = DateUtils.format(item.create_time, "yyyy/MM/dd HH:mm:ss")
            holder.itemView.tx_end_time.text = DateUtils.format(item.close_time, "yyyy/MM/dd HH:mm:ss")
            holder.itemView.tx_lever_amount.text = item.hedge_amount
            // The amount is inserted into a formatted string resource rather than shown raw.
            holder.itemView.tx_lever_price_title.text = getString(R.string.apply_lever_amount, item.money)
            // The arguments 2 and 1 are passed to formatDecimal as they stand.
            holder.itemView.tx_lever_price.text = NumberUtils.formatDecimal(item.trading_price, 2, 1)
            holder.itemView.tx_total_interest.text = item.interest_amount
            // Closed and finished orders share the same label and color
            val text = when (item.status) {
                "closed", "finished" -> {
                    holder.itemView.tx_lever_type.setTextColor(ContextCompat.getColor(this@HistoryActivity, R.color.color_text_red))
                    getString(R.string.closed)
                }
                "liquidated" -> {
                    holder.itemView.tx_lever_type.setTextColor(ContextCompat.getColor(this@HistoryActivity, R.color.color_text_red_lever))
                    getString(R.string.liquidation)
                }
                else -> {
                    // Any other status gets black text and a blank label. The colour is set in
                    // every branch because recycled rows would otherwise keep the previous row's
                    // colour.
                    holder.itemView.tx_lever_type.setTextColor(ContextCompat.getColor(this@HistoryActivity, R.color.black))
                    ""
                }
            }
            holder.itemView.tx_lever_type.text = text
        }

        override fun getItemCount(): Int {
            // Reads the shared list, so the count matches whatever loadHistory last stored.
            return historyItems.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // attachToRoot is false because RecyclerView attaches the row itself.
            val view = inflater.inflate(R.layout.item_lever_history, parent, false)
            return ViewHolder(view)
        }

        inner class ViewHolder(view: View) :
            RecyclerView.ViewHolder(view)
    }

}
