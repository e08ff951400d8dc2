/*
 * Shows a paged list of shared-profit bills filtered by coin, mining account and a date range,
 * with switches for each filter. initDatas sets a six-month default range and builds the coin
 * list, then getPageData loads the user's accounts and chains the first page request onto that
 * response. Later pages come from getSharedBills, which reuses the account already chosen. Every
 * filter change, swipe refresh and retry resets mCurrentPage to 1 and goes through getPageData
 * again. The adapter draws the list, an empty row or an error row from one shared layoutType, and
 * any state other than the list also calls setMIntercept(true) and resets the app bar.
 */
package com.dallavan.pool.main.pool.earnings.shared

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
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.databinding.ActivitySharedBillsBinding
import com.dallavan.pool.databinding.LayoutEmptyViewBinding
import com.dallavan.pool.databinding.LayoutErrorViewBinding
import com.dallavan.pool.databinding.RecyclerViewSharedBillsBinding
import com.dallavan.pool.main.miner.setting.share.MiningShareSettingActivity
import com.dallavan.pool.main.pool.earnings.DateSelectDialogFragment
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

class SharedBillsActivity : BaseBindingActivity<ActivitySharedBillsBinding>() {
    /**
     * One-based page index. The load-more listener increments it before calling getSharedBills,
     * and refresh, retry and filter changes reset it to 1. Page 1 replaces mSharedBills and later
     * pages append to it.
     */
    private var mCurrentPage = 1
    /**
     * Comes from the "coin" intent extra in dealIntent, falls back to BTC, and is later replaced
     * by the coin dialog.
     */
    var mCurrentCoin: String = CoinUtil.COIN_BTC
    /**
     * Stays empty until getPageData picks an account. While it is empty, the account dialog will
     * not open.
     */
    var mCurrentAccount: String = ""
    /**
     * Backing list that the adapter reads by position. It is created inside initDatas, so any use
     * of it before then fails because the property is lateinit.
     */
    private lateinit var mSharedBills: MutableList<SharedItem>
    private lateinit var mSharedBillsAdapter: SharedBillsAdapter
    /**
     * Both dates are yyyy-MM-dd strings, sent as-is to sharedBills and shown in the filter row.
     */
    private var mStartDate: String? = null
    private var mEndDate: String? = null
    /**
     * Rebuilt from the account response on every getPageData call, and null before the first one
     * returns.
     */
    var mAccounts: MutableList<String>? = null
    /**
     * Mining coins from SystemDataUtil, with DOGE, BELLS and FB appended when missing. The coin
     * dialog shows them in this order.
     */
    var mCoins: MutableList<String>? = null

    /**
     * Last vertical offset reported by the app bar, shared by both listeners that enable swipe
     * refresh.
     */
    private var mOffset = 0

    companion object {
        private const val TAG = "SharedBillsActivity"
        /**
         * Opens this screen with the coin under the "coin" key, which dealIntent reads back.
         */
        fun forward2SeparateBills(context: Context, coin: String) {
            val intent = Intent(context, SharedBillsActivity::class.java)
            intent.putExtra("coin", coin)
            context.startActivity(intent)
        }
    }

    override fun getTitleId(): Int {
        return R.string.mining_bills_shared_subtitle
    }

    override fun dealIntent() {
        super.dealIntent()
        // A missing extra leaves BTC selected.
        mCurrentCoin = intent.getStringExtra("coin") ?: CoinUtil.COIN_BTC
    }

