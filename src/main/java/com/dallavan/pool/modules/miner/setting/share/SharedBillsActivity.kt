/*
 * Shows a paged list of shared-bill records for a main coin and its gift coins, filtered by a
 * start and end date. dealIntent reads the coins, and initDatas builds the adapter, sets a default
 * six-month range, creates one tab per coin and issues the first request through the view model.
 * Results arrive on the sharedBillsResult flow and pass through onSharedBillsResult, which merges
 * pages and picks the adapter's row layout. Tab changes, horizontal swipes, date confirmation, the
 * error row's refresh and pull-to-refresh all reload from the first page. The handlers share
 * mCurrentCoin, mCurrentPage, the date strings and mShowContentOnBills.
 */
package com.dallavan.pool.modules.miner.setting.share

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.pool.main.Constants
import com.dylanc.viewbinding.getBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.databinding.ActivitySharedBillsBinding
import com.dallavan.pool.databinding.LayoutEmptyViewBinding
import com.dallavan.pool.databinding.LayoutErrorViewBinding
import com.dallavan.pool.databinding.RecyclerViewSharedBillsBinding
import com.dallavan.pool.model.PageData
import com.dallavan.pool.model.earnings.SharedItem
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.CurrencyUtil
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment
import com.dallavan.pool.widget.dialog.DateSelectDialogFragment
import kotlinx.coroutines.launch
import java.util.Calendar

