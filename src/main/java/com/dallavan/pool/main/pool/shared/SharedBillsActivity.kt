/*
 * Shows a paged list of shared-mining bills for one coin and one account within a date range.
 * initDatas sets a default six-month range and the coin list, then calls getPageData. getPageData
 * loads the account list first and chains the first bill request onto it. Load-more goes through
 * getSharedBills with the next page number, while swipe refresh, retry, the error view and every
 * picker change reset mCurrentPage to 1 and call getPageData again. The coin, account, page and
 * date fields are the shared state read by each request, and SharedBillsAdapter.layoutType
 * switches the list between rows, an empty view and an error view.
 */
package com.dallavan.pool.main.pool.shared

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.google.android.material.appbar.AppBarLayout
import com.dallavan.pool.R
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.http.HttpRequestManager.SimpleObserver
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.databinding.ActivitySharedBillsBinding
import com.dallavan.pool.databinding.LayoutEmptyViewBinding
import com.dallavan.pool.databinding.LayoutErrorViewBinding
import com.dallavan.pool.databinding.RecyclerViewSharedBillsBinding
import com.dallavan.pool.main.miner.setting.share.MiningShareSettingActivity
import com.dallavan.pool.main.pool.pool.DateSelectDialogFragment
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.earnings.SharedItem
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import com.dallavan.pool.widget.glidesvg.ImageUtils
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import io.reactivex.Observable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * The coin comes from the "coin" intent extra in dealIntent and falls back to CoinUtil.COIN_BTC.
 * The account is picked during the first getPageData call.
 */
class SharedBillsActivity : BaseBindingActivity<ActivitySharedBillsBinding>() {

    // 单币种-当前币种
    var mCurrentCoin = CoinUtil.COIN_BTC
    /**
     * An empty value means no account has been chosen yet. getPageData fills it on the first
     * successful account load, and the account picker ignores clicks while it is still empty.
     */
    private var mCurrentAccount = ""
    /**
     * The page number is 1-based. It is reset to 1 on refresh or retry and incremented by
     * load-more. A response for page 1 replaces the list, while any later page is appended to it.
     */
    private var mCurrentPage = 1
    /**
     * mStartDate and mEndDate hold dates as yyyy-MM-dd text, built in initDatas or returned by the
     * date dialog. Both are passed unchanged to sharedBills.
     */
    private var mStartDate: String? = null
    private var mEndDate: String? = null

    /**
     * This is the last AppBarLayout vertical offset: 0 when the bar is fully expanded and negative
     * once it collapses. It is combined with the list's scroll position to decide whether swipe
     * refresh is allowed.
     */
    private var mOffset = 0
    /**
     * Account names are mapped from the "account" key of each entry, and a missing key becomes "".
     * The value stays null until getPageData succeeds.
     */
    private var mAccounts: List<String>? = null
    /**
     * The coin list comes from SystemDataUtil, with DOGE, BELLS and FB appended when they are
     * absent. While it is null or empty, the coin picker does nothing.
     */
    private var mCoins: MutableList<String>? = null
    private lateinit var mSharedBillsAdapter: SharedBillsAdapter
    /**
     * The adapter reads this list by position. Both the list and the adapter are created in
     * initDatas before the first request is sent.
     */
    private lateinit var mSharedBills: MutableList<SharedItem>

    /**
     * Callers pass 0 for the start date and 1 for the end date. On confirm, both dates are stored
     * and shown, the refresh spinner is turned on, and the list reloads from page 1.
     */
    private fun changeDate(operate: Int) {
        val dialog = DateSelectDialogFragment.newInstance(mStartDate, mEndDate, operate, false)
        dialog.setOnConfirmClickListener { view, start, end ->
            mStartDate = start
            mEndDate = end
            displayDate()
            mSwipeRefreshLayout?.isRefreshing = true
            onSwipeRefresh()
        }
        dialog.show(supportFragmentManager)
    }

    private fun displayAccount() {
        binding.txAccount.text = mCurrentAccount
    }

    private fun displayCoin() {
        // 显示当前币种与icon
        binding.txCoin.text = mCurrentCoin
        // The icon URL is requested at size 16, and the mipmap resource is used when the image
        // can't be loaded.
        ImageUtils.loadImageWithUrl(
            this,
            ResourceUtil.getCoinIconUrl(mCurrentCoin, 16),
            binding.imageCoin,
            R.mipmap.r2_8_finpool
        )
    }

