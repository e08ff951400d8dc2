/*
 * Shows a paged balance-history list for one coin, one business type and one month, with pickers
 * to change each of the three. The coin and optional business come from the arguments that
 * newInstance stores. The first load, a retry and a swipe refresh all go through getPageData,
 * which merges the history request with the business-type request. Load-more, a coin change and a
 * business change go through getBills, which fetches only history. Both write into mBillItems, the
 * list the inner BillsAdapter reads. That list is lateinit and is only created in requestDatas, so
 * anything that reads it before that call throws.
 */
package com.dallavan.pool.main.wallet.assetrecord

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.tab.BaseTabViewBindingFragment
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.FragmentBillsDetailBinding
import com.dallavan.pool.databinding.RecyclerViewBillsHistoryDetailBinding
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.bean.BalanceHistoryBean
import com.dallavan.pool.model.withdraw.BusinessType
import com.dallavan.pool.modules.assets.MonthPickerDialog
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import com.dallavan.pool.widget.glidesvg.ImageUtils
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import io.reactivex.Observable
import java.util.Calendar
import kotlinx.coroutines.launch

class BillsDetailFragment :
    BaseTabViewBindingFragment<FragmentBillsDetailBinding>(), View.OnClickListener {
    /**
     * Two arrival flags for getPageData. Index 0 is set when the history page arrives and index 1
     * when the business-type map arrives. The refresh and empty/content state are only settled
     * once both are true.
     */
    private val mDataStatus = booleanArrayOf(false, false)
    /**
     * One-based page number sent with every history request. Load-more raises it before the
     * request, and a failed request past page 1 lowers it again.
     */
    private var mCurrentPage = 1
    /**
     * Backing list for BillsAdapter. A page-1 response replaces its contents, and any later page
     * is appended.
     */
    private lateinit var mBillItems: MutableList<BalanceHistoryBean.DataBean>
    /**
     * Coin sent with each request. It is also the key used to look up this coin's business types
     * in mBusinessTypes.
     */
    private var mCurrentCoin:String ?= null
    /**
     * Business code sent as the filter. It stays null until the user picks a type or a coin switch
     * falls back to a type.
     */
    private var mBusiness: String?=null
    /**
     * Business types keyed by coin, filled from getBalanceBusinessTypes. While this is null,
     * showBusinessDialog does nothing.
     */
    private var mBusinessTypes: Map<String, List<BusinessType>>?=null
    private lateinit var mBillsAdapter: BillsAdapter

    // 月份选择对话框相关状态
    internal var selectedMonth: String = ""
    /**
     * Compose state, so a write from the view click listener is seen by the composition in
     * setContent.
     */
    private val showMonthDialogState = mutableStateOf(false)
    /**
     * Reading this inside setContent subscribes the composable to the state, which restarts the
     * LaunchedEffect keyed on it whenever the value changes.
     */
    internal var showMonthDialog: Boolean
        get() = showMonthDialogState.value
        set(value) {
            showMonthDialogState.value = value
        }

    // 初始化年份月份
    internal var initYear: Int = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * Holds the month as 1 to 12, so Calendar's January value of 0 becomes 1.
     */
    internal var initMonth: Int = Calendar.getInstance().get(Calendar.MONTH) + 1  //系统月份为0-11

    override fun getBundleData() {
        super.getBundleData()
        // With no coin argument or no bundle, the list defaults to CoinUtil.COIN_BTC.
        mCurrentCoin = mBundle?.getString(COIN) ?: CoinUtil.COIN_BTC
        mBusiness = mBundle?.getString(BUSINESS)
    }

    @SuppressLint("DefaultLocale")
    override fun initializeView() {
        super.initializeView()
        // Vertical list with a 1dp divider drawn in the divider colour.
        val linearManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.rvBillsDetail.run {
            layoutManager = linearManager
            addItemDecoration(
                LinearItemDecoration(
                    context.getEColor(R.color.divider),
                    1f.dp2px(),
                    false,
                    true,
                )
            )
        }
        // 初始化月份选择相关状态
        updateSelectedMonth()
        // selectedMonth has just been built from today's year and month, so this label and the
        // first request use the same value.
        binding.tvMonthSelect.text = selectedMonth

        // 设置月份选择器点击事件
        binding.tvMonthSelect.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) {
                return@setOnClickListener
            }
            // This only flips the state. The Compose dialog below opens when its LaunchedEffect
            // copies the flag.
            showMonthDialog = true
        }

        binding.composeView.setContent {
            PoolTheme {
                // Local state handed to MonthPickerDialog. The LaunchedEffect copies the
                // fragment-level flag into it each time that flag changes.
                val showDialogCombine = remember { mutableStateOf(false) }
                LaunchedEffect(showMonthDialog) {
                    showDialogCombine.value = showMonthDialog
                }
                // On a pick, selectedMonth is rebuilt before onRetryLoadData runs, because
                // getPageData reads it for the request. The flag is then cleared so that the next
                // click changes the effect key again.
                MonthPickerDialog(
                    showDialog = showDialogCombine,
                    initialYear = initYear,
                    initialMonth = initMonth,
                    startYear = 2025,
                    startMonth = 4,
                    onDateSelected = { year, month ->
                        initYear = year
                        initMonth = month

                        updateSelectedMonth()
                        binding.tvMonthSelect.text = selectedMonth
                        onRetryLoadData()
                        showMonthDialog = false
                    },
                    onDismiss = {
                        showMonthDialog = false
                    }
                )
            }
        }
    }

    /**
     * 更新选中月份
     */
    internal fun updateSelectedMonth() {
        // Zero-pads to two digits: month 7 becomes "07" and month 11 stays "11", giving a
        // "year-MM" value.
        val monthStr = if (initMonth < 10) "0$initMonth" else "$initMonth"
        selectedMonth = "$initYear-$monthStr"
    }

    /**
     * Both branches drop rapid repeat taps through ClickUtils.isFastClick before opening a picker.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tx_coin -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                showCoinTypesDialog()
            }
            R.id.tx_business_type -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                showBusinessDialog(v)
            }
        }
    }

    /**
     * Shows the spinner, then reloads page 1 through the merged request, which also fetches the
     * business types again.
     */
    override fun onRetryLoadData() {
        showProgress()
        mCurrentPage = 1
        getPageData()
    }

    /**
     * Same reload as a retry but without the progress view. The swipe indicator is stopped by
     * onSwipeRefreshComplete inside getPageData.
     */
    override fun onSwipeRefresh() {
        mCurrentPage = 1
        getPageData()
    }

    override fun registerListener() {
        super.registerListener()
        binding.txCoin.setOnClickListener(this)
        binding.txBusinessType.setOnClickListener(this)
        // Keeps the fragment-level month header in step with the first visible row.
        binding.rvBillsDetail.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            @SuppressLint("SetTextI18n")
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                try {
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        val firstItemPosition = layoutManager.findFirstVisibleItemPosition()
                        logD(TAG, "firstItemPosition= $firstItemPosition")
                        // The bounds check skips NO_POSITION (-1) on an empty list and any
                        // position beyond the current data. The catch also swallows errors such as
                        // reading mBillItems before requestDatas has set it.
                        if (firstItemPosition >= 0 && firstItemPosition < mBillItems.size) {
                            val time = mBillItems[firstItemPosition].time
                            // Shows the "this month" string for the current month, otherwise the
                            // item's year and month as yyyy-MM.
                            binding.txMonth.text =
                                if (TimeUtil.isThisMonth(time)
                                ) getString(R.string.this_month) else TimeUtil.formatLong2Time(
                                    time,
                                    "yyyy-MM"
                                )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Creates the list and adapter before any response can arrive. Load-more raises the page and
     * fetches only history through getBills, leaving the business types as they are.
     */
    override fun requestDatas() {
        super.requestDatas()
        displayCoinType()
        mBillItems = mutableListOf()
        mBillsAdapter = BillsAdapter()
        binding.rvBillsDetail.adapter = mBillsAdapter
        binding.rvBillsDetail.setRecyclerViewListener {
            mCurrentPage++
            getBills()
        }
    }

    /**
     * First network load: shows the spinner, then runs the merged history and business-type
     * request.
     */
    override fun requestNetDatas() {
        showProgress()
        getPageData()
    }

    @SuppressLint("SetTextI18n")
    private fun displayBusiness(businessDes: String?) {
        binding.txBusinessType.text = businessDes
    }

    private fun displayCoinType() {
        binding.txCoin.text = mCurrentCoin
        ImageUtils.loadImageWithUrl(
            this,
            ResourceUtil.getCoinIconUrl(mCurrentCoin, 16),
            binding.imageCoin,
            R.drawable.ic_coin_default
        )
    }

    /**
     * Only page 1 sets the header from the first item. After later pages the header is left to the
     * scroll listener.
     */
    private fun displayTime() {
        if (mCurrentPage == 1) {
            if (mBillItems.isNotEmpty()) {
                val time = mBillItems[0].time
                binding.txMonth.text =
                    if (TimeUtil.isThisMonth(time)
                    ) getString(R.string.this_month) else TimeUtil.formatLong2Time(time, "yyyy-MM")
            }
        }
    }

    /**
     * Requests 20 items of page mCurrentPage for the current coin, business and month.
     */
    private fun getBills() {
        HttpRequestManager.createApi(PoolApi::class.java)
            .getBillsHistory(mCurrentCoin, mBusiness, selectedMonth, 20, mCurrentPage)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<PageData<BalanceHistoryBean.DataBean>>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    dismissProgressDialog()
                    onSwipeRefreshComplete()
                    binding.rvBillsDetail.onLoadMoreComplete()
                    // A failed later page steps the counter back. For example, page 3 failing
                    // leaves mCurrentPage at 2, so the next load-more asks for page 3 again. A
                    // failed page 1 shows the error view instead.
                    if (mCurrentPage > 1) {
                        mCurrentPage--
                    } else {
                        showNetError()
                    }
                    toast(responseThrowable.message)
                }

                override fun onSuccess(baseResult: HttpResult<PageData<BalanceHistoryBean.DataBean>>) {
                    onSwipeRefreshComplete()
                    dismissProgressDialog()
                    binding.rvBillsDetail.onLoadMoreComplete()
                    if (baseResult.code == 0) {
                        // A success with no data returns here, after the loading indicators are
                        // already cleared, and leaves the list and view state unchanged.
                        val data = baseResult.data ?: return
                        binding.rvBillsDetail.setHasMoreData(data.has_next)
                        val coinHistoryBeans = data.data as MutableList<BalanceHistoryBean.DataBean>
                        // Page 1 replaces the list, which is what a coin or business change needs.
                        // Later pages append.
                        if (mCurrentPage == 1) {
                            mBillItems.clear()
                        }
                        mBillItems.addAll(coinHistoryBeans)
                        mBillsAdapter.refresh()
                        if (mBillItems.isEmpty()) {
                            showEmpty()
                        } else {
                            showContent()
                        }
                        displayTime()
                    } else {
                        toast(baseResult.message)
                        if (mCurrentPage > 1) {
                            mCurrentPage--
                        } else {
                            showNetError()
                        }
                    }
                }
            })
    }

    @SuppressLint("CheckResult")
    private fun getPageData() {
        // Clears both arrival flags so that a previous load's results cannot satisfy this one.
        mDataStatus[0] = false
        mDataStatus[1] = false
        val api = HttpRequestManager.createApi(
            PoolApi::class.java
        )
        // Both requests run at once. Each result arrives separately in the same onSuccess, in
        // whatever order they finish, and is told apart by the runtime type of its data.
        Observable.merge(
            api.getBillsHistory(mCurrentCoin, mBusiness, selectedMonth, 20, mCurrentPage),
            api.getBalanceBusinessTypes()
        )
            .compose(
                HttpRequestManager.createDefaultTransformer(this)
            ).subscribe(
                object : HttpRequestManager.SimpleObserver<HttpResult<*>>(this) {
                    override fun onSuccess(baseResult: HttpResult<*>) {
                        if (baseResult.code == 0) {
                            val data = baseResult.data
                            // The history page is handled the same way as in getBills: load-more
                            // is marked complete, has_next is applied, and page 1 replaces while
                            // later pages append.
                            if (data is PageData<*>) {
                                mDataStatus[0] = true
                                binding.rvBillsDetail.run {
                                    onLoadMoreComplete()
                                    setHasMoreData(data.has_next)
                                }
                                val coinHistoryBeans =
                                    (data as PageData<BalanceHistoryBean.DataBean>).data as MutableList<BalanceHistoryBean.DataBean>
                                if (mCurrentPage == 1) {
                                    mBillItems.clear()
                                }
                                mBillItems.addAll(coinHistoryBeans)
                                mBillsAdapter.refresh()
                            }
                            // The business-type map is stored. When no business is chosen yet, the
                            // label shows the first type for the current coin, or empty if that
                            // coin has no entry.
                            if (data is Map<*, *>) {
                                mDataStatus[1] = true
                                mBusinessTypes = data as MutableMap<String, List<BusinessType>>
                                if (mBusiness == null) {
                                    val businessTypeList =
                                        mBusinessTypes?.get(mCurrentCoin)
                                    val businessName =
                                        businessTypeList?.firstOrNull()?.name ?: ""
                                    displayBusiness(businessName)
                                }
                            }
                            // The loading state only ends after both results have arrived, so the
                            // first of the two responses never shows an empty view early.
                            if (mDataStatus.all { it }) {
                                onSwipeRefreshComplete()
                                if (mBillItems.isEmpty()) {
                                    showEmpty()
                                } else {
                                    showContent()
                                }
                            }
                            // Runs after each response, including the map. It only writes the
                            // header on page 1 with a non-empty list.
                            displayTime()
                        } else {
                            // A non-zero code from either request shows the error view, even if
                            // the other request succeeded.
                            onSwipeRefreshComplete()
                            showNetError()
                            toast(baseResult.message)
                        }
                    }

                    // An error from either merged source ends the whole stream and lands here.
                    override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                        onSwipeRefreshComplete()
                        showNetError()
                        toast(responseThrowable?.message)
                    }
                })
    }

    @SuppressLint("RestrictedApi")
    private fun showBusinessDialog(v: View?) {
        // Returns silently until the type map has loaded and a coin is set.
        if (mBusinessTypes.isNullOrEmpty() || mCurrentCoin.isNullOrEmpty()) {
            return
        }
        val businessTypes = mBusinessTypes?.get(mCurrentCoin)
        if (!businessTypes.isNullOrEmpty()) {
            val businessNames = businessTypes.map { it.name }.toTypedArray()
            // Preselects the type matching mBusiness. With no filter chosen it preselects the
            // first type. If mBusiness has no match in this coin's list, the dialog gets an empty
            // name.
            val businessName =
                if (mBusiness != null) businessTypes.find { it.type == mBusiness }?.name
                else businessTypes[0].name
            val fragment = CommonMoreDialogFragment.newInstance(businessNames, businessName ?: "")
                .setOnItemClickListener { pos, _ ->
                    businessTypes[pos].run {
                        // Picking the type already in use does nothing. Otherwise the filter is
                        // set, the list goes back to page 1, and only history is refetched.
                        if (mBusiness != this.type) {
                            mBusiness=this.type
                            displayBusiness(this.name)
                            mCurrentPage = 1
                            showProgressDialog(false)
                            getBills()
                        }
                    }
                }
            fragment.show(childFragmentManager)
        }
    }

    /**根据币种显示币种列表*/
    @SuppressLint("RestrictedApi")
    private fun showCoinTypesDialog() {
        // Runs in lifecycleScope, so the work is tied to the fragment's lifecycle. It returns
        // without showing anything when there are no coins.
        lifecycleScope.launch {
            val coinList = SystemDataUtil.getAllCoins()
            if (coinList.isNullOrEmpty()) {
                return@launch
            }
            val coins = coinList.toTypedArray()
            val fragment = CommonMoreDialogFragment.newInstance(coins, mCurrentCoin ?: "")
                .setOnItemClickListener { position, _ ->
                    val coinType = coinList[position]
                    // Choosing the current coin again does nothing.
                    if (coinType != mCurrentCoin) {
                        mCurrentCoin = coinType
                        val businessTypes =
                            mBusinessTypes?.get(mCurrentCoin)
                        val selectedBusiness =
                            businessTypes?.find { it.type == mBusiness }
                        // The current business filter is kept if the new coin has a type with the
                        // same code. For example, "deposit" stays selected and the label is
                        // untouched. Otherwise the filter falls back to the new coin's first type.
                        if (selectedBusiness == null) {
                            // An empty type list for the new coin also leaves mBusiness null and the label empty.
                            mBusiness = businessTypes?.firstOrNull()?.type
                            displayBusiness(businessTypes?.firstOrNull()?.name ?: "")
                        }
                        // After updating the coin label and icon, the list returns to page 1 and
                        // only history is refetched, using the business types already loaded.
                        displayCoinType()
                        mCurrentPage = 1
                        showProgressDialog(false)
                        getBills()
                    }
                }
            fragment.show(childFragmentManager)
        }
    }

    /**
     * Adapter that reads the fragment's mBillItems directly. Any change to that list must be
     * followed by refresh for rows to match it.
     */
    inner class BillsAdapter : RecyclerView.Adapter<BillsAdapter.ViewHolder>() {
        private var mLayoutInflater: LayoutInflater? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // The inflater is taken from the first parent and reused for every later row.
            if (mLayoutInflater == null) {
                mLayoutInflater = LayoutInflater.from(parent.context)
            }
            val view = mLayoutInflater!!.inflate(
                R.layout.recycler_view_bills_history_detail, parent, false
            )
            val binding = view.getBinding<RecyclerViewBillsHistoryDetailBinding>()
            return ViewHolder(binding)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val bean: BalanceHistoryBean.DataBean = mBillItems[position]
            holder.viewBinding.txBusinessType.text = bean.business_name
            val time = bean.time
            // Today and yesterday get a word prefix plus HH:mm:ss. Older items show MM-dd
            // HH:mm:ss.
            holder.viewBinding.txTime.text = if (TimeUtil.isToday(time)
            ) getString(R.string.today) + " " + TimeUtil.formatLong2Time(
                time,
                "HH:mm:ss"
            ) else if (TimeUtil.isYesterday(time)
            ) getString(R.string.yesterday) + " " + TimeUtil.formatLong2Time(time, "HH:mm:ss") else TimeUtil.formatLong2Time(time, "MM-dd HH:mm:ss")
            val item = bean.item
            holder.viewBinding.txChangeCoinType.text = item
            val business = bean.business
            holder.viewBinding.imageBusinessIcon.setImageResource(getIconByBusiness(business!!))
            // A month divider appears only where a row's month differs from the row above. Row 0
            // never shows one because the fragment's header covers the first month.
            if (position == 0) {
                holder.viewBinding.llTimeContainer.visibility = View.GONE
            } else {
                if (TimeUtil.isSameYearAndMonth(time, mBillItems[position - 1].time)) {
                    holder.viewBinding.llTimeContainer.visibility = View.GONE
                } else {
                    holder.viewBinding.llTimeContainer.visibility = View.VISIBLE
                    holder.viewBinding.txMonth.text = if (TimeUtil.isThisMonth(time)
                    ) getString(R.string.this_month) else TimeUtil.formatLong2Time(time, "yyyy-MM")
                }
            }
            val change = bean.change
            holder.viewBinding.txChangeAmount.text =
                if (BigDecimalUtil.compareWithZero(change) > 0) "+$change" else change
            holder.viewBinding.txAfterAmount.run {
                text = bean.after
            }
            // The arrow is shown only for the three types that open an order detail on tap.
            // INVISIBLE keeps the layout space for other types.
            holder.viewBinding.imageArrowRight.visibility =
                if (business == "withdraw" || business == "payment" || business == "deposit") {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            holder.itemView.run {
                setOnClickListener { v ->
                    if (ClickUtils.isFastClick(v)) {
                        return@setOnClickListener
                    }
                    if (business == "withdraw" || business == "payment" || business == "deposit") {
                        // A deposit opens with the "deposit" kind. Withdraw and payment both open
                        // with "withdraw".
                        OrderDetailActivity.forward2OrderDetail(
                            this@BillsDetailFragment.context!!,
                            bean.object_id,
                            if (business == "deposit") "deposit" else "withdraw"
                        )
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return mBillItems.size
        }

        @SuppressLint("NotifyDataSetChanged")
        fun refresh() {
            notifyDataSetChanged()
        }

        /**
         * Maps business codes to icons. Withdraw and payment share an icon, as do the mining
         * types, the referral types and the paired transfer types. Any unknown code gets the
         * "other" icon.
         */
        private fun getIconByBusiness(business: String): Int {
            return when (business) {
                "deposit" -> R.drawable.ic_bills_deposit
                "withdraw", "payment" -> R.drawable.ic_bills_withdraw
                "exchange" -> R.drawable.ic_bills_exchange
                "solo", "pps", "pplns" -> R.drawable.ic_bills_pps
                "refer", "invitation", "cloud_refer" -> R.drawable.ic_bills_refer
                "share_profit" -> R.drawable.ic_bills_share_profit
                "pledge_transfer_in", "leverage_transfer_in" -> R.drawable.ic_bills_transfer_in
                "pledge_transfer_out", "leverage_transfer_out" -> R.drawable.ic_bills_transfer_out
                else -> R.drawable.ic_bills_other
            }
        }

        inner class ViewHolder(
            val viewBinding: RecyclerViewBillsHistoryDetailBinding
        ) : androidx.recyclerview.widget.RecyclerView.ViewHolder(
            viewBinding.root
        )
    }

    companion object {
        private const val TAG = "BillsDetailFragment"

        private const val COIN = "coin"
        private const val BUSINESS = "business"
        /**
         * Stores the coin and the optional business under the keys that getBundleData reads back.
         * A null business leaves the business filter unset until a type is picked.
         */
        fun newInstance(coin: String, business: String? = null): BillsDetailFragment {
            val bundle = Bundle()
            bundle.putString(COIN, coin)
            bundle.putString(BUSINESS, business)
            val fragment = BillsDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
