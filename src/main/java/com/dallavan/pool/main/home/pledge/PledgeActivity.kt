/*
 * Shows a pledge account screen: a summary of the account's available funds and debts above a list
 * of pledge markets, each row showing either the market's rates or the user's open position, with
 * taps leading to repayment, borrowing, fund transfer and detail screens. getPledgeMarkets loads
 * the market list once, then getPledgeData polls balance, positions and summary every 60 seconds.
 * Each poll caches the results in fields, reorders the markets and refreshes the summary, the
 * hide-zero state and the adapter, which reads those same fields when binding rows. Every
 * fund-moving action goes through twoFACheck, which leaves a progress dialog showing for the
 * action, so each path inside must dismiss it. A PledgeEvent on the EventBus restarts polling, and
 * the first successful poll may lay a four-page newbie guide over the list.
 */
package com.dallavan.pool.main.home.pledge

import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.HighLight
import com.dylanc.viewbinding.getBinding
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.screenWidth
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.base.hybrid.link.LinkInfo
import com.dallavan.pool.databinding.ActivityPledgeBinding
import com.dallavan.pool.databinding.RecyclerViewStakingMarketBinding
import com.dallavan.pool.widget.LeverItemLayout
import com.dallavan.pool.main.home.pledge.calculator.StakingCalculatorActivity
import com.dallavan.pool.main.home.pledge.detail.PledgeDetailActivity
import com.dallavan.pool.main.home.pledge.operate.PledgeEvent
import com.dallavan.pool.main.home.pledge.operate.borrow.BorrowActivity
import com.dallavan.pool.main.home.pledge.operate.repayment.RepaymentActivity
import com.dallavan.pool.main.home.pledge.operate.transfer.FundTransferActivity
import com.dallavan.pool.modules.wallet.utils.WalletAssetUtil
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.home.pledge.RepaymentInfoBean
import com.dallavan.pool.model.pledge.BorrowInfo
import com.dallavan.pool.model.pledge.PledgeAccountBalance
import com.dallavan.pool.model.pledge.PledgeData
import com.dallavan.pool.model.pledge.PledgeMarketItem
import com.dallavan.pool.model.pledge.PledgePositionItem
import com.dallavan.pool.model.pledge.PledgeSummary
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.GuideUtil
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.dialog.Bind2FADialogFragment
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import com.dallavan.pool.widget.glidesvg.ImageUtils
import com.dallavan.pool.widget.recyclerview.LinearItemDecoration
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also acts as the title-click listener for the LeverItemLayout rows, so tapping a row's title
 * reaches the same onClick that opens the explanation dialogs.
 */
