/*
 * Drives the wallet tab: it asks WalletHomeViewModel for balances, the total fiat value and a
 * notice, then collects each result flow and updates the views. The inner adapter reads the
 * fragment's balance list and the two checkboxes directly, so toggling a checkbox only needs a
 * full rebind. Deposit and withdraw run as a chain of steps: refresh user info, check email and
 * 2FA, fetch a coin for the business, then hand that coin on to rechargeCoin or withdrawJump.
 * Callbacks between steps are parked in pending fields and consumed once by the matching result
 * handler. Sort, hide-asset and hide-zero choices are persisted through WalletAssetUtil and
 * re-read on account change.
 */
package com.dallavan.pool.modules.wallet

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.account.AccountChange
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseBindingFragment
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.setVisible
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.databinding.FragmentWalletBinding
import com.dallavan.pool.databinding.RecyclerViewWalletsBinding
import com.dallavan.pool.main.MainActivity
import com.dallavan.pool.main.MainViewModel
import com.dallavan.pool.modules.mine.safecenter.email.EmailVerifyActivity
import com.dallavan.pool.modules.wallet.detail.WalletDetailActivity
import com.dallavan.pool.modules.wallet.exchange.ExchangeActivity
import com.dallavan.pool.modules.wallet.model.BalanceTotalLegal
import com.dallavan.pool.modules.wallet.model.WalletBalanceBean
import com.dallavan.pool.modules.wallet.utils.WalletAssetUtil
import com.dallavan.pool.modules.wallet.widget.BindEmailDialogFragment
import com.dallavan.pool.modules.wallet.withdraw.WithdrawRepository
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.GuideUtil
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.ScreenUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.utils.ThemeHelper
import com.dallavan.pool.utils.image.ImageUtils
import com.dallavan.pool.widget.dialog.Bind2FADialogFragment
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import java.math.RoundingMode
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WalletFragment : BaseBindingFragment<FragmentWalletBinding>() {
    /**
     * Backing list for the adapter. It is created in loadData before the adapter, and
     * onBalancesResult clears and refills it in place, so the adapter always sees the same
     * instance.
     */
    private lateinit var mWalletsBalance: MutableList<WalletBalanceBean>
    /**
     * Must be assigned before either checkbox listener fires, since both call refresh; loadData
     * does this from onViewCreated.
     */
    private lateinit var mWalletsAdapter: WalletsAdapter
    /**
     * Null means default order and "value" means sort by value; passed unchanged to fetchBalances.
     */
    private var mSortBy: String? = null
    /**
     * Last total from onTotalLegalResult. While it is null, displayTotalLegal shows "--".
     */
    private var mTotalLegal: BalanceTotalLegal? = null
    /**
     * One-shot callback for the next memory-coin result. A new request overwrites any earlier one,
     * and the handler clears it before calling it so a later emission cannot replay it.
     */
    private var mPendingMemoryCoinBlock: ((String) -> Unit)? = null
    /**
     * Same one-shot rule as above, for the next user-info result.
     */
    private var mPendingUserInfoBlock: (() -> Unit)? = null
    private var mGuideTried = false

    /**
     * Rows are never removed for filtering; hidden rows are collapsed to zero height, so positions
     * always match mWalletsBalance indices.
     */
    inner class WalletsAdapter : RecyclerView.Adapter<WalletsAdapter.ViewHolder>() {
        /**
         * Built from the fragment's context when loadData creates the adapter.
         */
        private val mLayoutInflater = LayoutInflater.from(context)
        private val mParamsWrap = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        /**
         * Shared zero-height params used to collapse rows that the hide-zero option filters out.
         */
        private val mParams0 = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            0
        )

        override fun getItemCount(): Int = mWalletsBalance.size

        @SuppressLint("NotifyDataSetChanged")
        fun refresh() {
            // Rebinds every row, because toggling a checkbox changes each row's text and height
            // without changing the data.
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val data = mWalletsBalance[position]
            val coin = data.coin.uppercase()
            // The icon is loaded by URL at size 32, with a local resource picked by coin name
            // passed as the fallback.
            val iconUrl = ResourceUtil.getCoinIconUrl(coin, 32)
            ImageUtils.loadImageWithUrl(
                this@WalletFragment,
                iconUrl,
                holder.binding.imageCoin,
                ResourceUtil.getResourceId(coin)
            )
            holder.binding.txWalletCoin.text = coin
            // Read live at bind time, so masking follows whatever the checkbox shows when refresh
            // runs.
            val hideAsset = binding.checkBoxHideAsset.isChecked
            // balance
            val balance = data.account_balance
            holder.binding.txBalance.text = if (hideAsset) "*****" else balance
            // freeze
            val freeze = data.freezed_balance
            val freezeProfit = data.freezed_profit
            // Frozen amount shown is the frozen balance plus the frozen profit.
            val frozenAsset = BigDecimalUtil.add(freeze, freezeProfit)
            holder.binding.txFreezeAsset.text =
                getString(R.string.wallet_info_frozen, if (hideAsset) "*****" else frozenAsset)
            // 法币
            val legalAmount = BigDecimalUtil.formatScale(data.value, 2, RoundingMode.DOWN)
            holder.binding.txLegalAmount.text =
                if (!hideAsset) data.currency_mark + legalAmount else "*****"
            // Rebound on every bind so the listener captures the coin of the current position
            // rather than a recycled row's coin.
            holder.binding.root.setOnClickListener {
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                WalletDetailActivity.jump(requireContext(), coin)
            }
            val hideBalanceZero = binding.checkBoxHideZeroAsset.isChecked
            // The filter tests only account_balance. A coin with balance 0 but a non-zero frozen
            // amount or fiat value is still collapsed when hide-zero is on.
            holder.binding.clRoot.layoutParams = if (hideBalanceZero &&
                BigDecimalUtil.compareWithZero(balance) <= 0
            ) {
                mParams0
            } else {
                mParamsWrap
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // attachToRoot is false because the RecyclerView attaches the item view itself.
            val view = mLayoutInflater.inflate(R.layout.recycler_view_wallets, parent, false)
            val binding = view.getBinding<RecyclerViewWalletsBinding>()
            return ViewHolder(binding)
        }

        inner class ViewHolder(val binding: RecyclerViewWalletsBinding) :
            RecyclerView.ViewHolder(binding.root)
    }

    /**
     * Parks the block, then triggers a refresh; onUserInfoResult runs it only if the refresh
     * succeeds.
     */
    private fun getUserInfo(block: () -> Unit) {
        mPendingUserInfoBlock = block
        viewModel.refreshUserInfo()
    }

    // hide asset check
    private val mHideAssetCheckChangedListener =
        CompoundButton.OnCheckedChangeListener { button: CompoundButton, checked: Boolean ->
            WalletAssetUtil.saveAssetHideStatus(checked)
            // Persist first, then rebind rows and redraw totals so both use the new mask state.
            mWalletsAdapter.refresh()
            displayTotalLegal(checked)
        }

    /**
     * Masks both totals when hidden. Otherwise it shows the BTC total and "≈ mark value" truncated
     * to two decimals, or "--" while no total has arrived.
     */
    private fun displayTotalLegal(hideAsset: Boolean) {
        if (hideAsset) {
            binding.txConvert2BtcAsset.text = "****"
            binding.txConvert2BtcAssetLegal.text = "****"
        } else {
            binding.txConvert2BtcAsset.text = mTotalLegal?.total_btc ?: "--"
            binding.txConvert2BtcAssetLegal.text = mTotalLegal?.let {
                "≈ ${it.currency_mark} ${
                    BigDecimalUtil.formatScale(
                        it.total_value, 2, RoundingMode.DOWN
                    )
                }"
            } ?: "--"
        }
    }

    // hide zero check
    private val mHideZeroAssetCheckChangedListener =
        CompoundButton.OnCheckedChangeListener { button: CompoundButton, checked: Boolean ->
            WalletAssetUtil.saveHideZeroAssetStatus(checked)
            mWalletsAdapter.refresh()
        }

    private fun getTotalLegal() {
        viewModel.fetchTotalLegal()
    }

    /**
     * Observed in registerListener; emitting true reloads preferences, account and all data.
     */
    var mAccountChanged = MutableLiveData<Boolean>()
    private val mainViewModel: MainViewModel by activityViewModels()
    private val viewModel: WalletHomeViewModel by viewModels()
    /**
     * Set true by the more-operation button. The Compose content reads it to show the records
     * dialog.
     */
    internal val showRecordsDialog = mutableStateOf(false)

    /**
     * Sets the list's layout manager, the Compose options content themed by night mode, and all
     * listeners.
     */
    override fun initViews() {
        resetStatusBarHeight()
        binding.rvWallets.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.composeView.setContent {
            PoolTheme(darkTheme = ThemeHelper.isNightMode(requireContext())) {
                WalletFragmentOptionsContent(this@WalletFragment).Content()
            }
        }
        registerListener()
    }

    override fun onResume() {
        super.onResume()
        // Refetches balances and totals on every resume, so numbers are current after returning
        // from detail, exchange or withdraw screens.
        if (isAdded) {
            getBalances()
            getTotalLegal()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collectors are registered before loadData sends its first requests, so those results
        // have handlers.
        collectLatestLifecycleFlow(viewModel.balancesResult, ::onBalancesResult)
        collectLatestLifecycleFlow(viewModel.totalLegalResult, ::onTotalLegalResult)
        collectLatestLifecycleFlow(viewModel.noticeResult, ::onNoticeResult)
        collectLatestLifecycleFlow(viewModel.memoryCoinResult, ::onMemoryCoinResult)
        collectLatestLifecycleFlow(viewModel.userInfoResult, ::onUserInfoResult)
        loadData()
    }

    override fun initDatas() {
    }

    /**
     * Same reload as a swipe refresh, without notifying MainViewModel.
     */
    override fun onRetryLoadData() {
        getBalances()
        SystemDataUtil.refreshSystemData()
        fetchNotice()
        getTotalLegal()
    }

    /**
     * Also tells MainViewModel the tab was refreshed. onBalancesResult ends the refresh indicator
     * whether the fetch succeeds or fails.
     */
    override fun onSwipeRefresh() {
        mainViewModel.notifyTabRefreshed()
        getBalances()
        SystemDataUtil.refreshSystemData()
        fetchNotice()
        getTotalLegal()
    }

    /**
     * Order matters: displayWalletSort sets mSortBy before getBalances uses it, and the list and
     * adapter exist before any result can arrive. The final displayTotalLegal shows the mask or
     * "--" until the total arrives.
     */
    private fun loadData() {
        displayWalletSort()
        mWalletsBalance = ArrayList()
        mWalletsAdapter = WalletsAdapter()
        binding.rvWallets.adapter = mWalletsAdapter
        val hideAsset = displayAssetHideStatus()
        displayHideZeroStatus()
        displayAccount()
        showProgress()
        getBalances()
        SystemDataUtil.refreshSystemData()
        fetchNotice()
        getTotalLegal()
        // 计算总资产
        displayTotalLegal(hideAsset)
    }

    private fun getBalances() {
        viewModel.fetchBalances(mSortBy)
    }

    private fun fetchNotice() {
        viewModel.fetchNotice()
    }

    /**
     * Sizes the action bar's spacer view to the status bar height so content sits below it.
     */
    private fun resetStatusBarHeight() {
        val params = binding.layoutWalletActionBar.viewStatusBar.layoutParams as LinearLayout.LayoutParams
        // 状态栏的高度
        val statusHeight = ScreenUtil.getSafeStatusBarHeight(context)
        params.height = statusHeight
        binding.layoutWalletActionBar.viewStatusBar.layoutParams = params
    }

    private fun registerListener() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Any completed withdrawal refreshes balances and totals while the view is alive.
            WithdrawRepository.get().withdrawCompletions.collect { onWithdrawCompleted() }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Account changes from UserInfoManager go to onAccountChanged for the lifetime of the
            // view.
            UserInfoManager.accountChanges.collect(::onAccountChanged)
        }

        binding.layoutWalletActionBar.txAccount.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            (activity as MainActivity).openDrawer()
        }
        // A false value is ignored; only true triggers the full reload.
        mAccountChanged.observe(viewLifecycleOwner) { aBoolean: Boolean ->
            if (aBoolean) {
                displayWalletSort()
                displayAssetHideStatus()
                displayHideZeroStatus()
                displayAccount()
                logD(TAG, "mAccountChanged = $aBoolean")
                showProgress()
                getBalances()
                SystemDataUtil.refreshSystemData()
                fetchNotice()
                getTotalLegal()
            }
        }

        binding.checkBoxHideZeroAsset.setOnCheckedChangeListener(mHideZeroAssetCheckChangedListener)
        binding.checkBoxHideAsset.setOnCheckedChangeListener(mHideAssetCheckChangedListener)
        binding.layoutWalletActionBar.imageMoreOperation.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            showRecordsDialog.value = true
        }
        binding.txRecharge.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            // Deposit has no extra check beyond 2FA, so the check always passes.
            twoFACheck({ true }, { recharge() })
        }
        binding.txWithdraw.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            // 0, 1 and 2 are UI indices for withdraw, inner transfer and transfer; withdraw maps
            // them to request types.
            withdrawCheck(0)
        }
        binding.imageTagInnerTransfer.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            withdrawCheck(1)
        }
        binding.clTransfer2Coinex.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            withdrawCheck(2)
        }
        // Visibility of the transfer entry is decided once, when listeners are registered.
        viewLifecycleOwner.lifecycleScope.launch {
            binding.clTransfer2Coinex.visibility =
                if (SystemDataUtil.isCoinExWithdrawOffline()) View.GONE else View.VISIBLE
        }
        binding.imageTagAutoExchange.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            // redirect
            ExchangeActivity.jump(requireContext())
        }

        binding.txSortBy.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            val array = resources.getStringArray(R.array.asset_sort)
            // The dialog preselects the first entry for default order and the second for any
            // non-empty sort.
            val default = if (mSortBy.isNullOrEmpty()) array[0] else array[1]
            val dialog = CommonMoreDialogFragment.newInstance(array, default)
            dialog.setOnItemClickListener { position, _ ->
                when (position) {
                    0 -> mSortBy = null
                    1 -> mSortBy = "value"
                }
                // Default order is stored as an empty string.
                val sortBy = if (mSortBy.isNullOrEmpty()) "" else mSortBy
                WalletAssetUtil.saveAssetSort(sortBy ?: "")
                // load data
                displayWalletSort()
                getBalances()
            }
            dialog.show(parentFragmentManager)
        }
    }

    private fun displayAccount() {
        binding.layoutWalletActionBar.txAccount.text = UserInfoManager.account
    }

    private fun displayAssetHideStatus(): Boolean {
        val hideAsset = WalletAssetUtil.getAssetHideStatus()
        // Detached while setting the value so restoring the saved state does not save it again or
        // refresh the adapter; reattached afterward.
        binding.checkBoxHideAsset.setOnCheckedChangeListener(null)
        binding.checkBoxHideAsset.isChecked = hideAsset
        binding.checkBoxHideAsset.setOnCheckedChangeListener(mHideAssetCheckChangedListener)
        return hideAsset
    }

    private fun displayHideZeroStatus(): Boolean {
        val hideZeroAsset = WalletAssetUtil.getHideZeroAssetStatus()
        // Same detach-set-reattach pattern as the hide-asset checkbox.
        binding.checkBoxHideZeroAsset.setOnCheckedChangeListener(null)
        binding.checkBoxHideZeroAsset.isChecked = hideZeroAsset
        binding.checkBoxHideZeroAsset.setOnCheckedChangeListener(mHideZeroAssetCheckChangedListener)
        return hideZeroAsset
    }

    private fun displayWalletSort() {
        val sortBy = WalletAssetUtil.getAssetSort()
        // An empty stored value leaves mSortBy unchanged instead of clearing it.
        if (sortBy.isNotEmpty()) mSortBy = sortBy
        binding.txSortBy.text =
            if (mSortBy.isNullOrEmpty()) getString(R.string.asset_sort_default) else getString(R.string.asset_sort_asset)
    }

    /**
     * Shows a progress dialog, refreshes user info, then runs check. If check fails, it returns
     * and check handles any UI. Without 2FA the dialog is dismissed and the bind prompt shown.
     * With 2FA, action runs and the dialog stays up until onMemoryCoinResult dismisses it.
     */
    private fun twoFACheck(
        check: () -> Boolean,
        action: () -> Unit
    ) {
        showProgressDialog(false)
        getUserInfo {
            if (!check()) {
                return@getUserInfo
            }
            if (UserInfoManager.isHasTwoFA) {
                action()
            } else {
                dismissProgressDialog()
                showBind2fa()
            }
        }
    }

    private fun showBind2fa() {
        val dialog = Bind2FADialogFragment.newInstance()
        dialog.show(parentFragmentManager)
    }

    /**
     * Only reacts when no email is bound: it ends the progress dialog and offers the bind-email
     * dialog, which opens email verification.
     */
    private fun emailCheck(email: Boolean) {
        if (!email) {
            dismissProgressDialog()
            val dialog = BindEmailDialogFragment.newInstance()
                .setOnBindEmailClickListener {
                    EmailVerifyActivity.jump("email")
                }
            dialog.show(parentFragmentManager)
        }
    }

    /**
     * The check lambda returns the email flag after emailCheck has shown any prompt, so withdraw
     * runs only with both 2FA and an email.
     */
    private fun withdrawCheck(withdrawType: Int) {
        twoFACheck(
            {
                val email = UserInfoManager.isHasEmail
                emailCheck(email)
                email
            },
            {
                withdraw(withdrawType)
            }
        )
    }

    /**
     * Starts the swipe-refresh animation; onBalancesResult stops it when the new balances arrive.
     */
    internal fun onAccountChanged(accountChange: AccountChange) {
        // 触发下拉刷新动画
        mSwipeRefreshLayout?.isRefreshing = true
        // update user account name
        displayAccount()
        getBalances()
        // refresh total
        getTotalLegal()
    }

    /**
     * On success the list is replaced and rebound, and the guide is tried after the first
     * successful load. On failure the error view and message are shown, and the old list stays.
     */
    private fun onBalancesResult(result: Result<List<WalletBalanceBean>>) {
        onSwipeRefreshComplete()
        result.onSuccess { balances ->
            showContent()
            mWalletsBalance.clear()
            mWalletsBalance.addAll(balances)
            mWalletsAdapter.refresh()
            tryInitGuide()
        }.onFailure { throwable ->
            showNetError()
            toast(throwable.message)
        }
    }

    /**
     * A failed fetch keeps the previous total and only shows a toast.
     */
    private fun onTotalLegalResult(result: Result<BalanceTotalLegal>) {
        result.onSuccess { total ->
            mTotalLegal = total
            displayTotalLegal(binding.checkBoxHideAsset.isChecked)
        }.onFailure { throwable ->
            toast(throwable.message)
        }
    }

    /**
     * An empty notice hides the container just like a failure does.
     */
    private fun onNoticeResult(result: Result<String>) {
        result.onSuccess { notice ->
            if (notice.isEmpty()) {
                binding.llNoticeContainer.visibility = View.GONE
            } else {
                binding.llNoticeContainer.visibility = View.VISIBLE
                binding.txNotice.text = notice
            }
        }
        result.onFailure { throwable ->
            // hide notice
            logE(throwable.message)
            binding.llNoticeContainer.visibility = View.GONE
        }
    }

    /**
     * The progress dialog is dismissed on every result, even one with no pending block. On failure
     * the block still runs with COIN_BTC as fallback, and the error is shown.
     */
    private fun onMemoryCoinResult(result: Result<String>) {
        dismissProgressDialog()
        val block = mPendingMemoryCoinBlock ?: return
        mPendingMemoryCoinBlock = null
        result.onSuccess { memoryCoin ->
            block(memoryCoin)
        }
        result.onFailure { throwable ->
            block(CoinUtil.COIN_BTC)
            toast(throwable.message)
        }
    }

    /**
     * Results with no pending block are ignored. On success the dialog is left for the block to
     * manage; on failure it is dismissed here.
     */
    private fun onUserInfoResult(result: Result<Unit>) {
        val block = mPendingUserInfoBlock ?: return
        mPendingUserInfoBlock = null
        result.onSuccess {
            block()
        }
        result.onFailure { throwable ->
            dismissProgressDialog()
            toast(throwable.message)
        }
    }

    /**
     * A null withdrawType is sent as -1, as recharge does.
     */
    private fun memoryCoin(
        business: String,
        withdrawType: Int?,
        block: (String) -> Unit
    ) {
        mPendingMemoryCoinBlock = block
        viewModel.fetchMemoryCoin(business, withdrawType ?: -1)
    }

    /**
     * Refreshes balances and totals after a withdrawal completes.
     */
    internal fun onWithdrawCompleted() {
        getBalances()
        getTotalLegal()
    }

    // The guide is only tried once, after the first balances have loaded
    private fun tryInitGuide() {
        if (mGuideTried) {
            return
        }
        mGuideTried = true
        initGuide()
    }

    private fun initGuide() {
        // Returns early unless GuideUtil allows this guide for the two given arguments.
        if (!GuideUtil.shouldShowVersionedGuide(3130, 3160)) {
            return
        }
        if (UserInfoManager.isLogin) {
            // Uses the fragment's lifecycleScope and waits one second. It shows the guide only if
            // the fragment is still added and not hidden, so it does not appear over another tab.
            lifecycleScope.launch {
                delay(1000L)
                if (isAdded && !isHidden) {
                    NewbieGuide.with(this@WalletFragment)
                        .setLabel("assets_upgrade_guide")
                        .alwaysShow(GuideUtil.isAlwaysShowDebug()).addGuidePage(generaGuidePage()).show()
                }
            }
        }
    }

    /**
     * 生产引导前端
     */
    private fun generaGuidePage(): GuidePage {
        // The overlay cannot be dismissed by tapping anywhere; tv_know is registered as the
        // dismiss control, and its own click handler also hides the guide's parent view.
        return GuidePage.newInstance()
            .setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.dialog_overlay_dark))
            .setEverywhereCancelable(false)
            .setLayoutRes(R.layout.view_base_assets_guide, R.id.tv_know)
            .setOnLayoutInflatedListener { view, _ ->
                val tvContent = view.findViewById<TextView>(R.id.tv_content)
                tvContent.text = getString(R.string.colloect_and_earn)

                val colloectImg = view.findViewById<AppCompatImageView>(R.id.img_colloect_useful)
                colloectImg.setVisible(false)
                (tvContent.layoutParams as LinearLayout.LayoutParams).apply {
                    // Pushes the text 320dp down the overlay.
                    topMargin = 320f.dp2px()
                    tvContent.layoutParams = this
                }

                val tvKnow = view.findViewById<TextView>(R.id.tv_know)
                tvKnow.text = getString(R.string.i_know)
                tvKnow.setOnClickListener {
                    if (ClickUtils.isFastClick(it)) return@setOnClickListener
                    (view.parent as? View)?.visibility = View.GONE
                }
            }
    }

    /**
     * Deposit sends business "deposit" with type -1, then passes the returned coin, or BTC on
     * failure, to rechargeCoin in a new coroutine.
     */
    internal fun recharge() {
        memoryCoin(
            business = "deposit",
            withdrawType = null
        ) { memoryCoin ->
            lifecycleScope.launch {
                rechargeCoin(this, memoryCoin)
            }
        }
    }

    /**
     * Maps UI indices to request types 0→1, 1→2 and 2→3; any other index also gives 1. For
     * example, inner transfer passes 1, so fetchMemoryCoin gets 2 while withdrawJump still gets
     * the original 1.
     */
    private fun withdraw(withdrawTypeDef: Int) {
        val withdrawType =
            when (withdrawTypeDef) {
                1 -> 2
                2 -> 3
                else -> 1
            }
        memoryCoin("withdraw", withdrawType) { memoryCoin ->
            lifecycleScope.launch {
                withdrawJump(this, memoryCoin, withdrawTypeDef)
            }
        }
    }

    companion object {
        const val TAG = "WalletFragment"
    }
}
