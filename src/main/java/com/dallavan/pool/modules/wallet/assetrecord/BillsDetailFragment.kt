/*
 * Shows one coin's balance-change history for a chosen month as a paged list, filtered by coin,
 * business type and month. The first load, retry and swipe refresh go through
 * viewModel.fetchBillsPage, whose result carries both the business-type list and a page of rows.
 * Load-more and filter changes go through fetchBills, which returns only rows. Both results arrive
 * on flows collected in onViewCreated and end in displayBills. mCurrentPage is reset to the first
 * page before each fresh query and stepped back when a later page fails. A Compose month picker
 * driven by showMonthDialog writes the chosen month into initYear, initMonth and selectedMonth,
 * then reloads.
 */
package com.dallavan.pool.modules.wallet.assetrecord

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dallavan.pool.main.Constants
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingFragment
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.databinding.FragmentBillsDetailBinding
import com.dallavan.pool.databinding.RecyclerViewBillsHistoryDetailBinding
import com.dallavan.pool.model.PageData
import com.dallavan.pool.modules.wallet.MonthPickerDialog
import com.dallavan.pool.modules.wallet.assetrecord.model.BalanceHistoryItem
import com.dallavan.pool.modules.wallet.assetrecord.model.BusinessType
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.utils.ThemeHelper
import com.dallavan.pool.utils.TimeUtil
import com.dallavan.pool.utils.image.ImageUtils
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import java.util.Calendar
import kotlinx.coroutines.launch

/**
 * Implements View.OnClickListener so the coin and business-type labels share one onClick handler,
 * which is attached in registerListener.
 */
class BillsDetailFragment : BaseBindingFragment<FragmentBillsDetailBinding>(), View.OnClickListener {

    private val viewModel: AssetRecordViewModel by viewModels()

    /**
     * Page number sent with every fetch; displayBills replaces the list when it is 1 and appends
     * otherwise, and the failure handlers step it back after a failed load-more.
     */
    private var mCurrentPage = Constants.FIRST_PAGE
    /**
     * Falls back to CoinUtil.COIN_BTC in dealArguments when no "coin" argument was passed.
     */
    private var mCurrentCoin: String? = null
    /**
     * Null means no business type has been chosen; onBillsPageResult then labels the first type,
     * and showBusinessDialog preselects it.
     */
    private var mBusiness: String? = null  // 业务字段
    /**
     * Filled from each page result; showBusinessDialog does nothing while it is null or empty, and
     * a coin switch checks mBusiness against it.
     */
    private var mBusinessTypes: List<BusinessType>? = null  // 业务类型列表


    /**
     * Compose state, so the LaunchedEffect keyed on it reruns on every change; the month label
     * sets it true, and picking or closing the picker sets it false.
     */
    internal var showMonthDialog by mutableStateOf(false)

    /**
     * Month filter in "yyyy-MM" form, rebuilt by updateSelectedMonth and sent with every fetch.
     */
    internal var selectedMonth = ""

    /**
     * Holds the rows of every page loaded so far; BillsAdapter reads this list directly for counts
     * and binding.
     */
    private lateinit var mBillItems: MutableList<BalanceHistoryItem>
    private lateinit var mBillsAdapter: BillsAdapter

