/*
 * Shows one leveraged position, identified by the id passed in the launch intent, and offers the
 * actions that can be taken on it. getLeverData polls the lever balances and that position
 * together, first at once and then every 60 seconds. It stores the first item of each list in
 * mPosition and mBalance, and displayData renders both. Transfer, return, add and close start from
 * a menu; transfer and add first go through twoFACheck, which refreshes the user info. Events from
 * the operation screens and swipe or retry actions restart the poll, and the screen finishes once
 * the position is gone, closing or liquidating.
 */
package com.dallavan.pool.main.home.lever

import com.dallavan.pool.widget.LeverItemLayout
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton

import androidx.core.content.ContextCompat

import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.base.viewbinding.BaseViewBindingActivity
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.ActivityLeverPositionDetailBinding
import com.dallavan.pool.main.home.lever.event.AddLeverSuccessEvent
import com.dallavan.pool.main.home.lever.event.PositionUpdateEvent
import com.dallavan.pool.main.home.lever.event.ReturnSuccessEvent
import com.dallavan.pool.main.home.lever.event.TransferSuccessEvent
import com.dallavan.pool.main.home.lever.operate.AddLeverActivity
import com.dallavan.pool.main.home.lever.operate.FundTransferActivity
import com.dallavan.pool.main.home.lever.operate.ReturnCoinActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.lever.LeverBalanceItem
import com.dallavan.pool.model.lever.LeverData
import com.dallavan.pool.model.lever.LeverPositionItem
import com.dallavan.pool.model.lever.LeverPositionLoan
import com.dallavan.pool.model.lever.LeverStatusItem
import com.dallavan.pool.utils.BigDecimalUtil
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

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PositionDetailActivity:
    BaseViewBindingActivity<ActivityLeverPositionDetailBinding>(),
    LeverItemLayout.OnTitleClickListener {

    companion object {
        /**
         * Starts this screen with the position id under the "positionId" extra key, the same key
         * handleIntent reads back.
         */
        fun forward(context: Context, positionId: String) {
            val intent = Intent(context, PositionDetailActivity::class.java)
            intent.putExtra("positionId", positionId)
            context.startActivity(intent)
        }
    }

    /**
     * Filled only by handleIntent and sent to the position request on every poll tick; it becomes
     * "" when the extra is missing.
     */
    private var mPositionId: String = ""
    /**
     * Holds the 60-second interval subscription, so cancelLeverData can stop the polling.
     */
    private var mLeverDataTimerDisposable: Disposable? = null
    /**
     * Holds the subscription of the current zipped balance/position request, captured in that
     * observer's onSubscribe.
     */
    private var mLeverDataDisposable: Disposable? = null
    /**
     * First element of the latest position list, or null when that list was empty; every action
     * and display reads it.
     */
    private var mPosition: LeverPositionItem? = null
    /**
     * First element of the latest balance list, or null when empty; displayData and cancelPosition
     * look up coin rows in its balance list.
     */
    private var mBalance: LeverBalanceItem? = null
    /**
     * Runs only on real user toggles, because every place that sets isChecked detaches this
     * listener first and reattaches it afterwards.
     */
    private val mOnAutoReturnListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        showAutoPayDialog(isChecked)
    }

    /**
     * Goes twoFACheck, then leverStatus for the market, then checkPositionLoan, then
     * AddLeverActivity, each step starting only after the previous one succeeds. twoFACheck raises
     * the progress dialog, and every way out of the chain dismisses it, either here or inside
     * checkPositionLoan.
     */
    private fun addLever() {
        twoFACheck {
            val api = HttpRequestManager.createApi(PoolApi::class.java)
            api.leverStatus(mPosition?.market)
                .compose(HttpRequestManager.createDefaultTransformer(this))
                .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<List<LeverStatusItem>>>(this) {
                    override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                        dismissProgressDialog()
                        toast(responseThrowable?.message)
                    }

                    override fun onSuccess(t: HttpResult<List<LeverStatusItem>>) {
                        if (t.code == 0) {
                            // Picks the status entry whose market equals this position's market;
                            // the response may list other markets as well.
                            val leverStatusItem = t.data.firstOrNull { return@firstOrNull it.market == mPosition?.market }
                            // A market missing from the response is refused exactly like one whose
                            // can_open_position flag is false.
                            if (leverStatusItem == null || !leverStatusItem.can_open_position) {
                                dismissProgressDialog()
                                toast(getString(R.string.not_available))
                                return
                            }

                            val market = mPosition?.market ?: ""
                            // checkPositionLoan dismisses the progress dialog itself and opens
                            // AddLeverActivity only when some loan is still available.
                            checkPositionLoan(market) {
                                val coinType = mPosition?.coin ?: ""
                                val marginType = mPosition?.money ?: ""
                                AddLeverActivity.forward2AddLever(this@PositionDetailActivity, coinType, marginType)
                            }
                        } else {
                            dismissProgressDialog()
                            toast(t.message)
                        }
                    }
                })
        }
    }

    /**
     * Disposes both the in-flight request and the timer, so no further ticks fire until
     * getLeverData is called again.
     */
    private fun cancelLeverData() {
        mLeverDataDisposable?.dispose()
        mLeverDataTimerDisposable?.dispose()
    }

    /**
     * Sends the close request for the current position id, or "" when no position is loaded, with
     * a progress dialog that each result path dismisses.
     */
    private fun cancelPosition() {
        val id = mPosition?.id ?: ""
        showProgressDialog(false)
        HttpRequestManager.createApi(PoolApi::class.java).cancelPosition(id)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object: HttpRequestManager.SimpleObserver<HttpResult<JsonObject>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    dismissProgressDialog()
                    toast(responseThrowable?.message)
                }

                override fun onSuccess(t: HttpResult<JsonObject>) {
                    dismissProgressDialog()
                    if (t.code == 0) {
                        // Chooses the toast text after a successful close by comparing the
                        // available balance of the position's coin with its debt. For example,
                        // available "10" and debt "8" give a comparison of 0 or more, so the
                        // enough_2_cancel text is shown; available "5" gives not_enough_2_cancel.
                        val debtAmount = mPosition?.debt_amount
                        val available = mBalance?.balance?.firstOrNull{ it.coin == mPosition?.coin }?.available
                        val tip = if (BigDecimalUtil.compareWith(available, debtAmount) >= 0) {
                            getString(R.string.enough_2_cancel)
                        } else {
                            getString(R.string.not_enough_2_cancel)
                        }
                        // Tells listening screens that the position changed before this screen
                        // finishes.
                        EventBus.getDefault().post(PositionUpdateEvent())
                        toast(tip)
                        finish()
                    } else {
                        toast(t.message)
                    }
                }
            })
    }

    /**
     * Asks for the loan limit of the market and runs block only when max_loan is above zero. A
     * zero or negative limit shows the max-loan reminder instead, and a non-zero response code
     * shows its message as a toast.
     */
    private fun checkPositionLoan(market: String, block: () -> Unit) {
        HttpRequestManager.createApi(PoolApi::class.java).leverPositionLoad(market)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object: HttpRequestManager.SimpleObserver<HttpResult<LeverPositionLoan>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    dismissProgressDialog()
                    toast(responseThrowable?.message)
                }

                override fun onSuccess(t: HttpResult<LeverPositionLoan>) {
                    dismissProgressDialog()
                    if (t.code == 0) {
                        if (BigDecimalUtil.compareWithZero(t.data.max_loan) <= 0) {
                            LeverMaxLoanRemindDialogFragment.newInstance().show(supportFragmentManager)
                            return
                        }
                        block()
                    } else {
                        toast(t.message)
                    }
                }
            })
    }

    /**
     * Draws nothing until both the position and the balance are loaded; otherwise it fills every
     * lever item from the two cached objects.
     */
    private fun displayData() {
        val position = mPosition
        val balance = mBalance
        if (position != null && balance != null) {
            val coinType = position.coin
            val marginType = position.money
            binding.txCoinName.text = coinType
            ImageUtils.loadImageWithUrl(this, ResourceUtil.getCoinIconUrl(coinType, 16), binding.imageCoinIcon, R.mipmap.icon_default_coin)

            // Lever assets are available plus frozen of the position's coin, each "0" when the
            // coin has no balance row. For example, "1.5" available and "0.5" frozen show as 2.0.
            val coinBalance = balance.balance?.firstOrNull { it.coin == coinType }
            val coinAvailable = coinBalance?.available ?: "0"
            val coinFrozen = coinBalance?.frozen ?: "0"
            binding.leverItemLeverAssets.setData(BigDecimalUtil.add(coinAvailable, coinFrozen), coinType)
            
            // The margin currency row supplies only its available amount to the money assets item.
            val moneyBalance = balance.balance?.firstOrNull{ it.coin == marginType }
            binding.leverItemMoneyAssets.setData(getString(R.string.lever_money_assets, marginType), moneyBalance?.available ?: "0", marginType)
            binding.leverItemDelegateFreeze.setData(coinFrozen, coinType)
            
            displayMarginRate()
            // Maintenance margin rate is a fraction that is multiplied by 100 at scale 2 and
            // passed through subZeroAndDot before "%" is appended; for example, "0.05" gives 5.00
            // before that step.
            val maintRate = BigDecimalUtil.mul(position.maintenance_margin_rate ?: "0", "100", 2)
            binding.leverItemMaintainMarginRate.setData("${BigDecimalUtil.subZeroAndDot(maintRate)}%")

            // A missing, zero or negative liquidation price is shown as "+∞". Any other price is
            // cut, not rounded, to 2 decimals, so "123.456" shows as 123.45.
            val price = position.liquidation_price ?: "0"
            val liquiPrice = if (BigDecimalUtil.compareWithZero(price) <= 0) {
                "+∞"
            } else {
                BigDecimalUtil.formatScale(price, 2, java.math.RoundingMode.DOWN)
            }
            binding.leverItemForcedLiquidationPrice.setData(liquiPrice, marginType)

            // onTitleClick reads this tag back as a String to pick the text of the index price
            // explanation.
            binding.leverItemIndexPrice.tag = coinType
            binding.leverItemIndexPrice.setData(BigDecimalUtil.formatScale(position.index_price ?: "0", 2), marginType)

            binding.leverItemLeverAmount.setData(position.hedge_amount ?: "0", coinType)
            
            binding.leverItemLeverPrice.setData(BigDecimalUtil.formatScale(position.trading_price ?: "0", 2, java.math.RoundingMode.DOWN), marginType)
            
            binding.leverItemToBeReturned.setData(position.debt_amount ?: "0", coinType)
            binding.leverItemToBeReturnedInterest.setData(position.debt_interest ?: "0", coinType)

            // The listener is detached while the switch takes the server value, so a refresh does
            // not open the auto-payment dialog.
            binding.switchAutoReturn.setOnCheckedChangeListener(null)
            binding.switchAutoReturn.isChecked = position.auto_repayment ?: false
            binding.switchAutoReturn.setOnCheckedChangeListener(mOnAutoReturnListener)
        }
    }

    /**
     * Maps safety_level "safe", "normal" or "dangerous" to a label and color. A null or unknown
     * level keeps the "safe" label and primary color set above.
     */
    private fun displayMarginRate() {
        var riskLevel = getString(R.string.securet_level)
        var colorId = ContextCompat.getColor(this, R.color.primary_color)
        val level = mPosition?.safety_level
        if (level != null) {
            when(level) {
                "safe" -> {
                    riskLevel = getString(R.string.securet_level)
                    colorId = ContextCompat.getColor(this, R.color.primary_color)
                }
                "normal" -> {
                    riskLevel = getString(R.string.normal_level)
                    colorId = ContextCompat.getColor(this, R.color.text_color_h3)
                }
                "dangerous" -> {
                    riskLevel = getString(R.string.dangerous_level)
                    colorId = ContextCompat.getColor(this, R.color.text_error)
                }
            }
        }
        // Margin rate is shown as a percentage. For example, margin_rate "0.8" becomes 80.00 at
        // scale 2 before subZeroAndDot and "%".
        val rate = BigDecimalUtil.mul(mPosition?.margin_rate ?: "0", "100", 2)
        binding.leverItemMarginRate.setData("${BigDecimalUtil.subZeroAndDot(rate)}%", riskLevel, colorId)
    }

    /**
     * Cancels any earlier poll first, so refreshes and events never leave two timers running at
     * once.
     */
    private fun getLeverData() {
        cancelLeverData()
        // Shared by every tick of this poll: until the first success it decides between the error
        // page and the content page, and then it is set to false.
        var init = true
        // interval(0, 60, SECONDS) fires its first tick at once and then one tick every 60
        // seconds, and each tick sends a new pair of requests.
        mLeverDataTimerDisposable = Observable.interval(0, 60, TimeUnit.SECONDS)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe({
                val api = HttpRequestManager.createApi(PoolApi::class.java)
                val ob1: Observable<HttpResult<List<LeverBalanceItem>>> = api.leverBalances()
                val ob2: Observable<HttpResult<List<LeverPositionItem>>> = api.leverPosition(mPositionId)
                // zip waits for both responses. If either code is non-zero it throws, joining both
                // messages with a comma, so the whole tick ends in onError.
                Observable.zip(ob1, ob2) { balances, positions ->
                    if (balances.code == 0 && positions.code == 0) {
                        val data = LeverData()
                        data.balance = balances.data as MutableList<LeverBalanceItem>
                        data.position = positions.data as MutableList<LeverPositionItem>
                        return@zip data
                    }
                    throw Throwable("${balances.message},${positions.message}")
                }.compose(HttpRequestManager.createDefaultTransformer(this))
                    .subscribe(object: HttpRequestManager.SimpleObserver<LeverData>(this){
                        // Any error stops polling altogether through cancelLeverData; only a swipe
                        // refresh, a retry or an event starts it again. The error page appears
                        // only when no data has ever loaded.
                        override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                            onSwipeRefreshComplete()
                            cancelLeverData()
                            if (init) {
                                showNetError()
                            }
                            toast(responseThrowable?.message)
                        }

                        override fun onSubscribe(d: Disposable) {
                            mLeverDataDisposable = d
                        }

                        override fun onSuccess(leverData: LeverData) {
                            onSwipeRefreshComplete()
                            val positions = leverData.position
                            // Only the first element of each list is kept; an empty list clears
                            // the cached value to null instead of keeping the old one.
                            mPosition = if (positions.isNotEmpty()) {
                                positions[0]
                            } else {
                                null
                            }

                            mBalance = if (leverData.balance.isNotEmpty()) {
                                leverData.balance[0]
                            } else {
                                null
                            }

                            // On the first load, a missing position or missing balance shows the
                            // error page instead of the content.
                            if (init) {
                                if (mPosition == null || mBalance == null) {
                                    showNetError()
                                } else {
                                    showContent()
                                }
                            }
                            displayData()
                            init = false

                            val status = mPosition?.status
                            // 仓位关闭则退出当前页面
                            if (positions.isNullOrEmpty() || "closing" == status || "liquidating" == status) {
                                EventBus.getDefault().post(PositionUpdateEvent())
                                finish()
                            }
                        }
                    })
            }, {
                // Errors from the timer stream itself only produce a toast.
                toast(it.message)
            })
    }

    /**
     * Saves the fetched login data, when it is present, into UserInfoManager before block runs. On
     * success the progress dialog stays up, so block must dismiss it; on failure it is dismissed
     * here.
     */
    private fun getUserInfo(block: () -> Unit) {
        HttpRequestManager.createApi(PoolApi::class.java).getUserInfo()
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object: HttpRequestManager.SimpleObserver<HttpResult<LoginData>>(this){
                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    dismissProgressDialog()
                    toast(responseThrowable.message)
                }

                override fun onSuccess(result: HttpResult<LoginData>) {
                    if (result.code == 0) {
                        val data = result.data
                        if (data != null) {
                            UserInfoManager.saveUserInfo(data)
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
     * position is the index the user chose in the R.array.position_more menu: 0 transfer, 1
     * return, 2 add lever, 3 close.
     */
    private fun onLeverOperate(position: Int) {
        when (position) {
            0 -> {
                // Transfer needs 2FA; this block dismisses the progress dialog that twoFACheck
                // raised before doing anything else.
                twoFACheck {
                    dismissProgressDialog()
                    val positionStatus = mPosition?.status
                    // A position that is closing or liquidating refuses transfer, return and close
                    // with the same not_enough_2_cancel text.
                    if (positionStatus == "closing" || positionStatus == "liquidating") {
                        this@PositionDetailActivity.toast(getString(R.string.not_enough_2_cancel))
                        return@twoFACheck
                    }
                    FundTransferActivity.forward2FundTransfer(this, mPosition?.coin ?: "", mPosition?.money ?: "")
                }
            }
            1 -> {
                val positionStatus = mPosition?.status
                if (positionStatus == "closing" || positionStatus == "liquidating") {
                    toast(getString(R.string.not_enough_2_cancel))
                    return
                }

                ReturnCoinActivity.forward2ReturnCoin(this, mPosition?.coin ?: "", mPosition?.money ?: "")
            }
            2 -> addLever()
            3 -> {
                if (mPosition == null) {
                    return
                }

                val positionStatus = mPosition?.status
                if (positionStatus == "closing" || positionStatus == "liquidating") {
                    toast(getString(R.string.not_enough_2_cancel))
                    return
                }

                val title = getString(R.string.operate_close)
                val margin = mPosition?.money ?: ""
                val coin = mPosition?.coin ?: ""
                val content = getString(R.string.lever_cancel_tip, margin, coin)
                val positive = getString(R.string.close)
                val negative = getString(R.string.cancel)
                // Closing needs confirmation; only the positive button calls cancelPosition.
                CommonConfirmDialogFragment.Builder(this)
                    .setTitle(title)
                    .setContent(content)
                    .setPositive(positive)
                    .setNegative(negative)
                    .setOnPositiveClickListener {
                        cancelPosition()
                    }.build().show(supportFragmentManager)
            }
        }
    }

    /**
     * The switch has already moved when this runs, so autoRepayment is the state the user asks
     * for. With a null or empty market no dialog is shown.
     */
    private fun showAutoPayDialog(autoRepayment: Boolean) {
        val market = mPosition?.market
        if (market == null || market.isEmpty()) {
            return
        }
        val title = if (autoRepayment) getString(R.string.auto_payment) else getString(R.string.turn_off_auto_payment)
        val content = if (autoRepayment) getString(R.string.auto_payment_tips) else getString(R.string.turn_off_auto_payment_tips)
        val dialogFragment = CommonConfirmDialogFragment.Builder(this)
            .setTitle(title)
            .setContent(content)
            .setOnPositiveClickListener {
                // Confirming sends the new state; updateAutoPayStatus sets the switch back if the
                // server refuses it.
                updateAutoPayStatus(market, autoRepayment)
            }
            .setOnNegativeClickListener {
                // Cancelling turns the switch back to its old state with the listener detached, so
                // no second dialog opens.
                binding.switchAutoReturn.setOnCheckedChangeListener(null)
                binding.switchAutoReturn.isChecked = !autoRepayment
                binding.switchAutoReturn.setOnCheckedChangeListener(mOnAutoReturnListener)
            }
            .build()
        dialogFragment.show(supportFragmentManager)
    }

    private fun showBind2fa() {
        val dialogFragment = Bind2FADialogFragment.newInstance()
        dialogFragment.show(supportFragmentManager)
    }

    private fun showDescribeDialog(title: String, describe: String) {
        val dialogFragment = CommonExplainDialogFragment.newInstance(title, describe)
        dialogFragment.show(supportFragmentManager)
    }

    /**
     * Shows a progress dialog, refreshes the user info, then runs block only when the account has
     * 2FA; otherwise it hides the dialog and prompts the user to bind 2FA. block takes over the
     * progress dialog.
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
     * Posts the market and the new auto_repayment flag; a network error or a non-zero code sets
     * the switch back to !status without firing the listener.
     */
    private fun updateAutoPayStatus(market: String, status: Boolean) {
        showProgressDialog(false)
        val params = JsonObject()
        params.addProperty("market", market)
        params.addProperty("auto_repayment", status)
        HttpRequestManager.createApi(PoolApi::class.java).leverAutoRepayment(params)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object: HttpRequestManager.SimpleObserver<HttpResult<JsonObject>>(this) {
                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    dismissProgressDialog()
                    toast(responseThrowable?.message)
                    binding.switchAutoReturn.setOnCheckedChangeListener(null)
                    binding.switchAutoReturn.isChecked = !status
                    binding.switchAutoReturn.setOnCheckedChangeListener(mOnAutoReturnListener)
                }

                override fun onSuccess(t: HttpResult<JsonObject>) {
                    dismissProgressDialog()
                    if (t.code != 0) {
                        toast(t.message)
                        binding.switchAutoReturn.setOnCheckedChangeListener(null)
                        binding.switchAutoReturn.isChecked = !status
                        binding.switchAutoReturn.setOnCheckedChangeListener(mOnAutoReturnListener)
                    }
                }
            })
    }

    /**
     * Must run before requestDatas starts the poll, because getLeverData sends mPositionId in its
     * request.
     */
    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        mPositionId = intent?.getStringExtra("positionId") ?: ""
    }

    override fun getLeftTitleId() = R.string.position_lever_info

    /**
     * Shows the refresh indicator and restarts polling after a lever is added; transfer and return
     * success events do the same.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddLeverSuccess(addLeverSuccessEvent: AddLeverSuccessEvent) {
        mSwipeRefreshLayout?.isRefreshing = true
        getLeverData()
    }

    /**
     * Every click is also passed to onTitleClick, which is how tx_auto_return_title opens its
     * explanation; ids that onTitleClick does not handle fall through silently.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == null) {
            return
        }
        onTitleClick(v)
        when (v.id) {
            R.id.tx_operate -> {
                // The operation menu opens only after both the position and the balance have
                // loaded.
                if (mPosition == null || mBalance == null) {
                    return
                }

                val showItem = resources.getStringArray(R.array.position_more)
                CommonMoreDialogFragment.newInstance(showItem)
                    .setOnItemClickListener { position, _ ->
                        onLeverOperate(position)
                    }
                    .show(supportFragmentManager)
            }
        }
    }

    /**
     * Shows the loading state, then restarts polling after an error page.
     */
    override fun onRetryLoadData() {
        showProgress()
        getLeverData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReturnSuccess(returnSuccessEvent: ReturnSuccessEvent) {
        mSwipeRefreshLayout?.isRefreshing = true
        getLeverData()
    }

    /**
     * Swipe refresh restarts the poll; onSwipeRefreshComplete in the observer stops the indicator.
     */
    override fun onSwipeRefresh() {
        getLeverData()
    }

    /**
     * Opens an explanation dialog whose title and text depend on the view id. Ids without a match
     * leave both strings empty, and the check below then skips the dialog.
     */
    override fun onTitleClick(v: View) {
        var tips = ""
        var title = ""
        when (v.id) {
            R.id.tx_auto_return_title -> {
                title = getString(R.string.auto_return)
                tips = getString(R.string.auto_return_tips)
            }
            R.id.lever_item_margin_rate -> {
                title = getString(R.string.margin_rate)
                tips = getString(R.string.margin_rate_tips)
            }
            R.id.lever_item_maintain_margin_rate -> {
                title = getString(R.string.maint_margin_rate)
                tips = getString(R.string.maint_margin_rate_tips)
            }
            R.id.lever_item_to_be_returned -> {
                title = getString(R.string.margin)
                tips = getString(R.string.margin_tips)
            }
            R.id.lever_item_to_be_returned_interest -> {
                title = getString(R.string.interest)
                tips = getString(R.string.interest_tips)
            }
            R.id.lever_item_index_price -> {
                // The tag was set to the coin code in displayData; one particular code gets its
                // own explanation text, and all other coins get the text that includes the symbol.
                val coinType = v.tag as String
                title = getString(R.string.index_price_tip)
                tips = if ("BSV" == coinType) getString(R.string.index_price_tip_tips)
                else getString(R.string.index_price_tip_with_symbol_tips)
            }
        }
        if (title.isEmpty() || tips.isEmpty()) {
            return
        }

        showDescribeDialog(title, tips)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransferSuccess(transferSuccessEvent: TransferSuccessEvent) {
        mSwipeRefreshLayout?.isRefreshing = true
        getLeverData()
    }

    override fun registerListener() {
        super.registerListener()
        EventBus.getDefault().register(this)
        binding.leverItemMarginRate.setOnTitleClickListener(this)
        binding.leverItemMaintainMarginRate.setOnTitleClickListener(this)
        binding.leverItemIndexPrice.setOnTitleClickListener(this)
        binding.leverItemToBeReturned.setOnTitleClickListener(this)
        binding.leverItemToBeReturnedInterest.setOnTitleClickListener(this)
        binding.switchAutoReturn.setOnCheckedChangeListener(mOnAutoReturnListener)
        binding.txAutoReturnTitle.setOnClickListener(this)
        binding.txOperate.setOnClickListener(this)
    }

    /**
     * Starts the first poll once the base class asks for data.
     */
    override fun requestDatas() {
        super.requestDatas()
        getLeverData()
    }
}