    override fun initDatas() {
        // None of the calls in this block suspend, so the adapter, default dates and first request
        // are all set up in this one block.
        lifecycleScope.launch{
            mSharedBills = mutableListOf()
            mSharedBillsAdapter = SharedBillsAdapter()
            binding.rvBills.adapter = mSharedBillsAdapter
            // Paging only re-requests bills. The account list is not fetched again for page 2
            // onward.
            binding.rvBills.setRecyclerViewListener {
                mCurrentPage++
                getSharedBills()
            }
            val calendarNow = Calendar.getInstance()
            val calendarBack = Calendar.getInstance()
            // Start of the default range, six months before today. Calendar moves the month and
            // adjusts the year and day as needed.
            calendarBack.add(Calendar.MONTH, -6)

            val yearNow: Int = calendarNow.get(Calendar.YEAR)
            // Calendar.MONTH is zero-based, so 1 is added. For example, index 7 becomes month 8.
            val monthNow: Int = calendarNow.get(Calendar.MONTH) + 1
            val dayNow: Int = calendarNow.get(Calendar.DAY_OF_MONTH)
            val yearBack: Int = calendarBack.get(Calendar.YEAR)
            val monthBack: Int = calendarBack.get(Calendar.MONTH) + 1
            val dayBack: Int = calendarBack.get(Calendar.DAY_OF_MONTH)
            // Pads one-digit values to two digits, so 8 becomes "08" and 12 stays "12". This keeps
            // both dates in yyyy-MM-dd form.
            val monthHind = if (monthBack < 10) "0$monthBack" else monthBack.toString()
            val dayHind = if (dayBack < 10) "0$dayBack" else dayBack.toString()
            val monthNowTemp = if (monthNow < 10) "0$monthNow" else monthNow.toString()
            val dayNowTemp = if (dayNow < 10) "0$dayNow" else dayNow.toString()

            mStartDate = "$yearBack-${monthHind}-$dayHind"
            mEndDate = "$yearNow-${monthNowTemp}-${dayNowTemp}"
            displayDate()

            mCoins = SystemDataUtil.getMiningCoins()
            // With no mining coins the screen stops here. No coin is displayed, no progress is
            // shown and no request is made.
            if (mCoins.isNullOrEmpty()) {
                return@launch
            }
            // These coins are added only when absent, so a coin the server already lists is not
            // duplicated. This relies on the returned list being mutable.
            if (mCoins?.contains("DOGE") == false) mCoins?.add("DOGE")
            if (mCoins?.contains("BELLS") == false) mCoins?.add("BELLS")
            if (mCoins?.contains("FB") == false) mCoins?.add("FB")
            displayCoin()
            // The progress state is shown before the first combined account-and-bills load.
            showProgress()
            getPageData()
        }
    }

    override fun initViews() {
        binding.commonToolbar.imgCommonRight.visibility = View.VISIBLE
        // The toolbar's right icon becomes a help button that opens the shared-bills explanation
        // dialog.
        binding.commonToolbar.imgCommonRight
            .setImageDrawable(
                ContextCompat.getDrawable(
                    baseContext,
                    R.drawable.ic_help_info
                )
            )
        binding.commonToolbar.imgCommonRight
            .setOnClickListener { v: View ->
                if (ClickUtils.isFastClick(v)) return@setOnClickListener
                val mTipDialog =
                    CommonExplainDialogFragment.newInstance(
                        getString(R.string.explain),
                        getString(R.string.mining_bills_shared_desc)
                    )
                mTipDialog.show(supportFragmentManager)
            }
        binding.rvBills.layoutManager = LinearLayoutManager(
            binding.rvBills.context,
            LinearLayoutManager.VERTICAL,
            false
        )
        // Draws an 8dp divider between bill rows.
        binding.rvBills.addItemDecoration(
            LinearItemDecoration(
                ContextCompat.getColor(binding.rvBills.context, R.color.item_decoration),
                8f.dp2px(), false, true
            )
        )
        registerListener()
    }

    /**
     * A refresh goes back to page 1 and re-runs the full chain, including the account list. A
     * successful reply therefore clears and refills the bills.
     */
    override fun onSwipeRefresh() {
        mCurrentPage = 1
        getPageData()
    }

    /**
     * Unlike a swipe refresh, retry first puts the screen back into its progress state.
     */
    override fun onRetryLoadData() {
        showProgress()
        mCurrentPage = 1
        getPageData()
    }