    private fun displayDate() {
        binding.txStartDate.text = mStartDate
        binding.txEndDate.text = mEndDate
    }

    /**
     * Two requests run in sequence on the same API. getMyAccountData(true, false) runs first, then
     * sharedBills with page mCurrentPage and page size 20. The result of either step ends in one
     * SimpleObserver, so account failures and bill failures reach the screen the same way.
     */
    private fun getPageData() {
        HttpRequestManager.createApi(PoolApi::class.java).run {
            getMyAccountData(true, false)
                .flatMap {
                    // On a non-zero code the bill request is skipped. The code and message are
                    // copied into an empty HttpResult, so onSuccess takes its error branch and
                    // shows the message.
                    if (it.code == 0) {
                        val list = it.data
                        mAccounts = list?.map { a ->
                            a["account"] ?: ""
                        }?.toMutableList()
                        // An account already chosen survives refreshes. On the first load, the
                        // account equal to UserInfoManager.getAccount() is preferred, then the
                        // first account, then "". For example, with accounts [a, b] and logged-in
                        // account b, b is chosen; if the logged-in account is c, a is chosen.
                        if (mCurrentAccount.isEmpty()) {
                            mCurrentAccount = mAccounts?.firstOrNull { a ->
                                a == UserInfoManager.getAccount()
                            } ?: (mAccounts?.firstOrNull() ?: "")
                        }
                        sharedBills(
                            mCurrentCoin,
                            mCurrentAccount,
                            mCurrentPage,
                            20,
                            mStartDate,
                            mEndDate
                        )
                    } else {
                        val result = HttpResult<PageData<SharedItem>>()
                        result.code = it.code
                        result.message = it.message
                        Observable.just(result)
                    }
                }
                .compose(HttpRequestManager.createDefaultTransformer(this@SharedBillsActivity))
                .subscribe(object : SimpleObserver<HttpResult<PageData<SharedItem>>>(this@SharedBillsActivity) {
                    // This receives either the bill page or the failure result built above. In
                    // both cases it ends the refresh and load-more indicators before the list
                    // state changes.
                    override fun onSuccess(t: HttpResult<PageData<SharedItem>>) {
                        showContent()
                        displayAccount()
                        onSwipeRefreshComplete()
                        binding.rvBills.onLoadMoreComplete()
                        if (t.code == 0) {
                            // If the code is 0 but there is no data, the method returns here. The
                            // adapter state and the intercept flag keep their previous values.
                            val data = t.data ?: return
                            binding.rvBills.setHasMoreData(data.has_next)
                            if (mCurrentPage == 1) {
                                mSharedBills.clear()
                            }
                            mSharedBills.addAll(data.data as MutableList<SharedItem>)
                            // The empty view (1) appears only when the accumulated list is empty.
                            // For example, if page 2 returns no rows after page 1 returned five,
                            // layoutType stays 0 and the five rows remain.
                            mSharedBillsAdapter.layoutType =
                                if (mSharedBills.isEmpty()) 1 else 0
                            mSharedBillsAdapter.refresh()
                        } else {
                            mSharedBillsAdapter.layoutType = 2
                            mSharedBillsAdapter.refresh()
                            toast(t.message)
                        }
                        // Both the empty view and the error view pass true to setMIntercept and
                        // expand the app bar through scroll2Top. Only the list state (0) passes
                        // false.
                        val needIntercept =
                            mSharedBillsAdapter.layoutType != 0
                        binding.vinterceptLayout.setMIntercept(needIntercept)
                        if (needIntercept) {
                            scroll2Top()
                        }
                    }

                    // A transport or parse failure takes the same error state as a non-zero code:
                    // layoutType 2, a toast with the message, interception on, and the app bar
                    // expanded.
                    override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                        onSwipeRefreshComplete()
                        binding.rvBills.onLoadMoreComplete()
                        showContent()
                        mSharedBillsAdapter.layoutType = 2
                        mSharedBillsAdapter.refresh()
                        toast(responseThrowable?.message)
                        val needIntercept =
                            mSharedBillsAdapter.layoutType != 0
                        binding.vinterceptLayout.setMIntercept(needIntercept)
                        if (needIntercept) {
                            scroll2Top()
                        }
                    }

                })

        }
    }

    /**
     * Load-more only requests bills, using the account already chosen. The account list is not
     * fetched again.
     */
    private fun getSharedBills() {
        HttpRequestManager.createApi(PoolApi::class.java)
            .sharedBills(
                mCurrentCoin,
                mCurrentAccount,
                mCurrentPage,
                20,
                mStartDate,
                mEndDate
            )
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : SimpleObserver<HttpResult<PageData<SharedItem>>>(this) {
                // The code 0, empty-data and layoutType handling here matches onSuccess in
                // getPageData. Because mCurrentPage is usually above 1 here, the new rows are
                // appended.
                override fun onSuccess(t: HttpResult<PageData<SharedItem>>) {
                    onSwipeRefreshComplete()
                    binding.rvBills.onLoadMoreComplete()
                    if (t.code == 0) {
                        val data = t.data ?: return
                        binding.rvBills.setHasMoreData(data.has_next)
                        if (mCurrentPage == 1) {
                            mSharedBills.clear()
                        }
                        mSharedBills.addAll(data.data as MutableList<SharedItem>)
                        mSharedBillsAdapter.layoutType =
                            if (mSharedBills.isEmpty()) 1 else 0
                        mSharedBillsAdapter.refresh()
                    } else {
                        mSharedBillsAdapter.layoutType = 2
                        mSharedBillsAdapter.refresh()
                        toast(t.message)
                    }
                    val needIntercept =
                        mSharedBillsAdapter.layoutType != 0
                    binding.vinterceptLayout.setMIntercept(needIntercept)
                    if (needIntercept) {
                        scroll2Top()
                    }
                }

                // A failed load-more switches the whole adapter to the error view, even if earlier
                // pages were shown.
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    onSwipeRefreshComplete()
                    binding.rvBills.onLoadMoreComplete()
                    mSharedBillsAdapter.layoutType = 2
                    mSharedBillsAdapter.refresh()
                    toast(responseThrowable?.message)
                    val needIntercept =
                        mSharedBillsAdapter.layoutType != 0
                    binding.vinterceptLayout.setMIntercept(needIntercept)
                    if (needIntercept) {
                        scroll2Top()
                    }
                }

            })
    }

    private fun registerListener() {
        // Swipe refresh is enabled only when the app bar is fully expanded (offset >= 0) and the
        // list can't scroll further up. For example, with an offset of -120 it stays disabled even
        // when the list is at its top.
        binding.appbarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _: AppBarLayout?, verticalOffset: Int ->
            mOffset = verticalOffset
            val canScroll = binding.rvBills.canScrollVertically(-1)
            logD(TAG, "verticalOffset = $mOffset,canScroll = $canScroll")
            mSwipeRefreshLayout?.isEnabled = mOffset >= 0 && !canScroll
        })

        // The check is repeated on list scrolls because the list can reach its top without any
        // change to the app bar offset.
        binding.rvBills.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val canScrollVertically = binding.rvBills.canScrollVertically(-1)
                mSwipeRefreshLayout?.isEnabled = mOffset >= 0 && !canScrollVertically
            }
        })

        binding.txStartDate.setOnClickListener {
            // isFastClick filters out repeated taps on the same view so that only one dialog
            // opens.
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            changeDate(0)
        }

        binding.txEndDate.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            changeDate(1)
        }

        binding.txAccount.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            // The picker needs a loaded account list and a chosen account, which it passes as the
            // current selection.
            if (mAccounts.isNullOrEmpty() || mCurrentAccount.isEmpty()) return@setOnClickListener
            val dialog = CommonMoreDialogFragment.newInstance(
                mAccounts!!.toTypedArray(), mCurrentAccount
            )
            // The dialog reports a position, which is converted with toInt and looked up in
            // mAccounts. Choosing the account already shown does nothing; any other choice reloads
            // from page 1.
            dialog.setOnItemClickListener { position, _ ->
                val account = mAccounts!![position.toInt()]
                if (mCurrentAccount == account) return@setOnItemClickListener
                mCurrentAccount = account

                displayAccount()
                mSwipeRefreshLayout?.isRefreshing = true
                onSwipeRefresh()
            }
            dialog.show(supportFragmentManager)
        }

        binding.txCoin.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            // The coin picker follows the same rules as the account picker: it needs a coin list
            // and a current coin, and only a different choice triggers a reload.
            if (mCoins.isNullOrEmpty() || mCurrentCoin.isEmpty()) return@setOnClickListener

            val dialog =
                CommonMoreDialogFragment.newInstance(
                    mCoins!!.toTypedArray(),
                    mCurrentCoin
                )
            dialog.setOnItemClickListener { position, _ ->
                val coin = mCoins!![position.toInt()]

                if (mCurrentCoin == coin) return@setOnItemClickListener
                mCurrentCoin = coin

                displayCoin()
                mSwipeRefreshLayout?.isRefreshing = true
                onSwipeRefresh()
            }
            dialog.show(supportFragmentManager)
        }

        //分享收益账单分享
        binding.imageSetting.setOnClickListener {
            // The share-profit check must succeed before the settings screen opens. A progress
            // dialog covers the request and is dismissed on every outcome except cancellation.
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            showProgressDialog()
            lifecycleScope.launch {
                try {
                    // getOrThrow turns a failed result into an exception, so the jump below only
                    // runs after a successful check.
                    IPoolApi.getAPI().verifyShareProfit().getOrThrow()
                    dismissProgressDialog()
                    MiningShareSettingActivity.jump(
                        "SharedBillsActivity",
                        mCurrentCoin,
                        this@SharedBillsActivity
                    )
                } catch (e: BizException) {
                    dismissProgressDialog()
                    logE(e.message)
                    toast(e.message)
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so that cancelling lifecycleScope stops the
                    // coroutine instead of being shown as an error toast.
                    throw e
                } catch (e: Exception) {
                    dismissProgressDialog()
                    logE(e.message)
                    toast(e.message)
                }
            }
        }

        binding.imageDateFilter.setOnClickListener {
            toggle()
        }
    }

    /**
     * Setting the behavior's topAndBottomOffset to 0 fully expands the app bar. This only happens
     * when the behavior is an AppBarLayout.Behavior and the offset isn't already 0.
     */
    private fun scroll2Top() {
        val layoutParams = binding.appbarLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = layoutParams.behavior
        if (behavior is AppBarLayout.Behavior) {
            if (behavior.topAndBottomOffset != 0) {
                behavior.topAndBottomOffset = 0
            }
        }
    }

    /**
     * The filter icon is chosen from the visibility before the change: it shows the normal icon
     * when the panel gets hidden and the selected icon when the panel gets shown.
     */
    private fun toggle() {
        val status = binding.llTimeFilter.visibility
        binding.llTimeFilter.visibility = if (status == View.VISIBLE) View.GONE else View.VISIBLE
        binding.imageDateFilter.setImageResource(if (status == View.VISIBLE) R.drawable.icon_date_filter_normal else R.drawable.icon_date_filter_selected)
    }

    override fun getTitleId() = R.string.shared_bills_detail

    override fun dealIntent() {
        super.dealIntent()
        // An absent extra falls back to CoinUtil.COIN_BTC, the same value the field starts with.
        mCurrentCoin = intent.getStringExtra("coin") ?: CoinUtil.COIN_BTC
    }

    override fun initDatas() {
        lifecycleScope.launch {
            // The list and adapter are created before the RecyclerView or any request can read
            // them.
            mSharedBills = mutableListOf()
            mSharedBillsAdapter = SharedBillsAdapter()
            binding.rvBills.adapter = mSharedBillsAdapter

            binding.rvBills.setRecyclerViewListener {
                // The page is incremented before the request, so getSharedBills asks for the next
                // page.
                mCurrentPage++
                getSharedBills()
            }

            val currentCalendar = Calendar.getInstance()
            val rightCalendar = Calendar.getInstance()
            // The default range runs from six months before today up to today.
            rightCalendar.add(Calendar.MONTH, -6)

            val currentYear = currentCalendar[Calendar.YEAR]
            // Calendar.MONTH counts from 0, so 1 is added before formatting.
            val currentMonth = currentCalendar[Calendar.MONTH] + 1
            val currentDay = currentCalendar[Calendar.DAY_OF_MONTH]

            val rightYear = rightCalendar[Calendar.YEAR]
            val rightMonth = rightCalendar[Calendar.MONTH] + 1
            val rightDay = rightCalendar[Calendar.DAY_OF_MONTH]

            // Months and days are padded to two digits, so month 3 becomes "03" while 12 stays
            // "12".
            val startMonth =
                if (rightMonth < 10) "0$rightMonth" else rightMonth.toString()
            val startDay = if (rightDay < 10) "0$rightDay" else rightDay.toString()
            val endMonth =
                if (currentMonth < 10) "0$currentMonth" else currentMonth.toString()
            val endDay = if (currentDay < 10) "0$currentDay" else currentDay.toString()

            mStartDate = "$rightYear-$startMonth-$startDay"
            mEndDate = "$currentYear-$endMonth-$endDay"
            displayDate()

            mCoins = SystemDataUtil.getMiningCoins()
            // With no mining coins, the method returns before the coin is shown or any request is
            // sent, so no list is loaded.
            if (mCoins.isNullOrEmpty()) return@launch

            //add DOGE、BELLS、FB币种
            if (!mCoins!!.contains("DOGE")) {
                mCoins?.add("DOGE")
            }
            // Each extra coin is added only if absent, so none of these three appears twice.
            if (!mCoins!!.contains("BELLS")) {
                mCoins?.add("BELLS")
            }
            if (!mCoins!!.contains("FB")) {
                mCoins?.add("FB")
            }


            displayCoin()
            // showProgress shows the loading state until getPageData's observer calls showContent.
            showProgress()
            getPageData()
        }
    }

    override fun initViews() {
        val commonToolbar = binding.commonToolbar
        // The right toolbar icon is made visible. Tapping it opens an explanation dialog built
        // from the service agreement strings.
        commonToolbar.imgCommonRight.visibility = View.VISIBLE
        commonToolbar.imgCommonRight.setImageDrawable(
            ContextCompat.getDrawable(
                baseContext,
                R.drawable.icon_mining_shared_bill_address_history
            )
        )
        commonToolbar.imgCommonRight.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            val dialog = CommonExplainDialogFragment.newInstance(
                getString(R.string.service_agreement),
                getString(R.string.agree_service_agreement)
            )
            dialog.show(supportFragmentManager)
        }
        binding.rvBills.layoutManager =
            LinearLayoutManager(binding.rvBills.context, LinearLayoutManager.VERTICAL, false)
        // An 8dp divider in the environment divider color is placed between rows.
        binding.rvBills.addItemDecoration(
            LinearItemDecoration(
                ContextCompat.getColor(
                    binding.rvBills.context,
                    R.color.dallavan_environment_divider
                ), 8f.dp2px(), false, true
            )
        )
        registerListener()
    }

    /**
     * Retry shows the full loading state again and restarts from page 1, including the account
     * request.
     */
    override fun onRetryLoadData() {
        showProgress()
        mCurrentPage = 1
        getPageData()
    }

    /**
     * Refresh reloads accounts and page 1. Its result replaces the current rows.
     */
    override fun onSwipeRefresh() {
        mCurrentPage = 1
        getPageData()
    }

    /**
     * The adapter shows one kind of content at a time. layoutType 0 shows bill rows, 1 shows a
     * single empty view and 2 shows a single error view.
     */
    inner class SharedBillsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // 0: 列表, 1: 空数据, 2: 错误
        var layoutType = 0

        override fun getItemViewType(position: Int): Int {
            // The position is ignored, so every row has the same view type as layoutType.
            return layoutType
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val holder: RecyclerView.ViewHolder
            // View type 1 inflates the empty layout, 2 inflates the error layout, and any other
            // value inflates a bill row.
            when (viewType) {
                1 -> {
                    val view =
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.layout_empty_view, parent, false)
                    val viewBinding = view.getBinding(LayoutEmptyViewBinding::class.java)
                    holder = EmptyHolder(viewBinding)
                }

                2 -> {
                    val view =
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.layout_error_view, parent, false)
                    val viewBinding = view.getBinding(LayoutErrorViewBinding::class.java)
                    holder = ErrorHolder(viewBinding)
                }

                else -> {
                    val view =
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.recycler_view_shared_bills, parent, false)
                    val viewBinding = view.getBinding(RecyclerViewSharedBillsBinding::class.java)
                    holder = ViewHolder(viewBinding)
                }
            }
            return holder
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
        ) {
            // Only bill rows read mSharedBills. The empty and error holders have one fixed row and
            // never index the list.
            if (holder is ViewHolder) {
                val sharedItem = mSharedBills[position]
                holder.viewBinding.txTime.text = sharedItem.date
                holder.viewBinding.txMiningAccount.text = sharedItem.user
                holder.viewBinding.txMiningProfitTitle.text =
                    getString(R.string.mining_profit) + "(" + sharedItem.coin + ")"
                holder.viewBinding.txMiningProfit.text = sharedItem.profit
                holder.viewBinding.txAcceptAccount.text = sharedItem.accept_user
                // share_percent is treated as a fraction: it is multiplied by "100" at scale 2,
                // trailing zeros are removed, and "%" is appended.
                val sharedPercent = sharedItem.share_percent
                holder.viewBinding.txSharedPercent.text =
                    BigDecimalUtil.subZeroAndDot(BigDecimalUtil.mul(sharedPercent, "100", 2)) + "%"
                // For "pay", the amount and unit are shown in red with a "-" prefix. For "income",
                // they are green with a "+" prefix.
                when (sharedItem.type) {
                    "pay" -> {
                        holder.viewBinding.txChangeAmount.setTextColor(
                            ContextCompat.getColor(
                                this@SharedBillsActivity,
                                R.color.dallavan_red
                            )
                        )
                        holder.viewBinding.txChangeAmount.text = "-" + sharedItem.share_profit
                        holder.viewBinding.txChangeAmountUnit.setTextColor(
                            ContextCompat.getColor(
                                this@SharedBillsActivity,
                                R.color.dallavan_red
                            )
                        )
                    }
                    "income" -> {
                        holder.viewBinding.txChangeAmount.setTextColor(
                            ContextCompat.getColor(
                                this@SharedBillsActivity,
                                R.color.dallavan_green
                            )
                        )
                        holder.viewBinding.txChangeAmount.text = "+" + sharedItem.share_profit
                        holder.viewBinding.txChangeAmountUnit.setTextColor(
                            ContextCompat.getColor(
                                this@SharedBillsActivity,
                                R.color.dallavan_green
                            )
                        )
                    }
                }
                holder.viewBinding.txChangeAmountUnit.text = sharedItem.coin
            } else if (holder is ErrorHolder) {
                // The error view's refresh button behaves like a swipe refresh: it turns on the
                // spinner and reloads from page 1.
                holder.viewBinding.tvRefresh.setOnClickListener {
                    if (ClickUtils.isFastClick(it)) return@setOnClickListener
                    mSwipeRefreshLayout?.isRefreshing = true
                    onSwipeRefresh()
                }
            }
        }

        override fun getItemCount(): Int {
            // In the empty and error states, the count is 1 so that the single status view is
            // shown.
            return if (layoutType == 0) mSharedBills.size else 1
        }

        fun refresh() {
            // The whole data set is notified because a change to layoutType changes the view type
            // of every row.
            notifyDataSetChanged()
        }

        inner class ViewHolder(val viewBinding: RecyclerViewSharedBillsBinding) :
            RecyclerView.ViewHolder(
                viewBinding.root
            )

        inner class EmptyHolder(val viewBinding: LayoutEmptyViewBinding) : RecyclerView.ViewHolder(
            viewBinding.root
        )

        inner class ErrorHolder(val viewBinding: LayoutErrorViewBinding) : RecyclerView.ViewHolder(
            viewBinding.root
        )

    }

    companion object {
        private const val TAG = "SharedBillsActivity"

        /**
         * 跳转到单币种账单予页面
         */
        fun forward2SeparateBills(context: Context, coin: String) {
            // The coin is passed as the "coin" extra, which dealIntent reads to pick the starting
            // coin.
            val intent = Intent(context, SharedBillsActivity::class.java)
            intent.putExtra("coin", coin)
            context.startActivity(intent)
        }
    }
}