class PledgeActivity : BaseViewBindingActivity<ActivityPledgeBinding>(),
    LeverItemLayout.OnTitleClickListener {


    /**
     * The markets in display order, replaced by each poll's sorted list. The adapter counts and
     * binds from this list, and onPledgeUpdate passes it back into getPledgeData. It is
     * initialised in requestDatas, so both need that call to have run first.
     */
    private lateinit var mStakingMarkets: List<PledgeMarketItem>
    /**
     * Latest pledge account balance from the poll. While it is null the repay button does nothing,
     * and the hide-zero and summary code fall back to null or empty values.
     */
    private var mPledgeAccountBalance: PledgeAccountBalance? = null
    /**
     * Latest summary from the poll. Its order_num decides whether the debt summary and repay
     * button are shown and whether the borrow container opens the detail screen.
     */
    private var mPledgeSummary: PledgeSummary? = null
    /**
     * Created in requestDatas. Its item count comes from mStakingMarkets, so calling refresh
     * before requestDatas would fail on the uninitialised fields.
     */
    private lateinit var mStakingMarketsAdapter: StakingMarketsAdapter
    /**
     * Disposable of the 60-second interval. Disposing it stops all further polls.
     */
    private var mPledgeDataTimerDisposable: Disposable? = null
    /**
     * Disposable of the latest tick's zipped request chain. Each tick overwrites it, so
     * cancelPledgeData can only cancel the most recent in-flight request.
     */
    private var mPledgeDataDisposable: Disposable? = null
    /**
     * Latest positions from the poll. The adapter matches them to markets by coin and money, and
     * the hide-zero logic checks their balance_amount.
     */
    private var mPositions: List<PledgePositionItem>? = null


    companion object {
        private const val TAG = "PledgeActivity"

        /**
         * Starts this screen from any context with a plain explicit intent and no extras.
         */
        fun forward2Pledge(context: Context) {
            val intent = Intent(context, PledgeActivity::class.java)
            context.startActivity(intent)
        }
    }


    /**
     * Delivered on the main thread, so the refresh indicator and the polling restart run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPledgeUpdate(pledgeEvent: PledgeEvent) {
        mSwipeRefreshLayout?.isRefreshing = true
        getPledgeData(mStakingMarkets)
    }

    override fun getLeftTitleId(): Int {
        return R.string.coin_lever_pledge_title
    }

    override fun getRightLastButOneIconId(): Int {
        return R.drawable.ic_header_calculator_dark
    }

    override fun getRightLastIconId(): Int {
        return R.drawable.ic_pledge_more
    }

    /**
     * Sets up the vertical market list with white 12dp dividers. Nested scrolling is turned off so
     * the list scrolls with the outer nsContent scroll view. The calculator icon in the title bar
     * is resized to 34dp square.
     */
    override fun initializeView() {
        super.initializeView()
        binding.rvStakingMarkets.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.rvStakingMarkets.addItemDecoration(LinearItemDecoration(ContextCompat.getColor(this, R.color.white), dp2px(12F), false, true))
        binding.rvStakingMarkets.isNestedScrollingEnabled = false
        val params = mImageRightLastButOneIcon.layoutParams
        params.width = dp2px(34F)
        params.height = dp2px(34F)
        mImageRightLastButOneIcon.layoutParams = params
    }

    /**
     * Opens an explanation dialog whose text depends on which title was tapped. For the three
     * pledge_item_line rows, the Boolean tag set in onBindViewHolder picks between the
     * open-position texts and the not-yet-pledged texts, so the tag must be set before any tap
     * arrives.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        var tipTitle = ""
        var tipContent = ""
        when (v?.id) {
            R.id.tx_index_price_title -> {
                tipTitle = getString(R.string.item_index_price_tip_title)
                tipContent = getString(R.string.item_index_price_tip_message)
            }
            R.id.pledge_item_staking_assets -> {
                tipTitle = getString(R.string.item_pledge_position_title)
                tipContent = getString(R.string.item_pledge_position_tip_message)
            }
            R.id.pledge_item_line1 -> {
                val pledgeEnabled = v?.tag as Boolean
                tipTitle = getString(if (pledgeEnabled) R.string.item_debt_assets_tip_title else R.string.item_pledge_liquidation_rate_tip_title)
                tipContent = getString(if (pledgeEnabled) R.string.item_debt_assets_tip_message else R.string.item_pledge_liquidation_rate_tip_message)
            }
            // With an open position, the second line shows the order count, which has no
            // explanation. Both strings stay empty and the check below returns without a dialog.
            R.id.pledge_item_line2 -> {
                val pledgeEnabled = v?.tag as Boolean
                tipTitle = if (pledgeEnabled) "" else getString(R.string.item_pledge_rate_tip_title)
                tipContent = if (pledgeEnabled) "" else getString(R.string.item_pledge_rate_tip_message)
            }
            R.id.pledge_item_line3 -> {
                val pledgeEnabled = v?.tag as Boolean
                tipTitle = getString(if (pledgeEnabled) R.string.item_position_pledge_rate_tip_title else R.string.item_add_pledge_rate_tip_title)
                tipContent = getString(if (pledgeEnabled) R.string.item_position_pledge_rate_tip_message else R.string.item_add_pledge_rate_tip_message)
            }
        }
        // Ids not listed above, and the empty line2 case, end here. No dialog is shown unless both
        // title and content were filled.
        if (tipTitle.isEmpty() || tipContent.isEmpty()) {
            return
        }
        showDescribeDialog(tipTitle, tipContent)
    }

    /**
     * Called from the network error state. It shows the progress layout and starts again from the
     * market list, which also cancels any polling.
     */
    override fun onRetryLoadData() {
        showProgress()
        getPledgeMarkets()
    }

    /**
     * Pull-to-refresh reloads the markets too, not only the polled data, so newly listed markets
     * show up.
     */
    override fun onSwipeRefresh() {
        getPledgeMarkets()
    }

    /**
     * Fast repeated taps are dropped before the calculator screen opens. The view is
     * force-unwrapped, so a null view would throw.
     */
    override fun onRightLastButOneIconClick(view: View?) {
        if (ClickUtils.isFastClick(view!!)) {
            return
        }
        StakingCalculatorActivity.jump()
    }

    override fun onRightLastIconClick(view: View?) {
        if (ClickUtils.isFastClick(view!!)) {
            return
        }
        PledgeDetailActivity.jump()
    }

    override fun onTitleClick(v: View) {
        onClick(v)
    }

    /**
     * Registers this activity with the EventBus so PledgeEvent reaches onPledgeUpdate, and wires
     * the header buttons. Both the normal and the empty-state detail links open the same describe
     * page.
     */
    override fun registerListener() {
        super.registerListener()
        EventBus.getDefault().register(this)
        binding.txPledgeDetail.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            WebActivity.forward2Web(this, LinkInfo.URL_PLEDGE_DESCRIBE)
        }
        binding.txPledgeDetailEmpty.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            WebActivity.forward2Web(this, LinkInfo.URL_PLEDGE_DESCRIBE)
        }
        // Repay button. It does nothing until a poll has filled the balance and at least one
        // position.
        binding.txReturn.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            if (mPledgeAccountBalance == null || mPositions.isNullOrEmpty()) {
                return@setOnClickListener
            }
            // Only positions whose status is "open" can be repaid. With none, the 2FA progress
            // dialog is just closed. With several, a picker dialog lets the user choose a coin.
            // With exactly one, its coin goes straight to the repayment check.
            twoFACheck {
                val openPositions = mPositions?.filter { "open" == it.status }
                if (openPositions.isNullOrEmpty()) {
                    dismissProgressDialog()
                } else {
                    if (openPositions.size > 1) {
                        // The progress dialog is closed before the picker appears.
                        // getPledgeRepaymentInfo does not show it again, so the later request runs
                        // without a dialog while the dismiss calls still run.
                        dismissProgressDialog()
                        StakingMarketDialogFragment.newInstance(openPositions.toMutableList())
                            .setOnItemClickListener { _, pledgePositionItem ->
                                val coin = pledgePositionItem?.coin ?: ""
                                //还款信息接口
                                getPledgeRepaymentInfo(coin) { repaymentInfo ->
                                    when {
                                        //清算中
                                        repaymentInfo.isLiquidating -> {
                                            dismissProgressDialog()
                                            toast(getString(R.string.cex_liquidating_tip))
                                        }
                                        //合约处理中
                                        repaymentInfo.isOrderProcessing -> {
                                            dismissProgressDialog()
                                            toast(getString(R.string.cex_contract_processing_tip))
                                        }
                                        else -> {
                                            dismissProgressDialog()
                                            RepaymentActivity.jump(coin, repaymentInfo.userMinRepay)
                                        }
                                    }
                                }
                            }.show(supportFragmentManager)
                    } else {
                        // Single open position: no picker, so the progress dialog from twoFACheck
                        // stays up until the repayment info answer.
                        val coin = openPositions[0].coin
                        //还款信息接口
                        getPledgeRepaymentInfo(coin) { repaymentInfo ->
                            when {
                                //清算中
                                repaymentInfo.isLiquidating -> {
                                    dismissProgressDialog()
                                    toast(getString(R.string.cex_liquidating_tip))
                                }
                                //合约处理中
                                repaymentInfo.isOrderProcessing -> {
                                    dismissProgressDialog()
                                    toast(getString(R.string.cex_contract_processing_tip))
                                }
                                else -> {
                                    dismissProgressDialog()
                                    RepaymentActivity.jump(coin, repaymentInfo.userMinRepay)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Passes the account balance's money (an empty string before the first poll) to the fund
        // transfer screen after 2FA passes.
        binding.txFundTransfer.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            //资金划转
            twoFACheck {
                dismissProgressDialog()
                FundTransferActivity.forward2FundTransfer(this, mPledgeAccountBalance?.money
                        ?: "")
            }
        }
        // The borrow summary only leads to the detail screen when order_num is above zero. A null
        // or zero count ignores the tap.
        binding.llBorrowContainer.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            val numCompare = BigDecimalUtil.compareWithZero(mPledgeSummary?.order_num)
            if (numCompare > 0) {
                PledgeDetailActivity.jump()
            }
        }
    }

    /**
     * Creates the list and adapter before the first request so getItemCount and the hide-zero
     * listener always have something to read. It then attaches the listener and starts the market
     * load with the progress layout showing.
     */
    override fun requestDatas() {
        super.requestDatas()
        mStakingMarkets = ArrayList()
        mStakingMarketsAdapter = StakingMarketsAdapter()
        binding.rvStakingMarkets.adapter = mStakingMarketsAdapter
        binding.checkBoxHideNoAssetCoin.setOnCheckedChangeListener(mHideZeroAssetCheckChangedListener)
        showProgress()
        getPledgeMarkets()
    }

    /**
     * Reacts when the user toggles hide-zero. It rebinds every row so zero-balance rows collapse,
     * then shows the empty overlay when hiding leaves no position with a positive balance_amount.
     * The choice is saved so displayHideZeroStatus can restore it after each poll.
     */
    private val mHideZeroAssetCheckChangedListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        mStakingMarketsAdapter.refresh()
        if (isChecked) {
            val findOpenPosition = mPositions?.firstOrNull { BigDecimalUtil.compareWithZero(it.balance_amount) > 0 }
            when {
                findOpenPosition != null -> {
                    showContent()
                }
                else -> {
                    showEmpty()
                }
            }
        } else {
            showContent()
        }
        WalletAssetUtil.savePledgeHideStatus(isChecked)
    }

    /**
     * Both states keep the progress layout on its content view. Only the in-page empty group and
     * the detail link swap visibility, so the summary area stays visible even when the list is
     * reported empty.
     */
    override fun showContent() {
        mProgressLayout?.showContent()
        binding.groupPledgeEmpty.visibility = View.GONE
        binding.txPledgeDetail.visibility = View.VISIBLE
    }

    /**
     * Used when hide-zero leaves no positions with a balance. It shows the empty group and hides
     * the detail link, which is replaced by the empty group's own link.
     */
    override fun showEmpty() {
        mProgressLayout?.showContent()
        binding.groupPledgeEmpty.visibility = View.VISIBLE
        binding.txPledgeDetail.visibility = View.GONE
    }

    /**
     * Stops any running poll before requesting the market list, so a refresh never leaves two
     * pollers running.
     */
    private fun getPledgeMarkets() {
        cancelPledgeData()
        HttpRequestManager.createApi(PoolApi::class.java)
            .pledgeMarkets()
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<List<PledgeMarketItem>>>(this) {
                // A failed request ends the refresh spinner, keeps polling stopped and switches to
                // the network error state with the error message as a toast.
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    onSwipeRefreshComplete()
                    cancelPledgeData()
                    showNetError()
                    toast(responseThrowable?.message)
                }

                // Polling only starts when code is 0. Any other code is treated like a network
                // error and shows the server's message.
                override fun onSuccess(result: HttpResult<List<PledgeMarketItem>>) {
                    if (result.code == 0) {
                        val pledgeMarkets = result.data
                        getPledgeData(pledgeMarkets)
                    } else {
                        onSwipeRefreshComplete()
                        showNetError()
                        toast(result.message)
                        cancelPledgeData()
                    }
                }
            })
    }

    /**
     * Restarts polling for the given markets. isPledgeDataInit is true when any cached result is
     * still null, which is normally the first load. Only then does a failed poll switch to the
     * error state, so later failures just show a toast over the data already on screen.
     */
    private fun getPledgeData(pledgeMarkets: List<PledgeMarketItem>) {
        cancelPledgeData()
        var isPledgeDataInit = false
        if (mPositions == null || mPledgeAccountBalance == null || mPledgeSummary == null) {
            isPledgeDataInit = true
        }
        // polls balance, positions and summary every 60 seconds
        mPledgeDataTimerDisposable = Observable.interval(0, 60, TimeUnit.SECONDS)
                .compose(HttpRequestManager.createDefaultTransformer(this))
                .subscribe({
                    // Each tick fires the three requests together. zip emits one PledgeData only
                    // when all three answer, and fails the whole tick if any one fails.
                    val pledgeApi = HttpRequestManager.createApi(PoolApi::class.java)
                    Observable
                            .zip(pledgeApi.pledgeAccountBalance(),
                                    pledgeApi.pledgePosition(),
                                    pledgeApi.pledgeSummary()) { balanceResult, positionResult, summaryResult ->
                                PledgeData().apply {
                                    balance = balanceResult.data
                                    position = positionResult.data
                                    summary = summaryResult.data
                                }
                            }
                            .compose(HttpRequestManager.createDefaultTransformer(this))
                            .flatMap {
                                // The fields are replaced before sorting, so the adapter and the
                                // guide read this tick's data.
                                mPositions = it.position
                                mPledgeAccountBalance = it.balance
                                mPledgeSummary = it.summary
                                // The guide hook is installed on the first poll that reaches this
                                // point, and never again while the activity lives.
                                if (initGuideFlag) {
                                    initGuide()
                                    initGuideFlag = false
                                }
                                // Builds a new order in three passes: first markets with an open
                                // position of the same coin and money, then not-yet-added markets
                                // with any matching position whose balance_amount is above zero,
                                // then every remaining market by name. For example, markets A, B,
                                // C with C open and B closed but holding 5 end up ordered C, B, A.
                                val sortList = ArrayList<PledgeMarketItem>()
                                //round1:正在抵押中的币种
                                pledgeMarkets.forEach { pledgeMarket ->
                                    val pledgePosition = it.position?.any { pledgePosition ->
                                        pledgePosition.coin == pledgeMarket.coin
                                                && pledgePosition.money == pledgeMarket.money
                                                && "open" == pledgePosition.status
                                    } ?: false
                                    if (pledgePosition) {
                                        sortList.add(pledgeMarket)
                                    }
                                }
                                //round2:有资产的币种
                                pledgeMarkets.forEach { pledgeMarket ->
                                    val pledgePosition = sortList.firstOrNull {
                                        it.coin == pledgeMarket.coin
                                                && it.money == pledgeMarket.money
                                    }
                                    if (pledgePosition == null) {
                                        val pledgePosition1 = it.position?.firstOrNull { pledgePosition1 ->
                                            pledgePosition1.coin == pledgeMarket.coin
                                                    && pledgePosition1.money == pledgeMarket.money
                                                    && BigDecimalUtil.compareWithZero(pledgePosition1.balance_amount) > 0
                                        }
                                        if (pledgePosition1 != null) {
                                            sortList.add(pledgeMarket)
                                        }
                                    }
                                }
                                //round3:排序
                                pledgeMarkets.forEach { pledgeMarket ->
                                    if (!sortList.any { it.name == pledgeMarket.name }) {
                                        sortList.add(pledgeMarket)
                                    }
                                }
                                Observable.just(sortList)
                            }
                            .compose(HttpRequestManager.createDefaultTransformer(this))
                            .subscribe(object : HttpRequestManager.SimpleObserver<List<PledgeMarketItem>>(this) {
                                // Keeps the inner chain's subscription so cancelPledgeData can
                                // stop an in-flight request, not just the timer.
                                override fun onSubscribe(d: Disposable) {
                                    super.onSubscribe(d)
                                    mPledgeDataDisposable = d
                                }

                                // Updates state and views in the order the binding needs: the list
                                // first, then the summary, then the hide-zero check, which reads
                                // mPositions, and finally a full adapter rebind.
                                override fun onSuccess(result: List<PledgeMarketItem>) {
                                    onSwipeRefreshComplete()
                                    mStakingMarkets = result
                                    displaySummary()
                                    displayHideZeroStatus()
                                    mStakingMarketsAdapter.refresh()
                                    // After one success, later tick errors no longer replace the
                                    // content with the error state.
                                    isPledgeDataInit = false
                                }

                                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                                    onSwipeRefreshComplete()
                                    if (isPledgeDataInit) {
                                        showNetError()
                                    }
                                    toast(responseThrowable?.message)
                                }
                            })
                }, {
                    // Errors from the interval itself only toast. The request errors are handled
                    // by the inner observer.
                    toast(it.message)
                })
    }

    /**
     * Safe to call repeatedly. It disposes the latest inner request and the timer, and leaves the
     * disposables in place, since dispose on a disposed object does nothing.
     */
    internal fun cancelPledgeData() {
        mPledgeDataDisposable?.dispose()
        mPledgeDataTimerDisposable?.dispose()
    }

    /**
     * Restores the saved hide-zero choice into the checkbox and picks content or the empty overlay
     * with the same rule as the listener. Returns the saved choice.
     */
    internal fun displayHideZeroStatus(): Boolean {
        val pledgeHideStatus = WalletAssetUtil.getPledgeHideStatus()
        val checkBoxHideNoAssetCoin = binding.checkBoxHideNoAssetCoin
        // detach the listener so that restoring the saved state does not save it again
        checkBoxHideNoAssetCoin.setOnCheckedChangeListener(null)
        checkBoxHideNoAssetCoin.isChecked = pledgeHideStatus
        if (checkBoxHideNoAssetCoin.isChecked) {
            // Only a position with balance_amount above zero keeps the content visible while zero
            // assets are hidden. A null positions list counts as none.
            val positionWithAssets = mPositions?.firstOrNull { BigDecimalUtil.compareWithZero(it.balance_amount) > 0 }
            if (positionWithAssets != null) {
                showContent()
            } else {
                showEmpty()
            }
        } else {
            showContent()
        }
        // Reattached last so later user toggles are handled again.
        checkBoxHideNoAssetCoin.setOnCheckedChangeListener(mHideZeroAssetCheckChangedListener)
        return pledgeHideStatus
    }

    /**
     * Fills the summary from the cached balance and summary. It tolerates nulls before the first
     * poll, where the views get null values.
     */
    internal fun displaySummary() {
        //可用资金币种名称
        binding.borrowItemAvailable.setData(mPledgeAccountBalance?.amount, mPledgeAccountBalance?.money)
        val coinIconUrl = ResourceUtil.getCoinIconUrl(mPledgeAccountBalance?.money, 16)
        ImageUtils.loadImageWithUrl(this@PledgeActivity, coinIconUrl, binding.imageCoinIcon, R.drawable.ic_crypto_default_1x)
        binding.txCoinName.text = mPledgeAccountBalance?.money
        //挂单数量
        val orderNum = mPledgeSummary?.order_num
        val numCompare = BigDecimalUtil.compareWithZero(orderNum)
        // With at least one order, the repay button and debt breakdown appear and the available
        // row gets 8dp bottom padding. Otherwise they are hidden and the padding grows to 16dp, so
        // that row ends the card.
        if (numCompare > 0) {
            binding.borrowItemAvailable.setPadding(0, dp2px(8F), 0, dp2px(8F))
            binding.txReturn.visibility = View.VISIBLE
            binding.llPledgeSummaryContainer.visibility = View.VISIBLE
            val money = mPledgeSummary?.money
            //总负债
            binding.borrowItemDebtAmount.setData(mPledgeSummary?.debt_amount ?: "0", money)
            //总负债本金
            binding.borrowItemDebtPrincipal.setData(mPledgeSummary?.debt_principal
                    ?: "0", money)
            //总负债利息
            binding.borrowItemDebtInterest.setData(mPledgeSummary?.debt_interest ?: "0", money)
            //总抵押单数量
            binding.txBorrowCount.text = orderNum

        } else {
            binding.borrowItemAvailable.setPadding(0, dp2px(8F), 0, dp2px(16F))
            binding.txReturn.visibility = View.GONE
            binding.llPledgeSummaryContainer.visibility = View.GONE
        }
    }

    /**
     * Handles a choice from the operation menu. The index refers to whichever array
     * onBindViewHolder showed: staking_market_operation when the position is open,
     * pledge_operation otherwise. The same index means different actions in the two cases. Open: 0
     * repay, 1 transfer, 2 borrow. Not open: 0 transfer, 1 and 2 borrow.
     */
    private fun onPledgeOperate(index: Int, pledgeMarketItem: PledgeMarketItem, pledgePositionItem: PledgePositionItem?) {
        val pledgeEnabled = "open" == pledgePositionItem?.status
        when (index) {
            0 -> {
                // Repayment is blocked while the position is liquidating or an order is
                // processing. Otherwise the repayment screen opens with the coin and the server's
                // userMinRepay.
                if (pledgeEnabled) {
                    //还款
                    //二次校验
                    twoFACheck {
                        //还款信息接口
                        getPledgeRepaymentInfo(pledgeMarketItem.coin) { repaymentInfo ->
                            when {
                                //清算中
                                repaymentInfo.isLiquidating -> {
                                    dismissProgressDialog()
                                    toast(getString(R.string.cex_liquidating_tip))
                                }
                                //合约处理中
                                repaymentInfo.isOrderProcessing -> {
                                    dismissProgressDialog()
                                    toast(getString(R.string.cex_contract_processing_tip))
                                }
                                else -> {
                                    dismissProgressDialog()
                                    RepaymentActivity.jump(pledgeMarketItem.coin, repaymentInfo.userMinRepay)
                                }
                            }
                        }
                    }
                } else {
                    // Transfer into a market without an open position is blocked only while it is
                    // liquidating. The order-processing flag is not checked here.
                    twoFACheck {
                        //还款信息接口
                        getPledgeRepaymentInfo(pledgeMarketItem.coin) { repaymentInfo ->
                            when {
                                //清算中
                                repaymentInfo.isLiquidating -> {
                                    dismissProgressDialog()
                                    toast(getString(R.string.cex_liquidating_tip))
                                }
                                else -> {
                                    dismissProgressDialog()
                                    FundTransferActivity.forward2FundTransfer(this, pledgeMarketItem.coin)
                                }
                            }
                        }
                    }
                }
            }
            1 -> {
                if (pledgeEnabled) {
                    //二次校验
                    twoFACheck {
                        //还款信息接口
                        getPledgeRepaymentInfo(pledgeMarketItem.coin) { repaymentInfo ->
                            when {
                                //清算中
                                repaymentInfo.isLiquidating -> {
                                    dismissProgressDialog()
                                    toast(getString(R.string.cex_liquidating_tip))
                                }
                                else -> {
                                    dismissProgressDialog()
                                    FundTransferActivity.forward2FundTransfer(this, pledgeMarketItem.coin)
                                }
                            }
                        }
                    }
                } else {
                    // Without an open position, index 1 is a borrow, the same as index 2 in both
                    // menus.
                    borrow(pledgeMarketItem.coin, pledgeMarketItem.money)
                }
            }
            2 -> {
                borrow(pledgeMarketItem.coin, pledgeMarketItem.money)
            }
        }
    }

    /**
     * Shows a non-cancellable-looking progress dialog and refreshes user info before reading
     * isHasTwoFA, so the check uses fresh data. Without 2FA the dialog is closed and the bind
     * dialog is shown. Otherwise block runs with the dialog still up and must close it on every
     * path. A failed user info request closes the dialog and never runs block.
     */
    private fun twoFACheck(block: () -> Unit) {
        showProgressDialog(false)
        getUserInfo {
            if (!UserInfoManager.isHasTwoFA) {
                dismissProgressDialog()
                showBind2fa()
            } else {
                block()
            }
        }
    }

    /**
     * Borrowing needs 2FA, a market that is not liquidating, and a positive answer from the borrow
     * info request. The progress dialog stays open across all three requests and is closed only at
     * the final outcome.
     */
    private fun borrow(coin: String, money: String) {
        //二次校验
        twoFACheck {
            //还款信息接口
            getPledgeRepaymentInfo(coin) { repaymentInfo ->
                when {
                    //清算中
                    repaymentInfo.isLiquidating -> {
                        dismissProgressDialog()
                        toast(getString(R.string.cex_liquidating_tip))
                    }
                    else -> {
                        getBorrowInfo(coin) { borrowInfo ->
                            val numCompare = BigDecimalUtil.compareWith(borrowInfo.borrowAmount, borrowInfo.userTotalBorrow)
                            if (numCompare > 0) {
                                dismissProgressDialog()
                                toast(getString(R.string.pledge_borrow_none_available))
                            } else {
                                dismissProgressDialog()
                                BorrowActivity.forward2Borrow(this, coin, money)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns a fractional rate string into a percent label by multiplying by 100, passing the
     * product through subZeroAndDot and appending "%". For example, 0.75 becomes 75 before the
     * sign is added.
     */
    private fun formatRate(rate: String?): String {
        val pledgeRate = BigDecimalUtil.mul(rate, "100")
        return BigDecimalUtil.subZeroAndDot(pledgeRate) + "%"
    }

    /**
     * Installs a pre-draw listener that keeps returning true, letting each frame draw, until the
     * list and its first row are measured. It then builds the highlight rectangles from on-screen
     * positions and shows the guide. The guide only applies when there are no orders and no open
     * positions. Otherwise the listener removes itself and records the guide label as seen.
     */
    private fun initGuide() {
        val activity = this
        binding.rvStakingMarkets.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                try {
                    // Before the poll fills these fields, keep waiting for a later frame.
                    if (mPledgeSummary == null || mPositions == null) {
                        logD(TAG, "mPledgeSummary == null || mPositions == null")
                        return true
                    }
                    val borrowCompare = BigDecimalUtil.compareWithZero(mPledgeSummary?.order_num)
                    val anyOpenPosition = mPositions?.any { "open" == it.status } ?: false
                    if (borrowCompare <= 0 && !anyOpenPosition) {
                        // The content is scrolled down by this offset before measuring. The
                        // staking rectangles are taken in the scrolled position, while the borrow
                        // rectangles add the offset back, because the third page scrolls the
                        // content to the top before it is shown.
                        val offsetY = dp2px(50F)
                        // wait until the first market item is laid out
                        if (binding.rvStakingMarkets.measuredHeight == 0) {
                            return true
                        }
                        val layoutManager = binding.rvStakingMarkets.layoutManager ?: return true
                        // The guide points at the first row's operate button, so it waits until
                        // row 0 is attached and that button has a width.
                        val stakingMarketItemView = layoutManager.findViewByPosition(0) ?: return true
                        val operateView = stakingMarketItemView.findViewById<TextView>(R.id.tx_operate)
                        val operateViewWidth = operateView.measuredWidth
                        if (operateViewWidth <= 0) {
                            return true
                        }
                        // Removed before scrolling so the guide is built only once, even though
                        // scrolling triggers more pre-draw passes.
                        binding.rvStakingMarkets.viewTreeObserver.removeOnPreDrawListener(this)
                        binding.nsContent.scrollBy(0, offsetY)
                        val itemViewLocation = intArrayOf(0, 0)
                        stakingMarketItemView.getLocationOnScreen(itemViewLocation)
                        val stakingTitleContainerLocation = intArrayOf(0, 0)
                        binding.llStakingTitleContainer.getLocationOnScreen(stakingTitleContainerLocation)
                        // The first highlight spans the full screen width from the staking title
                        // down to the bottom of the first market row.
                        val stakingGuideRect = RectF(0F, stakingTitleContainerLocation[1].toFloat(), screenWidth().toFloat(), (itemViewLocation[1] + stakingMarketItemView.measuredHeight).toFloat())
                        val stakingGuideOperateRectLocation = intArrayOf(0, 0)
                        operateView.getLocationOnScreen(stakingGuideOperateRectLocation)
                        // The operate button's highlight is its on-screen bounds grown by 8dp on
                        // every side.
                        val stakingGuideOperateRect = RectF((stakingGuideOperateRectLocation[0] - dp2px(8F)).toFloat(),
                                (stakingGuideOperateRectLocation[1] - dp2px(8F)).toFloat(),
                                ((stakingGuideOperateRectLocation[0] + operateViewWidth + dp2px(8F))).toFloat(),
                                (stakingGuideOperateRectLocation[1] + operateView.measuredHeight + dp2px(8F)).toFloat())
                        //借贷引导布局
                        val borrowingTitleContainerLocation = intArrayOf(0, 0)
                        binding.txBorrowTitle.getLocationOnScreen(borrowingTitleContainerLocation)
                        val bootowingContainerLocation = intArrayOf(0, 0)
                        binding.llBorrowContainer.getLocationOnScreen(bootowingContainerLocation)
                        // The borrowing highlight runs from 8dp above the borrow title to the
                        // bottom of the borrow container, shifted by offsetY into unscrolled
                        // coordinates.
                        val borrowGuideRect = RectF(0F,
                                borrowingTitleContainerLocation[1].toFloat() - dp2px(8F) + offsetY,
                                screenWidth().toFloat(),
                                (bootowingContainerLocation[1] + binding.llBorrowContainer.measuredHeight + offsetY).toFloat())
                        val borrowGuideOperateRectLocation = intArrayOf(0, 0)
                        binding.txFundTransfer.getLocationOnScreen(borrowGuideOperateRectLocation)
                        // The transfer button's highlight is its bounds grown by 8dp, also shifted
                        // by offsetY because the content is at the top when this page shows.
                        val borrowGuideOperateRect = RectF((borrowGuideOperateRectLocation[0] - dp2px(8F)).toFloat(),
                                (borrowGuideOperateRectLocation[1] - dp2px(8F)).toFloat() + offsetY,
                                ((borrowGuideOperateRectLocation[0] + binding.txFundTransfer.measuredWidth + dp2px(8F))).toFloat(),
                                (borrowGuideOperateRectLocation[1] + binding.txFundTransfer.measuredHeight + dp2px(8F) + offsetY).toFloat())
                        // Four pages in order: staking area, operate button, borrowing area,
                        // transfer button. The label and alwaysShow(false) let the library skip
                        // the guide once it has been shown under this label.
                        NewbieGuide.with(activity)
                                .setLabel("pledge_guide")
                                .alwaysShow(false)
                                .addGuidePage(GuideUtil.createGuidePage(activity,
                                        stakingGuideRect,
                                        HighLight.Shape.ROUND_RECTANGLE,
                                        16,
                                        R.layout.guide_page_layout,
                                        R.id.tx_desc) { view, _ ->
                                    val guideImage = view.findViewById<AppCompatImageView>(R.id.image_guide)
                                    val layoutParams = guideImage.layoutParams as LinearLayout.LayoutParams
                                    // The up-arrow image is placed 8dp below the highlighted
                                    // area's bottom and centred horizontally, with the text under
                                    // it.
                                    layoutParams.topMargin = stakingGuideRect.bottom.toInt() + dp2px(8F)
                                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                                    guideImage.layoutParams = layoutParams
                                    guideImage.setImageResource(R.drawable.ic_newbie_guide_arrow_up)
                                    view.findViewById<TextView>(R.id.tx_title).text = getString(R.string.coin_lever_staking_guide_title)
                                    view.findViewById<TextView>(R.id.tx_desc).text = getString(R.string.guide_next)
                                })
                                .addGuidePage(GuideUtil.createGuidePage(activity,
                                        stakingGuideOperateRect,
                                        HighLight.Shape.ROUND_RECTANGLE,
                                        12,
                                        R.layout.guide_page_layout,
                                        R.id.tx_desc) { view, _ ->
                                    val guideImage = view.findViewById<AppCompatImageView>(R.id.image_guide)
                                    val layoutParams = guideImage.layoutParams as LinearLayout.LayoutParams
                                    // The inward arrow's top aligns with the middle of the operate
                                    // button. Its right margin is measured from the highlight's
                                    // left edge, which places the arrow to the left of the button.
                                    layoutParams.topMargin = (stakingGuideOperateRect.top + operateView.measuredHeight / 2).toInt()
                                    layoutParams.rightMargin = (screenWidth() - stakingGuideOperateRect.left + dp2px(8F)).toInt()
                                    guideImage.layoutParams = layoutParams
                                    guideImage.setImageResource(R.drawable.ic_newbie_guide_arrow_in)
                                    view.findViewById<TextView>(R.id.tx_title).text = getString(R.string.coin_lever_pledge_guide_title)
                                    view.findViewById<TextView>(R.id.tx_desc).text = getString(R.string.guide_next)
                                })
                                .addGuidePage(GuideUtil.createGuidePage(activity,
                                        borrowGuideRect,
                                        HighLight.Shape.ROUND_RECTANGLE,
                                        16,
                                        R.layout.guide_page_layout,
                                        R.id.tx_desc) { view, _ ->
                                    binding.nsContent.scrollTo(0, 0)
                                    val guideImage = view.findViewById<AppCompatImageView>(R.id.image_guide)
                                    val layoutParams = guideImage.layoutParams as LinearLayout.LayoutParams
                                    layoutParams.topMargin = (borrowGuideRect.bottom + dp2px(8F)).toInt()
                                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                                    guideImage.layoutParams = layoutParams
                                    guideImage.setImageResource(R.drawable.ic_newbie_guide_arrow_up)
                                    view.findViewById<TextView>(R.id.tx_title).text = getString(R.string.coin_lever_borrowing_guide_title)
                                    view.findViewById<TextView>(R.id.tx_desc).text = getString(R.string.guide_next)
                                })
                                .addGuidePage(GuideUtil.createGuidePage(activity,
                                        borrowGuideOperateRect,
                                        HighLight.Shape.ROUND_RECTANGLE,
                                        12,
                                        R.layout.guide_page_layout,
                                        R.id.tx_desc) { view, _ ->
                                    val guideImage = view.findViewById<AppCompatImageView>(R.id.image_guide)
                                    val layoutParams = guideImage.layoutParams as LinearLayout.LayoutParams
                                    layoutParams.topMargin = (borrowGuideOperateRect.top + binding.txFundTransfer.measuredHeight / 2).toInt()
                                    layoutParams.rightMargin = (screenWidth() - borrowGuideOperateRect.left + dp2px(8F)).toInt()
                                    guideImage.layoutParams = layoutParams
                                    guideImage.setImageResource(R.drawable.ic_newbie_guide_arrow_in)
                                    view.findViewById<TextView>(R.id.tx_title).text = getString(R.string.coin_lever_transfer_guide_title)
                                    view.findViewById<TextView>(R.id.tx_desc).text = getString(R.string.guide_got)
                                })
                                .show()
                        return true
                    }
                    // Reached when the user already has orders or an open position. The listener
                    // is removed and the guide label is stored in the "NewbieGuide" preferences
                    // with value 1, so the guide is marked without being shown.
                    binding.rvStakingMarkets.viewTreeObserver.removeOnPreDrawListener(this)
                    activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE).edit().putInt("pledge_guide", 1).apply()
                    return true
                } catch (ignore: Throwable) {
                    ignore.printStackTrace()
                    binding.rvStakingMarkets.viewTreeObserver.removeOnPreDrawListener(this)
                }
                return true
            }
        })
    }

    //引导页只展示一次
    private var initGuideFlag = true

    /**
     * Fetches the current user and saves it through UserInfoManager before running block, so
     * isHasTwoFA reflects the server. A non-zero code or an error closes the progress dialog,
     * shows a toast and skips block.
     */
    private fun getUserInfo(block: () -> Unit) {
        HttpRequestManager.createApi(PoolApi::class.java)
            .getUserInfo()
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<LoginData>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    dismissProgressDialog()
                    toast(responseThrowable.message)
                }

                override fun onSuccess(result: HttpResult<LoginData>) {
                    if (result.code == 0) {
                        result.data?.let {
                            UserInfoManager.saveUserInfo(it)
                        }
                        block()
                    } else {
                        dismissProgressDialog()
                        toast(result.message)
                    }
                }
            })
    }

    /**
     * Shown when an action needs 2FA and the user has none bound.
     */
    private fun showBind2fa() {
        Bind2FADialogFragment.newInstance().show(supportFragmentManager)
    }

    private fun showDescribeDialog(tipTitle: String, tipContent: String) {
        CommonExplainDialogFragment.newInstance(
            tipTitle, tipContent
        ).show(supportFragmentManager)
    }

    /**
     * Runs block with the repayment info only when code is 0. On error or another code it closes
     * the progress dialog and shows a toast itself, so callers only handle success.
     */
    private fun getPledgeRepaymentInfo(coin: String, block: (RepaymentInfoBean) -> Unit) {
        HttpRequestManager.createApi(PoolApi::class.java)
            .getPledgeRepaymentInfo(coin)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<RepaymentInfoBean>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    dismissProgressDialog()
                    toast(responseThrowable.message)
                }

                override fun onSuccess(result: HttpResult<RepaymentInfoBean>) {
                    if (result.code == 0) {
                        block(result.data)
                    } else {
                        dismissProgressDialog()
                        toast(result.message)
                    }
                }
            })
    }

    /**
     * Same pattern as getPledgeRepaymentInfo, for the borrow limits of a coin. block sees only
     * successful results.
     */
    private fun getBorrowInfo(coin: String, block: (BorrowInfo) -> Unit) {
        HttpRequestManager.createApi(PoolApi::class.java)
            .pledgeBorrowInfo(coin)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<BorrowInfo>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    dismissProgressDialog()
                    toast(responseThrowable?.message)
                }

                override fun onSuccess(result: HttpResult<BorrowInfo>) {
                    if (result.code == 0) {
                        block(result.data)
                    } else {
                        dismissProgressDialog()
                        toast(result.message)
                    }
                }
            })
    }

    /**
     * Binds mStakingMarkets to rows and reads the activity's cached positions and checkbox state
     * at bind time. Any change to those needs refresh to show up.
     */
    inner class StakingMarketsAdapter : RecyclerView.Adapter<StakingMarketsAdapter.ViewHolder>() {

        private var mLayoutInflater = LayoutInflater.from(this@PledgeActivity)
        private var mParamsWrap: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        private var mParams0: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0)

        /**
         * Inflates the row and gets its view binding from the inflated view, held by the
         * ViewHolder for reuse.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = mLayoutInflater.inflate(R.layout.recycler_view_staking_market,
                    parent, false)
            val binding = itemView.getBinding<RecyclerViewStakingMarketBinding>()
            return ViewHolder(binding)
        }

        override fun getItemCount(): Int {
            return mStakingMarkets.size
        }

        /**
         * Matches the row's market to a position by coin and money. Then it fills either the
         * not-pledged rate lines or the open-position details, and wires the row's taps and menu.
         */
        override fun onBindViewHolder(vh: ViewHolder, position: Int) {
            val pledgeMarketItem = mStakingMarkets[position]
            val coin = pledgeMarketItem.coin
            //币种logo
            val coinIconUrl = ResourceUtil.getCoinIconUrl(coin, 16)
            ImageUtils.loadImageWithUrl(this@PledgeActivity, coinIconUrl, vh.binding.imageCoinIcon, R.drawable.ic_crypto_default_1x)
            //币种名称
            vh.binding.txCoinName.text = coin
            //持仓信息
            val pledgePositionItem = mPositions?.firstOrNull { it.coin == coin && it.money == pledgeMarketItem.money }
            //持仓资产
            vh.binding.pledgeItemStakingAssets.setData(pledgePositionItem?.balance_amount, pledgePositionItem?.coin)
            //是否隐藏0资产币种
            val balanceCompare = BigDecimalUtil.compareWithZero(pledgePositionItem?.balance_amount)
            //布局处理：隐藏0资产币种
            val layoutParams = vh.binding.root.layoutParams
            // Hidden rows are collapsed to zero height, not removed, so adapter positions stay
            // equal to indices in mStakingMarkets. A row with no matching position counts as zero
            // balance.
            if (balanceCompare <= 0 && binding.checkBoxHideNoAssetCoin.isChecked) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = 0
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // Reassigning the params makes the view apply the new height even when the same object
            // was changed in place.
            vh.binding.root.layoutParams = layoutParams
            //抵押状态
            val pledgeEnabled = "open" == pledgePositionItem?.status
            //抵押主体
            vh.itemView.setOnClickListener {
                if (pledgePositionItem == null) {
                    return@setOnClickListener
                }
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                if ("open" != pledgePositionItem.status) {
                    return@setOnClickListener
                }
                PositionDetailActivity.forward(this@PledgeActivity, pledgePositionItem.id ?: "")
            }
            // Without an open position, the row shows the market's initial, add and close pledge
            // rates as percents and hides the index price and divider.
            if (!pledgeEnabled) {
                //未生效
                //指数价格隐藏
                vh.binding.clIndexPrice.visibility = View.GONE
                vh.binding.viewDivider.visibility = View.GONE
                //质押率
                vh.binding.pledgeItemLine1.setData(getString(R.string.item_pledge_liquidation_rate_tip_title), formatRate(pledgeMarketItem.initial_pledge_rate), "")
                val pledgeItemLine2 = vh.binding.pledgeItemLine2
                pledgeItemLine2.setDashLineVisibility(View.VISIBLE)
                pledgeItemLine2.setData(getString(R.string.item_pledge_rate_tip_title), formatRate(pledgeMarketItem.add_pledge_rate), "")
                //清算抵押率
                vh.binding.pledgeItemLine3.setData(getString(R.string.item_add_pledge_rate_tip_title), formatRate(pledgeMarketItem.close_pledge_rate), "")
            } else {
                //已生效
                //指数价格显示
                vh.binding.clIndexPrice.visibility = View.VISIBLE
                vh.binding.viewDivider.visibility = View.VISIBLE
                //负债
                vh.binding.pledgeItemLine1.setData(getString(R.string.item_debt_assets_tip_title),
                        pledgePositionItem?.debt_amount ?: "0", pledgePositionItem?.money)
                //总挂单量
                val pledgeItemLine2 = vh.binding.pledgeItemLine2
                pledgeItemLine2.setDashLineVisibility(View.GONE)
                pledgeItemLine2.setData(getString(R.string.pledge_item_order_count_title),
                        pledgePositionItem?.borrow_order_num, getString(R.string.order_unit))
                //安全率tip
                var titleRiskLevelTip = getString(R.string.cex_position_risk_safe)
                var titleRiskLevelTipColor = this@PledgeActivity.getEColor(R.color.c_00B23B)
                val safetyLevel = pledgePositionItem?.safety_level
                when (safetyLevel) {
                    "safe" -> {
                        titleRiskLevelTip = getString(R.string.cex_position_risk_safe)
                        titleRiskLevelTipColor = this@PledgeActivity.getEColor(R.color.c_00B23B)
                    }
                    "normal" -> {
                        titleRiskLevelTip = getString(R.string.cex_position_risk_normal)
                        titleRiskLevelTipColor = this@PledgeActivity.getEColor(R.color.c_FF8A00)
                    }
                    "dangerous" -> {
                        titleRiskLevelTip = getString(R.string.cex_position_risk_dangerous)
                        titleRiskLevelTipColor = this@PledgeActivity.getEColor(R.color.c_F84960)
                    }
                }
                //当前质押率
                val pledgeItemLine3 = vh.binding.pledgeItemLine3
                pledgeItemLine3.setTitle(getString(R.string.item_position_pledge_rate_tip_title))
                pledgeItemLine3.setDataColor(titleRiskLevelTipColor)
                pledgeItemLine3.setData(formatRate(pledgePositionItem?.pledge_rate
                        ?: "0"), titleRiskLevelTip, titleRiskLevelTipColor)
                // 指数价格
                vh.binding.txIndexPrice.text = (pledgePositionItem?.index_price ?: "0")
                vh.binding.txIndexPriceUnit.text = pledgePositionItem?.money
            }
            // The operate menu is chosen at tap time from the same pledgeEnabled flag, and
            // onPledgeOperate reads the index against that array.
            vh.binding.txOperate.setOnClickListener {
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                val operateArray = if (!pledgeEnabled) {
                    resources.getStringArray(R.array.pledge_operation)
                } else {
                    resources.getStringArray(R.array.staking_market_operation)
                }
                CommonMoreDialogFragment.newInstance(operateArray).setOnItemClickListener { index: Int, _: String? ->
                    onPledgeOperate(index, pledgeMarketItem, pledgePositionItem)
                }.show(supportFragmentManager)
            }
            vh.binding.pledgeItemStakingAssets.setOnTitleClickListener(this@PledgeActivity)
            // The Boolean tag tells onClick which explanation to show. It is reset on every bind
            // because rows are reused between markets.
            vh.binding.pledgeItemLine1.also {
                it.tag = pledgeEnabled
                it.setOnTitleClickListener(this@PledgeActivity)
            }
            vh.binding.pledgeItemLine2.also {
                it.tag = pledgeEnabled
                it.setOnTitleClickListener(this@PledgeActivity)
            }
            vh.binding.pledgeItemLine3.also {
                it.tag = pledgeEnabled
                it.setOnTitleClickListener(this@PledgeActivity)
            }
            // The index price title carries the coin as its tag and sends clicks to the activity's
            // onClick.
            vh.binding.txIndexPriceTitle.also {
                it.tag = coin
                it.setOnClickListener(this@PledgeActivity)
            }
        }

        /**
         * Rebinds all rows, used after new data or a hide-zero toggle, because either can change
         * every row's height and content.
         */
        fun refresh() {
            notifyDataSetChanged()
        }

        /**
         * Rebinds a single row at the given adapter position.
         */
        fun refresh(position: Int) {
            notifyItemChanged(position)
        }

        /**
         * Holds the row binding so onBindViewHolder can reach its views without lookups.
         */
        inner class ViewHolder(val binding: RecyclerViewStakingMarketBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