    /**
     * Requests accounts, then bills for the current page (20 per page), and hands either the bills
     * or a synthetic failure to one observer.
     */
    private fun getPageData() {
        val api = HttpRequestManager.createApi(PoolApi::class.java)
        api?.getMyAccountData(true, false)?.flatMap { result ->
            if (result.code == 0) {
                // Each account entry is read by its "account" key, and an entry without that key
                // becomes an empty string.
                mAccounts = result.data?.map { it["account"] ?: "" }?.toMutableList()
                if (mCurrentAccount.isEmpty()) {
                    // The logged-in user's account is preferred, then the first listed account,
                    // then "". For accounts [a, b], a login of b picks b and a login of c picks a.
                    // A chosen account is never replaced here.
                    mCurrentAccount = mAccounts?.firstOrNull { it == UserInfoManager.getAccount() }
                            ?: mAccounts?.firstOrNull() ?: ""
                }
                api.sharedBills(
                        mCurrentCoin, mCurrentAccount, mCurrentPage,
                        20, mStartDate, mEndDate
                )
            } else {
                // A failed account call is turned into a bills result carrying the same code and
                // message. onSuccess then handles it in its error branch.
                Observable.just(
                    HttpResult<PageData<SharedItem>>().apply {
                        code = result.code
                        message = result.message
                    }
                )
            }
        }?.compose(HttpRequestManager.createDefaultTransformer(this))
                ?.subscribe(object :
                        HttpRequestManager.SimpleObserver<HttpResult<PageData<SharedItem>>>(
                                this
                        ) {
                    // Spinners and the progress state are cleared before the code is checked. A
                    // success with null data returns early and leaves the adapter and intercept
                    // state as they were.
                    override fun onSuccess(t: HttpResult<PageData<SharedItem>>) {
                        showContent()
                        displayAccount()
                        onSwipeRefreshComplete()
                        binding.rvBills.onLoadMoreComplete()
                        if (t.code == 0) {
                            val data = t.data ?: return
                            // has_next decides whether the load-more listener keeps firing.
                            binding.rvBills.setHasMoreData(data.has_next)
                            if (mCurrentPage == 1) {
                                mSharedBills.clear()
                            }
                            mSharedBills.addAll(data.data)
                            // 1 means empty and 0 means list, judged on the merged list. For
                            // example, an empty page 2 after 20 rows keeps type 0.
                            mSharedBillsAdapter.layoutType = if (mSharedBills.isEmpty()) {
                                1
                            } else {
                                0
                            }
                            mSharedBillsAdapter.refresh()
                        } else {
                            // A non-zero code switches to the single error row and toasts the
                            // server message.
                            mSharedBillsAdapter.layoutType = 2
                            mSharedBillsAdapter.refresh()
                            toast(t.message)
                        }
                        // Empty and error states pass true to setMIntercept and expand the app
                        // bar. The list state passes false.
                        val intercept =
                                mSharedBillsAdapter.layoutType != 0
                        binding.vinterceptLayout.setMIntercept(intercept)
                        if (intercept) scroll2Top()
                    }

                    // A transport failure takes the same path as a server error. It also calls
                    // showContent so the progress state does not stay on screen.
                    override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                        onSwipeRefreshComplete()
                        binding.rvBills.onLoadMoreComplete()
                        showContent()
                        mSharedBillsAdapter.layoutType = 2
                        mSharedBillsAdapter.refresh()
                        toast(responseThrowable?.message)
                        val intercept =
                                mSharedBillsAdapter.layoutType != 0
                        binding.vinterceptLayout.setMIntercept(intercept)
                        if (intercept) scroll2Top()
                    }
                })
    }

    /**
     * Load-more path: fetches mCurrentPage with the current filters but no account lookup. It
     * leaves the progress state and the account text alone.
     */
    private fun getSharedBills() {
        HttpRequestManager.createApi(PoolApi::class.java)
                .sharedBills(
                        mCurrentCoin, mCurrentAccount,
                        mCurrentPage, 20, mStartDate, mEndDate
                )
                ?.compose(HttpRequestManager.createDefaultTransformer(this))
                ?.subscribe(object :
                        HttpRequestManager.SimpleObserver<HttpResult<PageData<SharedItem>>>(
                                this
                        ) {
                    override fun onSuccess(t: HttpResult<PageData<SharedItem>>) {
                        onSwipeRefreshComplete()
                        binding.rvBills.onLoadMoreComplete()
                        if (t.code == 0) {
                            val data = t.data ?: return
                            binding.rvBills.setHasMoreData(data.has_next)
                            if (mCurrentPage == 1) {
                                mSharedBills.clear()
                            }
                            mSharedBills.addAll(data.data)
                            mSharedBillsAdapter.layoutType = if (mSharedBills.isEmpty()) {
                                1
                            } else {
                                0
                            }
                            mSharedBillsAdapter.refresh()
                        } else {
                            mSharedBillsAdapter.layoutType = 2
                            mSharedBillsAdapter.refresh()
                            toast(t.message)
                        }
                        val intercept =
                                mSharedBillsAdapter.layoutType != 0
                        binding.vinterceptLayout.setMIntercept(intercept)
                        if (intercept) scroll2Top()
                    }

                    override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                        onSwipeRefreshComplete()
                        binding.rvBills.onLoadMoreComplete()
                        // Type 2 makes getItemCount return 1, so a failed page hides the rows
                        // already loaded. Those rows stay in mSharedBills.
                        mSharedBillsAdapter.layoutType = 2
                        mSharedBillsAdapter.refresh()
                        toast(responseThrowable?.message)
                        val intercept =
                                mSharedBillsAdapter.layoutType != 0
                        binding.vinterceptLayout.setMIntercept(intercept)
                        if (intercept) scroll2Top()
                    }
                })
    }

    /**
     * operate tells the picker which end of the range to edit. On confirm, both dates are
     * replaced, shown and reloaded from page 1 with the refresh spinner visible.
     */
    private fun changeDate(operate: Int) {
        val mTimePickerFragment = DateSelectDialogFragment.newInstance(
            mStartDate,
            mEndDate,
            operate, false
        )
        mTimePickerFragment.setOnConfirmClickListener { _, startDate, endDate ->
            mStartDate = startDate
            mEndDate = endDate
            displayDate()
            mSwipeRefreshLayout?.isRefreshing = true
            onSwipeRefresh()
        }
        mTimePickerFragment.show(supportFragmentManager)
    }

    /**
     * Shows the coin name and a 16-sized icon from ResourceUtil, with pool_icon as the
     * placeholder.
     */
    fun displayCoin() {
        binding.txCoin.text = mCurrentCoin
        ImageUtils.loadImageWithUrl(
                this,
                ResourceUtil.getCoinIconUrl(mCurrentCoin, 16),
                binding.imageCoin,
                R.drawable.pool_icon
        )
    }

    fun displayAccount() {
        binding.txAccount.text = mCurrentAccount
    }

    private fun displayDate(){
        binding.txStartDate.text = mStartDate
        binding.txEndDate.text = mEndDate
    }

    private fun registerListener() {
        // Swipe refresh is enabled only when the app bar offset is at least 0 and the list cannot
        // scroll further up. Both listeners recompute this because either event can change it.
        binding.appbarLayout.addOnOffsetChangedListener { _, verticalOffset ->
            mOffset = verticalOffset
            val canScroll = binding.rvBills.canScrollVertically(-1)
            logD(TAG, "verticalOffset = $mOffset,canScroll = $canScroll")
            mSwipeRefreshLayout?.isEnabled = mOffset >= 0 && !canScroll
        }
        binding.rvBills.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val canScroll = binding.rvBills.canScrollVertically(-1)
                mSwipeRefreshLayout?.isEnabled = mOffset >= 0 && !canScroll
            }
        })

        // 0 opens the start date, 1 the end date
        binding.txStartDate.setOnClickListener { v: View ->
            if (ClickUtils.isFastClick(v)) {
                return@setOnClickListener
            }
            changeDate(0)
        }
        binding.txEndDate.setOnClickListener { v: View ->
            if (ClickUtils.isFastClick(v)) {
                return@setOnClickListener
            }
            changeDate(1)
        }

        // The account dialog opens only once accounts are loaded and one is selected.
        binding.txAccount.setOnClickListener { v: View ->
            if (ClickUtils.isFastClick(v)) return@setOnClickListener
            val accounts = mAccounts
            if (accounts != null && accounts.isNotEmpty() && mCurrentAccount.isNotEmpty()) {
                val commonDialog = CommonMoreDialogFragment.newInstance(
                        accounts.toTypedArray().toList().toTypedArray(),
                        mCurrentAccount
                )
                commonDialog.setOnItemClickListener { position, _ ->
                    val currentAccount = mAccounts!![position]
                    // Picking the account already shown does nothing. Any other pick updates the
                    // label and reloads from page 1.
                    if (mCurrentAccount == currentAccount) {
                        return@setOnItemClickListener
                    }
                    mCurrentAccount = currentAccount
                    displayAccount()
                    mSwipeRefreshLayout?.isRefreshing = true
                    onSwipeRefresh()
                }
                commonDialog.show(supportFragmentManager)
            }
        }
        binding.txCoin.setOnClickListener { v: View ->
            if (ClickUtils.isFastClick(v)) return@setOnClickListener
            // Same rules as the account picker: the dialog needs a loaded, non-empty coin list,
            // and re-picking the current coin is ignored.
            if (mCoins != null && mCoins!!.isNotEmpty() && mCurrentCoin.isNotEmpty()) {
                val coins: Array<String> = mCoins!!.toTypedArray()
                val commonDialog = CommonMoreDialogFragment.newInstance(
                    coins,
                    mCurrentCoin
                )
                commonDialog.setOnItemClickListener { position, _ ->
                    val currentCoin = mCoins!![position]
                    if (mCurrentCoin == currentCoin) {
                        return@setOnItemClickListener
                    }
                    mCurrentCoin = currentCoin
                    displayCoin()
                    mSwipeRefreshLayout?.isRefreshing = true
                    onSwipeRefresh()
                }
                commonDialog.show(supportFragmentManager)
            }
        }

        binding.imageSetting.setOnClickListener { v: View ->
            if (ClickUtils.isFastClick(v)) return@setOnClickListener
            showProgressDialog()
            // Verifies share-profit access before opening the settings screen.
            // MiningShareSettingActivity opens with the current coin only when neither
            // verifyShareProfit nor getOrThrow throws.
            lifecycleScope.launch{
                try{
                    val rsp = IPoolApi.API.verifyShareProfit()
                    rsp.getOrThrow()
                    dismissProgressDialog()
                    MiningShareSettingActivity.jump(TAG, mCurrentCoin, this@SharedBillsActivity)
                }catch (e: BizException){
                    dismissProgressDialog()
                    logE(e.message)
                    toast(e.message)
                }catch (e: CancellationException){
                    throw e
                }catch (e: Exception){
                    dismissProgressDialog()
                    logE(e.message)
                    toast(e.message)
                }
            }
        }

        // The filter icon toggles the date row and swaps its own icon.
        binding.imageDateFilter.setOnClickListener {
            toggle()
        }
    }

    /**
     * Expands the app bar by setting its behavior offset to 0. This applies only when the behavior
     * is an AppBarLayout.Behavior whose offset is not already 0.
     */
    private fun scroll2Top() {
        val params =
                binding.appbarLayout.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior
        if (behavior is AppBarLayout.Behavior) {
            if (behavior.topAndBottomOffset != 0) {
                behavior.topAndBottomOffset = 0
            }
        }
    }

    private fun toggle() {
        // The row is shown when it is currently GONE or INVISIBLE and hidden when it is VISIBLE,
        // and the icon follows the new state.
        val isShow = binding.llTimeFilter.visibility != View.VISIBLE
        binding.llTimeFilter.visibility =
                if (isShow) View.VISIBLE else View.GONE
        binding.imageDateFilter.setImageResource(
                if (isShow) {
                    R.drawable.ic_filter_close
                } else {
                    R.drawable.ic_filter
                }
        )
    }

    /**
     * Every position gets the same view type, layoutType, so the adapter switches all of its rows
     * at once.
     */
    inner class SharedBillsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /** 0: bill list, 1: empty view, 2: error view */
        var layoutType: Int = 0

        override fun getItemViewType(position: Int): Int {
            return layoutType
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                1 -> {
                    val layoutView = LayoutInflater.from(parent.context)
                            .inflate(R.layout.layout_empty_view, parent, false)
                    EmptyHolder(layoutView.getBinding(LayoutEmptyViewBinding::class.java))
                }
                2 -> {
                    val layoutView = LayoutInflater.from(parent.context)
                            .inflate(R.layout.layout_error_view, parent, false)
                    ErrorHolder(layoutView.getBinding(LayoutErrorViewBinding::class.java))
                }
                else -> {
                    val layoutView = LayoutInflater.from(parent.context)
                            .inflate(R.layout.recycler_view_shared_bills, parent, false)
                    ViewHolder(layoutView.getBinding(RecyclerViewSharedBillsBinding::class.java))
                }
            }
        }

        /**
         * Example: type 0 with 35 bills gives 35 rows, while type 1 or 2 gives exactly one row.
         */
        override fun getItemCount(): Int {
            return if (layoutType == 0) mSharedBills.size else 1
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is ErrorHolder -> {
                    // The error row's retry button does what a swipe refresh does: spinner, page
                    // 1, full reload.
                    holder.viewBinding.tvRefresh.setOnClickListener { v: View ->
                        if (ClickUtils.isFastClick(v)) return@setOnClickListener
                        mSwipeRefreshLayout?.isRefreshing = true
                        onSwipeRefresh()
                    }
                }
                is ViewHolder -> {
                    // Only used when layoutType is 0, so position is within mSharedBills.
                    val sharedProfit: SharedItem = mSharedBills[position]
                    holder.viewBinding.txTime.text = sharedProfit.date
                    holder.viewBinding.txMiningAccount.text = sharedProfit.user
                    holder.viewBinding.txMiningProfitTitle.text =
                            getString(R.string.mining_revenue) + "(" + sharedProfit.coin + ")"
                    holder.viewBinding.txMiningProfit.text = sharedProfit.profit
                    holder.viewBinding.txAcceptAccount.text = sharedProfit.accept_user
                    // share_percent is passed to BigDecimalUtil.mul with "100" and 2, then through
                    // subZeroAndDot, before the % sign is added.
                    val percent = BigDecimalUtil.mul(sharedProfit.share_percent, "100", 2)
                    holder.viewBinding.txSharedPercent.text =
                            "${BigDecimalUtil.subZeroAndDot(percent)}%"
                    // "pay" shows the amount in red with a minus sign, and "income" shows it in
                    // green with a plus sign. The unit text is set for every row after this.
                    when (sharedProfit.type) {
                        "pay" -> {
                            holder.viewBinding.txChangeAmount.setTextColor(
                                ContextCompat.getColor(
                                    this@SharedBillsActivity,
                                    R.color.red_abring
                                )
                            )
                            holder.viewBinding.txChangeAmount.text =
                                "-" + sharedProfit.share_profit
                            holder.viewBinding.txChangeAmountUnit.setTextColor(
                                ContextCompat.getColor(
                                    this@SharedBillsActivity,
                                    R.color.red_abring
                                )
                            )
                        }
                        "income" -> {
                            holder.viewBinding.txChangeAmount.setTextColor(
                                ContextCompat.getColor(
                                    this@SharedBillsActivity,
                                    R.color.green_47c
                                )
                            )
                            holder.viewBinding.txChangeAmount.text =
                                "+" + sharedProfit.share_profit
                            holder.viewBinding.txChangeAmountUnit.setTextColor(
                                ContextCompat.getColor(
                                    this@SharedBillsActivity,
                                    R.color.green_47c
                                )
                            )
                        }
                    }
                    holder.viewBinding.txChangeAmountUnit.text = sharedProfit.coin
                }
            }
        }

        /**
         * Changing layoutType changes every row's view type, so the whole data set is redrawn.
         */
        fun refresh() {
            notifyDataSetChanged()
        }

        /**
         * Holder for one bill row. EmptyHolder and ErrorHolder below hold the single placeholder
         * row.
         */
        inner class ViewHolder(val viewBinding: RecyclerViewSharedBillsBinding) :
                RecyclerView.ViewHolder(viewBinding.root)
        inner class EmptyHolder(val viewBinding: LayoutEmptyViewBinding) :
                RecyclerView.ViewHolder(viewBinding.root)
        inner class ErrorHolder(val viewBinding: LayoutErrorViewBinding) :
                RecyclerView.ViewHolder(viewBinding.root)
    }
}
