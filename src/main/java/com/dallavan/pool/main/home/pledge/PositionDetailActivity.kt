/*
 * Shows one pledge position, reloading it from the server every 60 seconds, and starts the repay,
 * transfer and borrow flows from it. requestDatas, onSwipeRefresh, onRetryLoadData and
 * onPledgeUpdate all call getPledgeData, which replaces any running poll, stores each result in
 * mPosition and redraws it through displayData. The operation flows chain callbacks: twoFACheck
 * shows a progress dialog and refreshes user info, then getPledgeRepaymentInfo (and getBorrowInfo
 * for borrowing) run before another screen opens. Every error or blocked branch dismisses that
 * dialog, so a success callback must dismiss it as well. The auto top-up switch sends its changes
 * through a confirm dialog and is set back to its old state if the user cancels or the request
 * fails.
 */
package com.dallavan.pool.main.home.pledge

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException.ResponseThrowable
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.http.HttpRequestManager.SimpleObserver
import com.dallavan.pool.databinding.ActivityPledgePositionDetailBinding
import com.dallavan.pool.widget.LeverItemLayout
import com.dallavan.pool.main.home.pledge.detail.PledgeDetailActivity
import com.dallavan.pool.main.home.pledge.operate.PledgeEvent
import com.dallavan.pool.main.home.pledge.operate.borrow.BorrowActivity
import com.dallavan.pool.main.home.pledge.operate.repayment.RepaymentActivity
import com.dallavan.pool.main.home.pledge.operate.transfer.FundTransferActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.home.pledge.RepaymentInfoBean
import com.dallavan.pool.model.pledge.BorrowInfo
import com.dallavan.pool.model.pledge.PledgePositionItem
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.dialog.Bind2FADialogFragment
import com.dallavan.pool.widget.dialog.CommonConfirmDialogFragment
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import com.dallavan.pool.widget.glidesvg.ImageUtils
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PositionDetailActivity : BaseViewBindingActivity<ActivityPledgePositionDetailBinding>(),
    LeverItemLayout.OnTitleClickListener {
    /**
     * Subscription to the 60-second interval timer that drives polling; disposing it stops future
     * ticks.
     */
    private var mPledgeDataTimerDisposable: Disposable? = null
    /**
     * Filled from the intent in handleIntent and sent with every poll; it is an empty string when
     * the extra is missing.
     */
    private var mPositionId: String = ""

    /**
     * Latest position from the server. It stays null until the first successful poll, and several
     * handlers return early while it is null.
     */
    var mPosition: PledgePositionItem? = null
    /**
     * Holds only the request started by the most recent timer tick, set in that request's
     * onSubscribe.
     */
    var mPledgeDataDisposable: Disposable? = null

    /**
     * Kept as one instance so code that detaches the listener, to change isChecked without opening
     * the dialog, can reattach the same object.
     */
    private val mOnAutoReturnListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        showAutoPayDialog(isChecked)
    }

    companion object {
        /**
         * The extra key must match the one read in handleIntent.
         */
        fun forward(context: Context, positionId: String) {
            val intent = Intent(context, PositionDetailActivity::class.java)
            intent.putExtra("positionId", positionId)
            context.startActivity(intent)
        }
    }

    /**
     * Borrowing is refused while the position is being liquidated, or when borrowInfo.borrowAmount
     * is larger than userTotalBorrow. For example, 10 against 5 shows the refusal toast, while 5
     * against 5 opens BorrowActivity with the position's coin and money.
     */
    private fun borrow() {
        twoFACheck {
            getPledgeRepaymentInfo { pledgeRepaymentInfo ->
                if (pledgeRepaymentInfo.isLiquidating) {
                    dismissProgressDialog()
                    toast(getString(R.string.pledge_can_not_borrow_now))
                } else {
                    // 判断用户当前可借币种总数是否大于当前借款数量
                    getBorrowInfo { borrowInfo ->
                        if (BigDecimalUtil.compareWith(
                                borrowInfo.borrowAmount,
                                borrowInfo.userTotalBorrow
                            ) > 0
                        ) {
                            dismissProgressDialog()
                            toast(getString(R.string.pledge_can_not_borrow_msg))
                        } else {
                            dismissProgressDialog()
                            BorrowActivity.forward2Borrow(
                                this,
                                mPosition?.coin ?: "",
                                mPosition?.money ?: ""
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Disposes both the timer and the request in flight. The null-safe calls make it do nothing
     * before polling has started.
     */
    fun cancelPledgeData() {
        mPledgeDataDisposable?.dispose()
        mPledgeDataTimerDisposable?.dispose()
    }

    /**
     * Returns without drawing while no position has loaded. Rates go through formatRate, and
     * amounts are labelled with the position's money unit.
     */
    fun displayData() {
        val position = mPosition ?: return

        val coin = position.coin
        val money = position.money

        // 币信息
        binding.txCoinName.text = coin
        ImageUtils.loadImageWithUrl(
            this,
            ResourceUtil.getCoinIconUrl(coin, 16),
            binding.imageCoinIcon,
            R.drawable.ic_default_coin
        )

        binding.pledgeItemStakingAssets.setData(mPosition?.balance_amount, coin)

        // 开仓质押率
        binding.pledgeItemInitStakingRate.setData(formatRate(mPosition?.initial_pledge_rate), "")

        // 补仓质押率
        binding.pledgeItemAddPledgeRate.setData(formatRate(mPosition?.add_pledge_rate), "")

        // 平仓质押率
        binding.pledgeItemClosePledgeRate.setData(formatRate(mPosition?.close_pledge_rate), "")

        // 质押状态
        displayPledgeRate()

        // 强平价格
        val forcedLiquidationPrice = mPosition?.liquidation_price ?: "0"
        // A missing price defaults to "0". Any value at or below zero, such as "0" or "-3", is
        // shown as "+∞", and a positive value such as "23000.5" is shown unchanged.
        var displayLiquidationPrice = forcedLiquidationPrice
        if (BigDecimalUtil.compareWithZero(forcedLiquidationPrice) <= 0) {
            displayLiquidationPrice =
                "+\u221e"
        }
        binding.pledgeItemForcedLiquidationPrice.setData(displayLiquidationPrice, money)

        // 指数价格
        binding.pledgeItemIndexPrice.tag = coin
        // The coin is stored as the view's tag before the index price is set.
        binding.pledgeItemIndexPrice.setData(mPosition?.index_price ?: "0", money)

        // 待还货币数量
        binding.pledgeItemDebtAmount.setData(mPosition?.debt_amount ?: "0", money)

        // 借款单数
        binding.pledgeItemBorrowCount.setData(
            mPosition?.borrow_order_num,
            getString(R.string.pledge_order)
        )

        // 自动补仓
        binding.switchAutoReturn.setOnCheckedChangeListener(null)
        // The listener is removed first so that setting the server value does not fire
        // showAutoPayDialog; it is reattached afterwards.
        binding.switchAutoReturn.isChecked = mPosition?.auto_add ?: false
        binding.switchAutoReturn.setOnCheckedChangeListener(mOnAutoReturnListener)
    }

    /**
     * A null or unrecognised safety_level keeps the default green "safe" label. The chosen colour
     * is applied both to the value and to the status text.
     */
    private fun displayPledgeRate() {
        var statusStr = getString(R.string.pledge_safe)
        var statusColor = getEColor(R.color.green)
        when (mPosition?.safety_level) {
            "safe" -> {
                // 安全
                statusStr = getString(R.string.pledge_safe)
                statusColor = getEColor(R.color.green)
            }
            "normal" -> {
                // 健康
                statusStr = getString(R.string.pledge_heath)
                statusColor = getEColor(R.color.orange)
            }
            "dangerous" -> {
                // 危险
                statusStr = getString(R.string.pledge_danger)
                statusColor = getEColor(R.color.red)
            }
        }
        // 质押率
        binding.pledgeItemPledgeRate.setDataColor(statusColor)
        binding.pledgeItemPledgeRate.setData(
            formatRate(mPosition?.pledge_rate),
            statusStr,
            statusColor
        )
    }

    /**
     * Multiplies the rate fraction by 100 with BigDecimalUtil.mul, so 0.65 becomes 65. The product
     * is then passed through subZeroAndDot and a percent sign is appended.
     */
    private fun formatRate(rate: String?): String {
        return BigDecimalUtil.subZeroAndDot(BigDecimalUtil.mul(rate, "100")) + "%"
    }

    /**
     * Calls block only when the response code is 0. On a network error or a non-zero code it
     * dismisses the progress dialog and toasts the message, which ends the chain.
     */
    private fun getBorrowInfo(block: (BorrowInfo) -> Unit) {
        val poolApi = HttpRequestManager.createApi(PoolApi::class.java)
        poolApi
            .pledgeBorrowInfo(mPosition?.coin)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : SimpleObserver<HttpResult<BorrowInfo>>(this) {
                override fun onError(responseThrowable: ResponseThrowable?) {
                    dismissProgressDialog()
                    toast(responseThrowable?.message)
                }

                override fun onSuccess(borrowInfo: HttpResult<BorrowInfo>) {
                    if (borrowInfo.code == 0) {
                        block.invoke(borrowInfo.data)
                    } else {
                        dismissProgressDialog()
                        toast(borrowInfo.message)
                    }
                }
            })
    }

    /**
     * Cancels any earlier poll first, so only one timer runs at a time. isFirstLoad is a local
     * captured by the callbacks: it is true only when no position is loaded yet, and it decides
     * between the error screen and a toast alone.
     */
    private fun getPledgeData() {
        cancelPledgeData()
        var isFirstLoad = mPosition == null
        // The interval emits immediately and then every 60 seconds, and each tick starts a new
        // position request.
        val time = Observable.interval(0, 60, TimeUnit.SECONDS)
            .compose(HttpRequestManager.createDefaultTransformer<Long>(this))
        val next = Consumer<Long> {
            HttpRequestManager.createApi(PoolApi::class.java)
                .pledgePositionById(mPositionId)
                .compose(HttpRequestManager.createDefaultTransformer(this))
                .subscribe(object :
                    SimpleObserver<HttpResult<PledgePositionItem>>(this) {
                    // Stores the disposable so that cancelPledgeData can abort this request.
                    override fun onSubscribe(d: Disposable) {
                        mPledgeDataDisposable = d
                    }

                    override fun onError(responseThrowable: ResponseThrowable?) {
                        onSwipeRefreshComplete()

                        // An error stops the timer as well, so polling resumes only after a swipe
                        // refresh, a retry or a PledgeEvent.
                        cancelPledgeData()
                        if (isFirstLoad) showNetError()
                        toast(responseThrowable?.message)
                    }

                    override fun onSuccess(t: HttpResult<PledgePositionItem>) {
                        onSwipeRefreshComplete()
                        if (t.code == 0) {
                            mPosition = t.data
                            // Any status other than "open" posts the string "position" on the
                            // default EventBus and finishes this screen. The data is still drawn
                            // for this result.
                            if ("open" != mPosition?.status) {
                                // 如果被强平了，直接返回到待处理列表
                                EventBus.getDefault().post("position")
                                finish()
                            }
                            displayData()
                            if (isFirstLoad) showContent()
                            // Cleared after the first success, so later failures show only a toast
                            // and the loaded content stays on screen.
                            isFirstLoad = false
                        } else {
                            if (isFirstLoad) showNetError()
                            toast(t.message)
                        }
                    }
                })
        }
        // Handles errors from the timer stream itself, not from the position request.
        val error = Consumer<Throwable> {
            toast(it.message)
        }
        mPledgeDataTimerDisposable = time.subscribe(
            next,
            error
        )
    }

    /**
     * Passes the repayment info for the position's coin to block only when the response code is 0.
     * Every other outcome dismisses the progress dialog and toasts the server or error message.
     */
    private fun getPledgeRepaymentInfo(block: (RepaymentInfoBean) -> Unit) {
        val poolApi = HttpRequestManager.createApi(PoolApi::class.java)
        poolApi
            .getPledgeRepaymentInfo(mPosition?.coin)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : SimpleObserver<HttpResult<RepaymentInfoBean>>(this) {
                override fun onError(responseThrowable: ResponseThrowable) {
                    dismissProgressDialog()
                    toast(responseThrowable.message)
                }

                override fun onSuccess(result: HttpResult<RepaymentInfoBean>) {
                    if (result.code == 0) {
                        block.invoke(result.data)
                    } else {
                        dismissProgressDialog()
                        toast(result.message)
                    }
                }
            })
    }

    /**
     * Saves the returned user data when it is non-null, so UserInfoManager.isHasTwoFA reflects the
     * server state. block runs on code 0 even if the data is null.
     */
    private fun getUserInfo(block: () -> Unit) {
        val poolApi = HttpRequestManager.createApi(PoolApi::class.java)
        poolApi.getUserInfo()
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object :
                HttpRequestManager.SimpleObserver<HttpResult<LoginData?>>(this) {
                override fun onError(responseThrowable: ResponseThrowable) {
                    dismissProgressDialog()
                    toast(responseThrowable.message)
                }

                override fun onSuccess(result: HttpResult<LoginData?>) {
                    if (result.code == 0) {
                        result.data?.let {
                            UserInfoManager.saveUserInfo(it)
                        }
                        block.invoke()
                    } else {
                        dismissProgressDialog()
                        toast(result.message)
                    }
                }
            })
    }

    /**
     * position is the tapped index in R.array.pledge_operate_more: 0 means repay, 1 transfer and 2
     * borrow. Other values do nothing.
     */
    private fun onPledgeOperate(position: Int) {
        when (position) {
            // Repayment is refused while the position is liquidating (with the same message the
            // borrow flow uses) or while an order is processing. Otherwise RepaymentActivity
            // receives the coin and the user's minimum repayment.
            0 -> {
                // 还款
                twoFACheck {
                    getPledgeRepaymentInfo { pledgeRepaymentInfo ->
                        if (pledgeRepaymentInfo.isLiquidating) {
                            dismissProgressDialog()
                            toast(getString(R.string.pledge_can_not_borrow_now))
                        } else if (pledgeRepaymentInfo.isOrderProcessing) {
                            dismissProgressDialog()
                            toast(getString(R.string.pledge_can_not_repayment_msg))
                        } else {
                            dismissProgressDialog()
                            RepaymentActivity.jump(mPosition?.coin ?: "", pledgeRepaymentInfo.userMinRepay)
                        }
                    }
                }
            }
            // Transfer is refused only while liquidating.
            1 -> {
                // 资产划转
                twoFACheck {
                    getPledgeRepaymentInfo { pledgeRepaymentInfo ->
                        if (pledgeRepaymentInfo.isLiquidating) {
                            dismissProgressDialog()
                            toast(getString(R.string.pledge_can_not_borrow_now))
                        } else {
                            dismissProgressDialog()
                            FundTransferActivity.forward2FundTransfer(this, mPosition?.coin ?: "")
                        }
                    }
                }
            }
            2 -> {
                // 借币补仓
                borrow()
            }
        }
    }


    /**
     * isAuto is the state the switch has just been moved to. Confirming sends it to the server.
     * Cancelling sets the switch back without firing the listener, so no second dialog opens.
     */
    private fun showAutoPayDialog(isAuto: Boolean) {
        if (mPosition == null) return
        val title =
            if (isAuto) getString(R.string.pledge_auto_fill) else getString(R.string.close_auto_fill_title)
        val content =
            if (isAuto) getString(R.string.pledge_auto_fill_msg) else getString(R.string.close_auto_fill_msg)
        CommonConfirmDialogFragment.Builder(this)
            .setTitle(title)
            .setContent(content)
            .setOnPositiveClickListener {
                val coin = mPosition?.coin ?: ""
                updateAutoStatus(coin, isAuto)
            }
            .setOnNegativeClickListener {
                binding.switchAutoReturn.setOnCheckedChangeListener(null)
                binding.switchAutoReturn.isChecked = !isAuto
                binding.switchAutoReturn.setOnCheckedChangeListener(mOnAutoReturnListener)
            }
            .build()
            .show(supportFragmentManager)
    }

    private fun showBind2fa() {
        Bind2FADialogFragment.newInstance().show(supportFragmentManager)
    }

    private fun showDescribeDialog(title: String, describe: String) {
        CommonExplainDialogFragment.newInstance(title, describe).show(supportFragmentManager)
    }

    /**
     * Shows a non-cancellable progress dialog, assuming false means not cancellable, and leaves it
     * open for block to dismiss. Users without 2FA get the bind dialog instead, and block does not
     * run.
     */
    private fun twoFACheck(block: () -> Unit) {
        showProgressDialog(false)
        getUserInfo {
            if (!UserInfoManager.isHasTwoFA) {
                // 提示绑定2fa
                dismissProgressDialog()
                showBind2fa()
            } else {
                block.invoke()
            }
        }
    }

    /**
     * Sends a JSON body with "coin" and the boolean "auto_add". If the request fails or returns a
     * non-zero code, the switch is set back to !status with the listener detached.
     */
    private fun updateAutoStatus(coin: String, status: Boolean) {
        showProgressDialog(false)
        val body = JsonObject()
        body.addProperty("coin", coin)
        body.addProperty("auto_add", status)
        HttpRequestManager.createApi(PoolApi::class.java)
            .pledgeAutoAdd(body)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : SimpleObserver<HttpResult<*>>(this) {
                override fun onError(responseThrowable: ResponseThrowable?) {
                    dismissProgressDialog()
                    toast(responseThrowable?.message)
                    binding.switchAutoReturn.setOnCheckedChangeListener(null)
                    binding.switchAutoReturn.isChecked = !status
                    binding.switchAutoReturn.setOnCheckedChangeListener(mOnAutoReturnListener)
                }

                override fun onSuccess(t: HttpResult<*>) {
                    dismissProgressDialog()
                    if (t.code == 0) {
                        toast(if (status) getString(R.string.opened) else getString(R.string.closed))
                    } else {
                        toast(t.message)
                        binding.switchAutoReturn.setOnCheckedChangeListener(null)
                        binding.switchAutoReturn.isChecked = !status
                        binding.switchAutoReturn.setOnCheckedChangeListener(mOnAutoReturnListener)
                    }
                }
            })
    }

    /**
     * Runs before requestDatas needs the id, which is read from the "positionId" extra.
     */
    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        mPositionId = intent?.getStringExtra("positionId") ?: ""
    }

    /**
     * Every click passes through onTitleClick first. That call shows an explanation only for the
     * ll_* row ids and ignores all other views.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        if (null != view) {
            onTitleClick(view)
            when (view.id) {
                // 资产详情
                R.id.tx_detail -> {
                    if (mPosition == null) return
                    // Drops repeated fast taps before opening the detail screen. The coin falls
                    // back to CoinUtil.COIN_BTC only if mPosition becomes null.
                    if (ClickUtils.isFastClick(view)) return
                    PledgeDetailActivity.jump(0, mPosition?.coin ?: CoinUtil.COIN_BTC)
                }
                // 操作
                R.id.tx_operate -> {
                    if (mPosition == null) return
                    val array = resources.getStringArray(R.array.pledge_operate_more)
                    // The dialog reports the tapped index, which is converted to Int for
                    // onPledgeOperate.
                    CommonMoreDialogFragment.newInstance(array)
                        .setOnItemClickListener { position, _ ->
                            onPledgeOperate(position.toInt())
                        }
                        .show(supportFragmentManager)
                }
            }
        }
    }

    /**
     * Runs on the main thread when a PledgeEvent is posted. It shows the refresh indicator and
     * restarts polling, and the next response clears the indicator through onSwipeRefreshComplete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPledgeUpdate(pledgeEvent: PledgeEvent) {
        mSwipeRefreshLayout?.isRefreshing = true
        getPledgeData()
    }

    /**
     * Shows the loading state before polling again after the error screen.
     */
    override fun onRetryLoadData() {
        showProgress()
        getPledgeData()
    }

    override fun onSwipeRefresh() {
        getPledgeData()
    }

    /**
     * Maps each explanation row id to a title and description string. Ids with no match leave both
     * strings empty, so no dialog opens.
     */
    override fun onTitleClick(view: View) {
        var title = ""
        var describe = ""
        when (view.id) {
            R.id.ll_stake_assets -> {
                title = getString(R.string.pledge_assets)
                describe = getString(R.string.pledge_assets_msg)
            }
            R.id.ll_price -> {
                title = getString(R.string.index_price)
                describe = getString(R.string.index_price_msg)
            }
            R.id.ll_init_stake_rate -> {
                title = getString(R.string.open_position_pledge_rate)
                describe = getString(R.string.open_position_pledge_rate_msg)
            }
            R.id.ll_add_pledge_rate -> {
                title = getString(R.string.pledge_rate_of_additional_stake)
                describe = getString(R.string.pledge_rate_of_additional_stake_msg)
            }
            R.id.ll_close_pledge_rate -> {
                // 平仓质押率
                title = getString(R.string.close_pledge_rate)
                describe = getString(R.string.close_pledge_rate_msg)
            }
            R.id.ll_stake_rate -> {
                title = getString(R.string.pledge_pledge_rate)
                describe = getString(R.string.pledge_pledge_rate_msg)
            }
            R.id.ll_debt_amount -> {
                title = getString(R.string.currency_quantity_to_be_repaid)
                describe = getString(R.string.currency_quantity_to_be_repaid_msg)
            }
        }
        if (title.isEmpty() || describe.isEmpty()) return
        showDescribeDialog(title, describe)
    }

    override fun getLeftTitleId(): Int {
        return R.string.pledge_detail
    }

    /**
     * Registers this activity with EventBus so that onPledgeUpdate receives events. The seven data
     * rows send their title taps to onTitleClick.
     */
    override fun registerListener() {
        super.registerListener()
        EventBus.getDefault().register(this)
        binding.pledgeItemStakingAssets.setOnTitleClickListener(this)
        binding.pledgeItemInitStakingRate.setOnTitleClickListener(this)
        binding.pledgeItemAddPledgeRate.setOnTitleClickListener(this)
        binding.pledgeItemClosePledgeRate.setOnTitleClickListener(this)
        binding.pledgeItemPledgeRate.setOnTitleClickListener(this)
        binding.pledgeItemIndexPrice.setOnTitleClickListener(this)
        binding.pledgeItemDebtAmount.setOnTitleClickListener(this)
        binding.switchAutoReturn.setOnCheckedChangeListener(mOnAutoReturnListener)

        binding.txAutoAddPledge.setOnClickListener(this)
        // tx_detail is found by id and may be absent, so the null-safe call skips it in that case.
        findViewById<View>(R.id.tx_detail)?.setOnClickListener(this)
        binding.txOperate.setOnClickListener(this)
        binding.pledgeItemBorrowCount.setOnClickListener(this)
    }

    /**
     * First load: shows the loading state and starts polling. While mPosition is still null, a
     * failure leads to showNetError.
     */
    override fun requestDatas() {
        super.requestDatas()
        showProgress()
        getPledgeData()
    }
}
