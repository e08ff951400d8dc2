/*
 * Shows the user's contracts in a paged list. loadContracts fetches pages of 20 items into
 * contractItems, and the inner adapter binds each item into a card. The page number drives paging:
 * swipe refresh and login events reset it to 1, and load-more increments it. A failed request
 * steps it back through setSafePage. contractItems and contractAdapter are lateinit and are set
 * only in requestDatas, so a response that arrives before requestDatas has run throws when it
 * touches them. A 401 error shows a login prompt instead of an error screen.
 */
package com.dallavan.pool.main.home.contract.mine

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dallavan.pool.R
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.event.LoginEvent
import com.dallavan.pool.base.http.ExceptionHandler
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.base.base.BaseTabFragment
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtils
import com.dallavan.pool.utils.DateUtils
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.login.LoginActivity
import com.dallavan.pool.main.setting.coupon.CommonExplainDialog
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.cloudmining.MyContractItem
import com.dallavan.pool.widget.glidesvg.SvgImageLoader
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import com.dallavan.pool.widget.recyclerview.LoadMoreRecyclerView
import com.dallavan.pool.widget.textview.TextViewWithCustomFont

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MyContractFragment : BaseTabFragment() {
    /**
     * Backing list read by the adapter. A page-1 result clears it first; later pages are appended
     * to it.
     */
    private lateinit var contractItems: MutableList<MyContractItem>
    private lateinit var contractAdapter: MyContractAdapter
    /**
     * One-based number of the page being requested. It is incremented before a load-more request
     * and rolled back on failure, so the next attempt asks for the same page again.
     */
    private var page = 1

    /**
     * Both the success and error paths stop the swipe and load-more indicators, so neither spinner
     * stays running after a request.
     */
    private fun loadContracts() {
        HttpClient.create(ApiService::class.java)
            .getMyContracts(page, 20)
            .compose(HttpClient.bind(this))
            .subscribe(object : HttpClient.HttpObserver<HttpResult<PageData<MyContractItem>>>(this) {
                override fun onSuccess(httpResult: HttpResult<PageData<MyContractItem>>) {
                    // Any parsed response hides the login prompt, even one whose code reports a
                    // failure.
                    mRootView.findViewById<LinearLayout>(R.id.ll_login_container).visibility = View.GONE
                    onSwipeRefreshComplete()
                    mRootView.findViewById<LoadMoreRecyclerView>(R.id.rv_my_contract).finishLoadMore()
                    // Only code 0 is treated as success; any other code takes the failure branch
                    // and shows the server's message.
                    if (httpResult.code == 0) {
                        // Page 1 replaces the list and later pages append. For example, refreshing
                        // after three pages (60 items) clears the list and leaves only the new 20.
                        if (page == 1) {
                            contractItems.clear()
                        }
                        val data = httpResult.data
                        // has_next decides whether the recycler keeps offering load-more after
                        // this page.
                        mRootView.findViewById<LoadMoreRecyclerView>(R.id.rv_my_contract).setHasMoreData(data.has_next)
                        contractItems.addAll(data.data as MutableList<MyContractItem>)
                        contractAdapter.refresh()
                        // The empty state appears only when the first page is empty; an empty
                        // later page keeps the existing content visible.
                        if (page == 1 && contractItems.isEmpty()) {
                            showEmpty()
                        } else {
                            showContent()
                        }
                    } else {
                        // Captured before setSafePage decrements page. If page 3 fails, page
                        // becomes 2 while failedPage stays 3, so content stays on screen and the
                        // next load-more asks for page 3 again.
                        val failedPage = page
                        setSafePage()
                        if (failedPage == 1) {
                            showNetError()
                        } else {
                            showContent()
                        }
                        ToastUtils.show(httpResult.message)
                    }
                }

                // Handles failures raised as ApiException rather than as a non-zero result code.
                override fun onError(e: ExceptionHandler.ApiException?) {
                    val failedPage = page
                    setSafePage()
                    onSwipeRefreshComplete()
                    mRootView.findViewById<LoadMoreRecyclerView>(R.id.rv_my_contract).finishLoadMore()
                    // An unauthorised response keeps the content view and reveals the login
                    // container, with no toast.
                    if (e?.code == 401) {
                        showContent()
                        mRootView.findViewById<LinearLayout>(R.id.ll_login_container).visibility = View.VISIBLE
                    } else {
                        mRootView.findViewById<LinearLayout>(R.id.ll_login_container).visibility = View.GONE
                        if (failedPage == 1) {
                            showNetError()
                        } else {
                            showContent()
                        }
                        ToastUtils.show(e?.message)
                    }
                }

                // Nothing is done on completion because both outcomes are fully handled above.
                override fun onComplete(e: ExceptionHandler.ApiException?) {
                }
            })
    }

    /**
     * Keeps page at 1 or above; a failed first page stays at 1.
     */
    private fun setSafePage() {
        if (page > 1) page--
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_my_contract
    }

    /**
     * The initial load shows the full-screen progress state, the same as onRetryLoadData.
     */
    override fun loadData() {
        showProgress()
        loadContracts()
    }

    /**
     * Vertical list with a 10dp divider in the divider colour between items.
     */
    override fun initializeView() {
        super.initializeView()
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mRootView.findViewById<LoadMoreRecyclerView>(R.id.rv_my_contract).layoutManager = layoutManager
        val color: Int = ContextCompat.getColor(requireContext(), R.color.divider)
        val decoration = LinearItemDecoration(color, DensityUtils.dp2px(10f), false, true)
        mRootView.findViewById<LoadMoreRecyclerView>(R.id.rv_my_contract).addItemDecoration(decoration)
    }

    override fun onRetryLoadData() {
        showProgress()
        loadContracts()
    }

    /**
     * Restarts paging from the first page without the progress overlay, since the swipe spinner
     * already shows activity.
     */
    override fun onSwipeRefresh() {
        page = 1
        loadContracts()
    }

    override fun registerListener() {
        super.registerListener()
        // Registration lets onLogin receive LoginEvent on the main thread.
        EventBus.getDefault().register(this)
        // The login button opens LoginActivity with the tag "contract"; isFastClick drops rapid
        // repeat taps.
        mRootView.findViewById<TextView>(R.id.tx_login).setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            LoginActivity.navigator.launchFrom(requireContext(), "contract")
        }
    }

    /**
     * Creates the list and adapter and attaches the load-more listener; loadContracts depends on
     * these.
     */
    override fun requestDatas() {
        super.requestDatas()
        contractItems = ArrayList()
        contractAdapter = MyContractAdapter()
        mRootView.findViewById<LoadMoreRecyclerView>(R.id.rv_my_contract).adapter =  contractAdapter
        mRootView.findViewById<LoadMoreRecyclerView>(R.id.rv_my_contract).setRecyclerViewListener(object : LoadMoreRecyclerView.LoadMoreListener {
            override fun onLoadMore() {
                // Incremented before the request; setSafePage undoes it if the request fails.
                page++
                loadContracts()
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogin(loginEvent: LoginEvent) {
        // status 0: the user has logged in
        if (loginEvent.status == 0) {
            // The spinner is set by hand because this refresh is started by code, not by a user
            // swipe.
            mSwipeRefreshLayout.isRefreshing = true
            onSwipeRefresh()
        }
    }

    /**
     * 我的合约
     */
    inner class MyContractAdapter : RecyclerView.Adapter<MyContractAdapter.ViewHolder>() {
        /**
         * Built from the fragment's context when the adapter is constructed in requestDatas.
         */
        private val inflater: LayoutInflater = LayoutInflater.from(requireContext())

        /**
         * Rebinds every row, which covers both the clear-and-replace and append cases in
         * onSuccess.
         */
        fun refresh() {
            notifyDataSetChanged()
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val contract: MyContractItem = contractItems[position]
            /**
             * A null coin becomes an empty string, which is used both for the icon lookup and as
             * the profit unit label.
             */
            val coin = contract.coin ?: ""
            val iconUrl = CoinUtils.getIconUrl(coin)
            SvgImageLoader.load(this@MyContractFragment, iconUrl, holder.itemView.findViewById<ImageView>(R.id.image_coin_icon), ContextCompat.getDrawable(requireContext(), R.drawable.coin_icon_default))
            holder.itemView.findViewById<TextView>(R.id.tx_name).text = contract.contract_name
            val endDate = contract.end_date
            holder.itemView.findViewById<TextView>(R.id.tx_end_date).text = getString(R.string.end_date_format, DateUtils.format(endDate, "yyyy-MM-dd"))
            /**
             * Maps the status to badge text, colour and background: finish shows the expired
             * style, effective the gain style and ready the allocation style.
             */
            when (contract.status) {
                "finish" -> {
                    holder.itemView.findViewById<TextView>(R.id.tx_status).setTextColor(holder.itemView.findViewById<TextView>(R.id.tx_status).resources.getColor(R.color.tx_second))
                    holder.itemView.findViewById<TextView>(R.id.tx_status).text = getString(R.string.alread_expire)
                    holder.itemView.findViewById<TextView>(R.id.tx_status).setBackgroundResource(R.drawable.state_icon_default)
                }
                "effective" -> {
                    holder.itemView.findViewById<TextView>(R.id.tx_status).setTextColor(holder.itemView.findViewById<TextView>(R.id.tx_status).resources.getColor(R.color.color25D66D))
                    holder.itemView.findViewById<TextView>(R.id.tx_status).text = getString(R.string.contract_effective)
                    holder.itemView.findViewById<TextView>(R.id.tx_status).setBackgroundResource(R.drawable.state_icon_gain)
                }
                "ready" -> {
                    holder.itemView.findViewById<TextView>(R.id.tx_status).setTextColor(holder.itemView.findViewById<TextView>(R.id.tx_status).resources.getColor(R.color.accent))
                    holder.itemView.findViewById<TextView>(R.id.tx_status).text = getString(R.string.contract_ready)
                    holder.itemView.findViewById<TextView>(R.id.tx_status).setBackgroundResource(R.drawable.state_icon_allocation)
                }
            }
            holder.itemView.findViewById<TextViewWithCustomFont>(R.id.tx_total_hashrate).text = contract.hashrate
            holder.itemView.findViewById<TextView>(R.id.tx_total_hashrate_unit).text = contract.hash_unit

            holder.itemView.findViewById<TextView>(R.id.tx_static_value).text = getString(R.string.static_value_string, contract.static_value)

            holder.itemView.findViewById<TextViewWithCustomFont>(R.id.tx_total_profit).text = contract.profit
            holder.itemView.findViewById<TextView>(R.id.tx_total_profit_unit).text = coin
            /**
             * Shows the profit's approximate USD value with a "≈$" prefix.
             */
            holder.itemView.findViewById<TextView>(R.id.tx_total_profit_legal).text = "≈$${contract.profit_usd}"

            /**
             * Tapping the static value opens an explanation dialog; the total-payment title below
             * works the same way.
             */
            holder.itemView.findViewById<TextView>(R.id.tx_static_value).setOnClickListener {
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                CommonExplainDialog.newInstance(getString(R.string.static_value), getString(R.string.static_value_explain)).showDialog(fragmentManager)
            }
            holder.itemView.findViewById<TextView>(R.id.tx_total_pay_title).setOnClickListener {
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                CommonExplainDialog.newInstance(getString(R.string.total_payment), getString(R.string.total_payment_amount_description)).showDialog(fragmentManager)
            }
            holder.itemView.findViewById<TextView>(R.id.tx_total_pay).text = contract.purchase.toString()

            holder.itemView.findViewById<TextView>(R.id.tx_retain_days).text = contract.left_days

            /**
             * Tapping the card opens the profit detail for this contract, passing an empty id when
             * contract_id is null.
             */
            holder.itemView.setOnClickListener {
                if (ClickUtils.isFastClick(it)) return@setOnClickListener
                ProfitDetailActivity.start(requireContext(), contract.contract_id ?: "")
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView: View = inflater.inflate(R.layout.item_my_contract, parent, false)
            return ViewHolder(itemView)
        }

        /**
         * The item count follows contractItems directly, so the count and the bound data always
         * come from the same list.
         */
        override fun getItemCount(): Int {
            return contractItems.size
        }
    }
}