    companion object {
        private const val TAG = "BillsDetailFragment"

        /**
         * A null business leaves the filter unset; both values travel as arguments and are read
         * back in dealArguments.
         */
        fun newInstance(coin: String, business: String? = null): BillsDetailFragment {
            val args = Bundle()
            args.putString("coin", coin)
            args.putString("business", business)
            val fragment = BillsDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }


    override fun dealArguments() {
        super.dealArguments()
        mCurrentCoin = arguments?.getString("coin") ?: CoinUtil.COIN_BTC
        mBusiness = arguments?.getString("business")
    }

    /**
     * Start at the current year and month and are overwritten by the picker's selection.
     */
    internal var initYear = Calendar.getInstance().get(Calendar.YEAR)
    /**
     * Calendar.MONTH is zero-based, so adding 1 gives the 1–12 value that updateSelectedMonth pads
     * and the picker receives.
     */
    internal var initMonth = Calendar.getInstance().get(Calendar.MONTH) + 1

    override fun initViews() {
        val onLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false)
        binding.rvBillsDetail.layoutManager = onLayoutManager
        // 设置分割线
        binding.rvBillsDetail.addItemDecoration(
            LinearItemDecoration(
                binding.rvBillsDetail.context.getEColor(R.color.color_ffe0e0e0),
                1f.dp2px(),
                false,
                true
            )
        )
        // Builds selectedMonth from the current year and month so the label shows it before any
        // selection.
        updateSelectedMonth()
        binding.tvMonthSelect.text = selectedMonth
        binding.tvMonthSelect.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Repeated taps are dropped so the picker is not toggled twice.
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                showMonthDialog = true
            }
        })
        // The ComposeView hosts only the month picker dialog.
        binding.composeView.setContent {
            PoolTheme(darkTheme = ThemeHelper.isNightMode(requireContext())) {
                // Local visibility state handed to the dialog; the LaunchedEffect below copies the
                // fragment's showMonthDialog into it whenever that flag changes.
                val showMonthPickerDialog = remember { mutableStateOf(false) }
                // 同步弹窗显示状态
                LaunchedEffect(showMonthDialog) {
                    showMonthPickerDialog.value = showMonthDialog
                }
                // On selection the label is updated and onRetryLoadData restarts from the first
                // page, reloading both business types and rows for the new month.
                MonthPickerDialog(
                    visibleState = showMonthPickerDialog,
                    initialYear = initYear,
                    initialMonth = initMonth,
                    maxQueryableYear = 2025,
                    maxQueryableMonth = 4,
                    onMonthSelected = { year, month ->
                        initYear = year
                        initMonth = month
                        updateSelectedMonth()
                        binding.tvMonthSelect.text = selectedMonth
                        onRetryLoadData()
                        showMonthDialog = false
                    },
                    onCloseClick = {
                        showMonthDialog = false
                    })
            }
        }
        // Click and scroll listeners are attached only after the binding views are set up above.
        registerListener()
    }

    /**
     * Pads single-digit months, so initMonth 3 gives the month part "03" and initMonth 11 stays
     * "11".
     */
    internal fun updateSelectedMonth() {
        val month = if (initMonth < 10) "0$initMonth" else initMonth.toString()
        selectedMonth = "$initYear-$month"
    }

    /**
     * Starts the first load with the progress view, shows the coin, and wires load-more: the
     * listener bumps mCurrentPage before getBills, and a failed result undoes the bump.
     */
    override fun initDatas() {
        showProgress()
        getPageData()
        displayCoinType()

        mBillItems = ArrayList()
        mBillsAdapter = BillsAdapter()
        binding.rvBillsDetail.adapter = mBillsAdapter
        binding.rvBillsDetail.setRecyclerViewListener {
            mCurrentPage++
            getBills()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Page results, which include business types, and plain row pages have separate handlers.
        collectLatestLifecycleFlow(viewModel.billsPageResult) { onBillsPageResult(it) }
        collectLatestLifecycleFlow(viewModel.billsResult) { onBillsResult(it) }
    }

    // 显示账单记录
    private fun displayBills(bills: PageData<BalanceHistoryItem>) {
        // Tells the list whether more pages exist, so load-more stops after the last page.
        binding.rvBillsDetail.setHasMoreData(bills.has_next)
        // Page 1 means a fresh query, so old rows are dropped; page 3, for example, is appended
        // after the rows of pages 1 and 2.
        if (mCurrentPage == 1) {
            mBillItems.clear()
        }
        // Missing data counts as no rows, so an empty first page leads to the empty view below.
        mBillItems.addAll(bills.data ?: emptyList())
        // The whole list is rebound because the adapter has no finer change notifications.
        mBillsAdapter.refresh()

        if (mBillItems.isEmpty()) {
            showEmpty()
        } else {
            showContent()
        }
        displayTime()
    }

    // 显示业务类型
    private fun displayBusiness(businessDes:String) {
        binding.txBusinessType.text = businessDes
    }

    // 显示币种
    private fun displayCoinType() {
        binding.txCoin.text = mCurrentCoin
        ImageUtils.loadImageWithUrl(
            this,
            ResourceUtil.getCoinIconUrl(mCurrentCoin, 16),
            binding.imageCoin,
            R.drawable.default_coin
        )
    }

    private fun displayTime() {
        // The month header is taken from the first row only on page 1; while scrolling,
        // registerListener's scroll callback keeps it current.
        if (mCurrentPage == 1) { // 首次的时候再赋值
            if (mBillItems.isNotEmpty()) {
                val time = mBillItems[0].time
                binding.txMonth.text =
                    if (TimeUtil.isThisMonth(time)) getString(R.string.customer_this_month)
                    else TimeUtil.formatLong2Time(time, "yyyy-MM")
            }
        }
    }

    // 获取流水（带分页和币种、业务筛选）
    private fun getBills() {
        // Its result reaches onBillsResult; used for load-more and coin or business changes, so
        // the loaded business-type list is kept.
        viewModel.fetchBills(mCurrentCoin, mBusiness, selectedMonth, Constants.PAGE_LIMIT_20, mCurrentPage)
    }


    // 获取流水（带分页和币种、业务筛选）
    private fun getPageData() {
        // Its result reaches onBillsPageResult, which also refreshes mBusinessTypes; used for the
        // first load, retry and swipe refresh.
        viewModel.fetchBillsPage(mCurrentCoin, mBusiness, selectedMonth, Constants.PAGE_LIMIT_20, mCurrentPage)
    }

    // 账单详情页面的结果
    private fun onBillsPageResult(result: Result<Pair<List<BusinessType>?, PageData<BalanceHistoryItem>>>) {
        if (result.isSuccess) {
            // The success value pairs the business-type list with the page of rows.
            val (businessTypes, pageData) = result.getOrNull()!!
            // 设置业务类型列表
            mBusinessTypes = businessTypes
            // With no filter chosen, the label shows the first type's name, or an empty string
            // when the list is null or empty; mBusiness itself stays null.
            if (mBusiness == null) {
                val businessDes = businessTypes?.firstOrNull()?.name ?: ""
                displayBusiness(businessDes)
            }
            // 关闭刷新
            binding.rvBillsDetail.onLoadMoreComplete()
            // 显示账单记录
            displayBills(pageData)

            onSwipeRefreshComplete()
        }
        // On failure the refresh stops and a toast of the exception message is shown; a failed
        // load-more steps the page back and keeps the loaded rows, a failed first page shows the
        // error view.
        result.exceptionOrNull()?.let { exception ->
            onSwipeRefreshComplete()
            if (mCurrentPage > 1) {
                mCurrentPage--
            } else {
                showNetError()
            }
            toast(exception.message)
        }
    }

    // 账单记录的结果
    private fun onBillsResult(result: Result<PageData<BalanceHistoryItem>?>) {
        // Indicators are stopped first, whatever the outcome of the request.
        onSwipeRefreshComplete()
        dismissProgressDialog()

        // 关闭刷新
        binding.rvBillsDetail.onLoadMoreComplete()

        if (result.isSuccess) {
            // 显示账单记录
            displayBills(result.getOrNull()!!)
        }
        // Failure is handled as for page results: a failed load-more steps the page back and keeps
        // the rows, a failed first page shows the error view.
        result.exceptionOrNull()?.let { exception ->
            if (mCurrentPage > 1) {
                mCurrentPage--
            } else {
                showNetError()
            }
            toast(exception.message)
        }
    }

    private fun registerListener() {
        binding.txCoin.setOnClickListener(this)
        binding.txBusinessType.setOnClickListener(this)
        // 监听 RecyclerView 的滑动事件来检测当前可见的第一项
        binding.rvBillsDetail.addOnScrollListener(object :
            androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Errors while updating the header are printed and do not stop scrolling.
                try {
                    // 获取第一个可见项的位置
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        val firstItemPosition = layoutManager.findFirstVisibleItemPosition()
                        logD(TAG, "firstItemPosition= $firstItemPosition")

                        // 如果找到第一个可见项，更新数据
                        if (firstItemPosition >= 0 && firstItemPosition < mBillItems.size) {
                            // The header follows the month of the topmost visible row.
                            val time = mBillItems[firstItemPosition].time
                            binding.txMonth.text =
                                if (TimeUtil.isThisMonth(time)) getString(R.string.customer_this_month)
                                else TimeUtil.formatLong2Time(time, "yyyy-MM")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Shows the full progress view, then reloads from the first page through fetchBillsPage.
     */
    override fun onRetryLoadData() {
        // 重试加载
        showProgress()
        mCurrentPage = Constants.FIRST_PAGE
        getPageData()
    }

    /**
     * No progress view is shown here; the swipe indicator is stopped by onSwipeRefreshComplete in
     * the result handlers.
     */
    override fun onSwipeRefresh() {
        mCurrentPage = Constants.FIRST_PAGE
        getPageData()
    }

    override fun onClick(v: View?) {
        // A null view or any other id is ignored.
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

    // 显示业务类型选择弹窗
    private fun showBusinessDialog(anchorView: View) {
        // A local copy gives the click lambda the same non-null list that was shown.
        val businessTypes = mBusinessTypes
        if (businessTypes.isNullOrEmpty()) {
            return
        }
        val showList = businessTypes.map {
            it.name
        }.toTypedArray()
        // Preselects the current type's name, or the first name when no filter is set; if
        // mBusiness matches no entry the default becomes "".
        val defaultSelectText = if (mBusiness != null) {
            // 根据当前业务类型找到对应的名称
            businessTypes.find { it.type == mBusiness }?.name
        } else {
            // 默认选择第一个
            businessTypes[0].name
        }
        CommonMoreDialogFragment
            .newInstance(showList, defaultSelectText ?: "")
            .setOnItemClickListener { position, _ ->
                val selectedBusiness = businessTypes[position]
                // Choosing the type that is already selected triggers no reload.
                if (mBusiness == selectedBusiness.type) {
                    return@setOnItemClickListener
                }
                mBusiness = selectedBusiness.type
                displayBusiness(selectedBusiness.name)
                // 重新获取数据
                mCurrentPage = Constants.FIRST_PAGE
                showProgressDialog(false)
                getBills()
            }
            .show(childFragmentManager)
    }

    // 显示所有币种
    private fun showCoinTypesDialog() {
        // Runs in the fragment's lifecycleScope, so the lookup and dialog end with the fragment's
        // lifecycle.
        lifecycleScope.launch {
            // 获取所有币种
            val coins: List<String>? = SystemDataUtil.getAllCoins()

            // When there are no coins, no dialog is shown.
            if (coins != null && coins.isNotEmpty()) {
                val showList = coins.toTypedArray()
                CommonMoreDialogFragment
                    .newInstance(showList, mCurrentCoin ?: "")
                    .setOnItemClickListener { position, _ ->
                        val selectedCoin = coins[position]
                        if (selectedCoin == mCurrentCoin) {
                            return@setOnItemClickListener
                        }
                        mCurrentCoin = selectedCoin
                        // 这里同步业务类型
                        val existedBusiness = mBusinessTypes?.find { it.type == mBusiness }
                        if (existedBusiness == null){
                            val businessTypes = mBusinessTypes?.firstOrNull()
                            mBusiness  = businessTypes?.type
                            val businessDes = businessTypes?.name ?: ""
                            displayBusiness(businessDes)
                        }
                        displayCoinType()
                        // 重新获取数据
                        mCurrentPage = Constants.FIRST_PAGE
                        showProgressDialog(false)
                        getBills()
                    }
                    .show(childFragmentManager)

            }

        }

    }

    // 账单流水列表适配器
    inner class BillsAdapter :
        androidx.recyclerview.widget.RecyclerView.Adapter<BillsAdapter.ViewHolder>() {
        /**
         * Created from the first parent's context and reused for every later row.
         */
        private var mLayoutInflater: LayoutInflater? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            if (mLayoutInflater == null) {
                mLayoutInflater = LayoutInflater.from(parent.context)
            }
            val itemView = mLayoutInflater!!.inflate(R.layout.recycler_view_bills_history_detail, parent, false)
            val itemBinding = itemView.getBinding(RecyclerViewBillsHistoryDetailBinding::class.java)
            return ViewHolder(itemBinding)
        }

        /**
         * The count comes straight from the fragment's list.
         */
        override fun getItemCount() = mBillItems.size

        fun refresh() {
            notifyDataSetChanged()
        }

        // 根据business字段获取对应的图标
        private fun getIconByBusiness(business: String): Int {
            return when (business) {
                "payment", "withdraw" -> R.drawable.icon_withdraw  // 提现
                "deposit", "loan_borrow_success" -> R.drawable.icon_deposit  // 充值
                "exchange" -> R.drawable.icon_exchange  // 矿池理财(充值)
                "leverage_transfer_out" -> R.drawable.icon_account_transfer
                "leverage_transfer_in" -> R.drawable.icon_main_account
                "pledge_transfer_out" -> R.drawable.icon_account_transfer
                "pledge_transfer_in" -> R.drawable.icon_main_account
                "loan_pledge_transfer" -> R.drawable.icon_exchange  // 极速借贷
                "loan_repayment_remain" -> R.drawable.icon_loan_repayment
                "loan_repayment" -> R.drawable.icon_withdraw
                "share_profit", "coin_distribution" -> R.drawable.icon_dividends  // 收益
                "agency_reward", "pplns", "solo", "pps" -> R.drawable.icon_miner_income
                "invitation", "refer", "cloud_refer" -> R.drawable.icon_invite_friend  // 邀请朋友
                else -> R.drawable.icon_default
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val itemResource = mBillItems[position]
            holder.viewBinding.txBusinessType.text = itemResource.businessName

            val timeLong = itemResource.time
            // Today and yesterday rows show a localized word plus time; older rows show month, day
            // and time.
            val timeStr = if (TimeUtil.isToday(timeLong)) {
                // 今天：显示"今天 HH:mm:ss"
                getString(R.string.customer_today) + " " +
                        TimeUtil.formatLong2Time(timeLong, "HH:mm:ss")
            } else if (TimeUtil.isYesterday(timeLong)) {
                // 昨天：显示"昨天 HH:mm:ss"
                getString(R.string.customer_yesterday) + " " +
                        TimeUtil.formatLong2Time(timeLong, "HH:mm:ss")
            } else {
                // 其他日期：显示"MM-dd HH:mm:ss"
                TimeUtil.formatLong2Time(timeLong, "MM-dd HH:mm:ss")
            }
            holder.viewBinding.txTime.text = timeStr

            holder.viewBinding.txChangeCoinType.text = itemResource.item

            // 使用business字段设置图标
            val business = itemResource.business
            val iconRes = getIconByBusiness(business)
            holder.viewBinding.imageBusinessIcon.setImageResource(iconRes)

            // 月份的显示 每个月的第一天
            if (position == 0) {
                holder.viewBinding.llTimeContainer.visibility = View.GONE
            } else {
                val lastItemResource = mBillItems[position - 1]
                if (TimeUtil.isSameYearAndMonth(timeLong, lastItemResource.time)) {
                    //是同一个月的，就是隐藏
                    holder.viewBinding.llTimeContainer.visibility = View.GONE
                } else {
                    holder.viewBinding.llTimeContainer.visibility = View.VISIBLE
                    holder.viewBinding.txMonth.text =
                        if (TimeUtil.isThisMonth(timeLong)) getString(R.string.customer_this_month)
                        else TimeUtil.formatLong2Time(timeLong, "yyyy-MM")
                }
            }

            val changeAmount = itemResource.change
            // Only positive amounts get a "+" prefix; zero and other values are shown as given.
            val changeText = if (BigDecimalUtil.compareWithZero(changeAmount) > 0) {
                "+$changeAmount"
            } else {
                changeAmount
            }
            holder.viewBinding.txChangeAmount.text = changeText

            holder.viewBinding.txAfterAmount.text = itemResource.after

            // 判断是否需要显示箭头和跳转：withdraw(提现) 或 payment(支付) 或 deposit(充值)
            val shouldShowArrow = business == "withdraw" || business == "payment" || business == "deposit"
            holder.viewBinding.imageArrowRight.visibility = if (shouldShowArrow) View.VISIBLE else View.INVISIBLE

            //点击item
            holder.itemView.setOnClickListener {
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                // 如果是提现、支付或充值，跳转到订单详情
                if (shouldShowArrow) {
                    // Deposits open the detail as "deposit", while withdraw and payment both open
                    // it as "withdraw".
                    OrderDetailActivity.forward2OrderDetail(
                        this@BillsDetailFragment.context!!,
                        itemResource.objectId,
                        if (business == "deposit") "deposit" else "withdraw"
                    )
                }
            }
        }

        /**
         * Holds the row binding so onBindViewHolder sets views without lookups.
         */
        inner class ViewHolder(val viewBinding: RecyclerViewBillsHistoryDetailBinding) :
            androidx.recyclerview.widget.RecyclerView.ViewHolder(viewBinding.root)
    }
}