class SharedBillsActivity :
    Hilt_SharedBillsActivity<ActivitySharedBillsBinding>() {

    companion object {
        private const val TAG = "SharedBillsActivity"

        /**
         * The two extras are read back by dealIntent under the same keys. selectedCoin defaults to
         * coin, so the main coin's tab starts selected.
         */
        fun forward2SeparateBills(context: Context, coin: String, selectedCoin: String = coin) {
            val intent = Intent(context, SharedBillsActivity::class.java)
            intent.putExtra("coin", coin)
            intent.putExtra("selectedCoin", selectedCoin)
            context.startActivity(intent)
        }
    }

    private var mMainCoin: String = CoinUtil.COIN_BTC
    /**
     * Replaced in dealIntent and again in setupCoinTabs; every request and tab handler reads it.
     */
    private var mCurrentCoin: String = mMainCoin
    
    // Date Range
    private var mStartDate: String? = null
    /**
     * Set as yyyy-MM-dd in initDatas or to whatever the date dialog returns, and sent to the
     * request unchanged.
     */
    private var mEndDate: String? = null

    /**
     * Reset to FIRST_PAGE on refresh and retry, and incremented on load-more. onSharedBillsResult
     * clears the list only when this equals 1.
     */
    private var mCurrentPage = Constants.FIRST_PAGE
    /**
     * Latest AppBarLayout vertical offset, kept so the list scroll listener can apply the same
     * refresh-enable rule.
     */
    private var mOffset = 0
    /**
     * Order matches tab positions, so tab indexes and swipe indexes map straight into this list.
     */
    private var mCoins: MutableList<String>? = null

    /**
     * Created on first access; registerObs and mViewModelStore hand the view model to the base
     * class.
     */
    private val miningShareViewModel: MiningShareViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModel by viewModels<MiningShareViewModel>()
        registerObs(viewModel)
        mViewModelStore?.add(viewModel)
        viewModel
    }

    private lateinit var mSharedBills: MutableList<SharedItem>
    private lateinit var mSharedBillsAdapter: SharedBillsAdapter
    /**
     * True for first-page loads so the result replaces the progress or error screen with content;
     * false for load-more.
     */
    private var mShowContentOnBills = true

    /**
     * Callers pass 0 for the start-date field and 1 for the end-date field. On confirm both dates
     * are replaced, shown, and the list reloads from the first page.
     */
    private fun changeDate(operate: Int) {
        val dialog = DateSelectDialogFragment.newInstance(mStartDate, mEndDate, operate, false)
        dialog.setOnConfirmClickListener { view, startDate, endDate ->
            mStartDate = startDate
            mEndDate = endDate
            displayDate()
            mSwipeRefreshLayout?.isRefreshing = true
            onSwipeRefresh()
        }
        dialog.show(supportFragmentManager)
    }

    private fun displayDate() {
        binding.txStartDate.text = mStartDate
        binding.txEndDate.text = mEndDate
    }

    private fun getPageData() {
        mShowContentOnBills = true
        requestSharedBills()
    }

    private fun getSharedBills() {
        mShowContentOnBills = false
        requestSharedBills()
    }

    /**
     * On success the next-page flag is set, page 1 replaces the list, and later pages append. On
     * failure the adapter switches to the error row. Example: page 1 returns no items, so
     * layoutType becomes 1, one empty row is shown, and the app bar is expanded.
     */
    private fun onSharedBillsResult(result: Result<PageData<SharedItem>>) {
        if (mShowContentOnBills) {
            showContent()
        }
        onSwipeRefreshComplete()
        binding.rvBills.onLoadMoreComplete()
        result.getOrNull()?.let { data ->
            binding.rvBills.setHasMoreData(data.has_next)
            if (mCurrentPage == 1) {
                // Clearing only on page 1 lets load-more pages accumulate in mSharedBills.
                mSharedBills.clear()
            }
            val list = data.data
            if (list != null) {
                mSharedBills.addAll(list)
            } else {
                mSharedBills.addAll(emptyList())
            }
             
            // 1 selects the single empty row and 0 the bill list. This is recomputed from the
            // whole accumulated list, not just the last page.
            mSharedBillsAdapter.layoutType = if (mSharedBills.isEmpty()) 1 else 0 
            mSharedBillsAdapter.refresh()
        }
        result.exceptionOrNull()?.let { throwable ->
             mSharedBillsAdapter.layoutType = 2
             mSharedBillsAdapter.refresh()
             toast(throwable.message)
        }

        // True whenever the empty or error row is shown. It sets the intercept flag on
        // vinterceptLayout and resets the app bar offset to 0, the fully expanded position.
        val len = mSharedBillsAdapter.layoutType != 0
        binding.vinterceptLayout.mIntercept = len
        if (len) {
            scroll2Top()
        }
    }
    
    private fun registerListener() {
        // A left swipe moves to the next coin and a right swipe to the previous one; indexes
        // outside the list are ignored. Selecting the tab fires onTabSelected, which does the
        // reload. If mCurrentCoin is missing, indexOf gives -1, so a left swipe selects tab 0.
        binding.clBillsContent.onSwipe = { isLeftSwipe ->
            mCoins?.let { coins ->
                val currentIndex = coins.indexOf(mCurrentCoin)
                var targetIndex = currentIndex
                if (isLeftSwipe) {
                    targetIndex++
                } else {
                    targetIndex--
                }
                if (targetIndex >= 0 && targetIndex < coins.size) {
                    binding.tabLayout.getTabAt(targetIndex)?.select()
                }
            }
        }
        // The offset is 0 when fully expanded and negative when collapsed. Pull-to-refresh is
        // enabled only when the bar is fully expanded and the list cannot scroll further up.
        binding.appbarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            mOffset = verticalOffset
            val canScroll = binding.rvBills.canScrollVertically(-1)
            logD(TAG, "verticalOffset = $mOffset,canScroll = $canScroll")
            mSwipeRefreshLayout?.isEnabled = verticalOffset >= 0 && !canScroll
        })

        // Rechecks the same rule as the list scrolls, using the stored mOffset because this
        // listener receives no app bar offset.
        binding.rvBills.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val canScroll = binding.rvBills.canScrollVertically(-1)
                mSwipeRefreshLayout?.isEnabled = mOffset >= 0 && !canScroll
            }
        })

        binding.txStartDate.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            changeDate(0)
        }

        binding.txEndDate.setOnClickListener { view ->
            if (ClickUtils.isFastClick(view)) return@setOnClickListener
            changeDate(1)
        }
    }

    /**
     * A missing account is sent as an empty string; page size is fixed at PAGE_LIMIT_20.
     */
    private fun requestSharedBills() {
        val account = UserInfoManager.account
        miningShareViewModel.fetchSharedBills(
            mCurrentCoin, 
            account ?: "", 
            mCurrentPage, 
            Constants.PAGE_LIMIT_20, 
            mStartDate, 
            mEndDate
        )
    }

    /**
     * The cast requires the app bar's parent to be a CoordinatorLayout. Only a behavior of type
     * AppBarLayout.Behavior is reset.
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
     * If mCurrentCoin is not in the list, index 0 is used and mCurrentCoin is updated, so requests
     * match the selected tab. The listener is added after the tabs, so the initial selection in
     * addTab does not trigger a reload.
     */
    private fun setupCoinTabs() {
        val coins = mCoins ?: return
        val initialIndex = coins.indexOf(mCurrentCoin).takeIf { it >= 0 } ?: 0
        val currentCoin = coins[initialIndex]
        mCurrentCoin = currentCoin
        
        binding.tabLayout.removeAllTabs()
        coins.forEachIndexed { index, coin ->
            val tab = binding.tabLayout.newTab()
            tab.setCustomView(R.layout.layout_tabitem)
            val customView = tab.customView
            if (customView != null) {
                val tv = customView.findViewById<TextView>(R.id.tv_tabitem_title)
                tv?.let {
                    it.text = coin
                    updateTabTitleStyle(it, index == initialIndex)
                }
            }
            binding.tabLayout.addTab(tab, index == initialIndex)
        }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<TextView>(R.id.tv_tabitem_title)?.let {
                    updateTabTitleStyle(it, true)
                }
                // getOrNull guards against a position outside mCoins. Reselecting the current coin
                // returns early so it does not fetch twice.
                val newCoin = mCoins?.getOrNull(tab.position) ?: return
                if (mCurrentCoin == newCoin) return
                mCurrentCoin = newCoin
                mSwipeRefreshLayout?.isRefreshing = true
                onSwipeRefresh()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView?.findViewById<TextView>(R.id.tv_tabitem_title)?.let {
                    updateTabTitleStyle(it, false)
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun updateTabTitleStyle(textView: TextView, selected: Boolean) {
        textView.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (selected) 16f else 14f)
    }

    /**
     * A missing selectedCoin falls back to the main coin, and a missing coin falls back to BTC.
     */
    override fun dealIntent() {
        super.dealIntent()
        mMainCoin = intent.getStringExtra("coin") ?: CoinUtil.COIN_BTC
        mCurrentCoin = intent.getStringExtra("selectedCoin") ?: mMainCoin
    }

    /**
     * canSetMiningShare becomes true after verifyShareProfit, which the right toolbar icon
     * triggers; true opens the share settings screen for the current coin.
     */
    override fun initDatas() {
        collectLatestLifecycleFlow(miningShareViewModel.sharedBillsResult) { result ->
            onSharedBillsResult(result)
        }
        miningShareViewModel.canSetMiningShare.observe(this) { canSet ->
            if (canSet) {
                MiningShareSettingActivity.jump("SharedBillsActivity", mCurrentCoin, this)
            }
        }
        // The lateinit list and adapter are assigned here, before this same block issues the first
        // request.
        lifecycleScope.launch {
            mSharedBills = mutableListOf()
            mSharedBillsAdapter = SharedBillsAdapter()
            binding.rvBills.adapter = mSharedBillsAdapter
            // Load-more uses getSharedBills, so the flag stays false and the progress or content
            // switch is not redone.
            binding.rvBills.setRecyclerViewListener {
                mCurrentPage++
                getSharedBills()
            }
            
            // Init Dates: the last six months up to today
            val calendar = Calendar.getInstance()
            val now = Calendar.getInstance()
            // Calendar.MONTH is zero-based, hence the +1 below. Example: today on month 8, day 15
            // gives a start of month 2, day 15 of the same year; from month 3 the start falls in
            // month 9 of the previous year.
            now.add(Calendar.MONTH, -6)
            
            val y = calendar.get(Calendar.YEAR)
            val m = calendar.get(Calendar.MONTH) + 1
            val d = calendar.get(Calendar.DAY_OF_MONTH)
            
            val sy = now.get(Calendar.YEAR)
            val sm = now.get(Calendar.MONTH) + 1
            val sd = now.get(Calendar.DAY_OF_MONTH)
            
            // Pads the month and day to two digits, so month 2 becomes "02".
            val mmStart = if (sm < 10) "0$sm" else "$sm"
            val ddStart = if (sd < 10) "0$sd" else "$sd"
            val mmEnd = if (m < 10) "0$m" else "$m"
            val ddEnd = if (d < 10) "0$d" else "$d"
            
            mStartDate = "$sy-$mmStart-$ddStart"
            mEndDate = "$y-$mmEnd-$ddEnd"
            
            displayDate()
            
            // The main coin always comes first. Gift coins are added in the order returned,
            // skipping blanks and duplicates; a null map leaves only the main coin.
            mCoins = mutableListOf(mMainCoin)

            miningShareViewModel.fetchGiftCoins()?.get(mMainCoin)?.forEach { bean ->
                 if (bean.gift_coin.isNotEmpty() && mCoins?.contains(bean.gift_coin) == false) {
                    mCoins?.add(bean.gift_coin)
                }
            }
            setupCoinTabs()
            
            // The progress view is shown first, and getPageData sets the flag so the result
            // switches to content.
            showProgress()
            getPageData()
        }
    }

    override fun initViews() {
        binding.commonToolbar.imgCommonRight2.run {
            visibility = View.VISIBLE
            setImageResource(R.drawable.icon_info_question)
            setOnClickListener { view ->
                if (ClickUtils.isFastClick(view)) return@setOnClickListener
                val dialog = CommonExplainDialogFragment.newInstance(getString(R.string.cancel), getString(R.string.sharing_instrtuctions))
                dialog.show(supportFragmentManager)
            }
        }
        binding.rvBills.layoutManager = LinearLayoutManager(binding.rvBills.context, RecyclerView.VERTICAL, false)
        registerListener()
    }

    /**
     * Restarts from the first page behind the progress view, with the flag set so content replaces
     * it.
     */
    override fun onRetryLoadData() {
        showProgress()
        mCurrentPage = Constants.FIRST_PAGE
        getPageData()
    }

    /**
     * No navigation happens here; the settings screen opens only if canSetMiningShare later emits
     * true.
     */
    override fun onRightImageClick() {
        miningShareViewModel.verifyShareProfit()
    }

    override fun onSwipeRefresh() {
        mCurrentPage = Constants.FIRST_PAGE
        getPageData()
    }

    override fun getImageRightIconId(): Int {
        return R.drawable.icon_share_setting
    }

    override fun getTitleId(): Int {
        return R.string.separate_bills
    }

    /**
     * Every row uses the same view type, layoutType, so the whole list is either bills, one empty
     * row or one error row.
     */
    inner class SharedBillsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        
        // 0: bills list, 1: empty view, 2: error view
        var layoutType = 0

        override fun getItemViewType(position: Int): Int {
            return layoutType
        }

        override fun getItemCount(): Int {
            // Example: with 5 bills and layoutType 0 this returns 5; with layoutType 1 or 2 it
            // returns 1, whatever the list holds.
            return if (layoutType == 0) mSharedBills.size else 1
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is ViewHolder -> {
                    // Indexing mSharedBills is valid only because ViewHolder rows exist only when
                    // layoutType is 0.
                    val item = mSharedBills[position]
                    holder.viewBinding.tvTime.text = item.date
                    holder.viewBinding.txMiningAccount.text = item.user
                    holder.viewBinding.txMiningProfitTitle.text = getString(R.string.share_mining_label, item.coin ?: "")
                    holder.viewBinding.txMiningProfit.text = item.profit
                    holder.viewBinding.txAcceptAccount.text = item.acceptUser
                    val rate: String? = item.sharePercent
                    // sharePercent is multiplied by 100 to 2 decimals, passed through
                    // subZeroAndDot, and given a % suffix. For example, "0.25" becomes 25.
                    holder.viewBinding.txSharedPercent.text = BigDecimalUtil.subZeroAndDot(BigDecimalUtil.mul(rate, "100", 2)) + "%"
                    
                    var currency = item.currency
                    if (currency.isNullOrEmpty()) {
                        currency = CurrencyUtil.getCurCurrency(this@SharedBillsActivity)
                    }
                    holder.viewBinding.txSharedHashrate.text = item.hashrate
                    
                    holder.viewBinding.tvSharedHashrate.setOnClickListener { view ->
                         if (ClickUtils.isFastClick(view)) return@setOnClickListener
                         val dialog = CommonExplainDialogFragment.newInstance(getString(R.string.hashrate_sharing), getString(R.string.sharing_hashrate_instructions))
                         dialog.show(supportFragmentManager)
                    }
                    
                    val type = item.type
                    // "pay" shows a minus sign and "income" a plus sign. Any other type leaves the
                    // text as it was.
                    if ("pay" == type) {
                        holder.viewBinding.txChangeAmount.text = "-${item.shareProfit ?: ""} ${item.coin}"
                    } else if ("income" == type) {
                        holder.viewBinding.txChangeAmount.text = "+${item.shareProfit ?: ""} ${item.coin}"
                    }
                }
                is ErrorHolder -> {
                    // Shows the refresh spinner and reloads from the first page.
                    holder.viewBinding.tvRefresh.setOnClickListener { view ->
                        if (ClickUtils.isFastClick(view)) return@setOnClickListener
                        mSwipeRefreshLayout?.isRefreshing = true
                        onSwipeRefresh()
                    }
                }
            }
        }

        /**
         * 1 inflates the empty view and 2 the error view; any other value inflates a bill row.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                1 -> EmptyHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_empty_view, parent, false).getBinding<LayoutEmptyViewBinding>())
                2 -> ErrorHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_error_view, parent, false).getBinding<LayoutErrorViewBinding>())
                else -> ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.recycler_view_shared_bills, parent, false).getBinding<RecyclerViewSharedBillsBinding>())
            }
        }
        
        /**
         * A full rebind is needed because a layoutType change alters every row's type and the item
         * count.
         */
        fun refresh() {
            notifyDataSetChanged()
        }

        inner class ViewHolder(val viewBinding: RecyclerViewSharedBillsBinding) : RecyclerView.ViewHolder(viewBinding.root)
        inner class ErrorHolder(val viewBinding: LayoutErrorViewBinding) : RecyclerView.ViewHolder(viewBinding.root)
        inner class EmptyHolder(val viewBinding: LayoutEmptyViewBinding) : RecyclerView.ViewHolder(viewBinding.root)
    }
}
