/*
 * Runs the checkout screen for buying a quantity of a contract term. It loads the term detail, the
 * coin price list and the user's balances, and draws the screen only once all three have arrived.
 * Quantity edits, the +/- buttons, the two mutually exclusive discounts (a tiered limit-time
 * discount or a server-verified code) and the agreement checkbox all lead to refreshOrderAmount,
 * which recomputes the USD totals, the tag and the amount payable in coin, and decides whether pay
 * is enabled. Prices are re-polled every minute. Paying refreshes account data, requires
 * two-factor binding, asks for confirmation and reloads all data, and only if pay is still enabled
 * does it open the verification screen; EventBus events close or reload the page.
 */
package com.dallavan.pool.main.home.contract.order

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.RectF
import android.text.Editable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dallavan.pool.event.PayChainClosedEvent
import com.dallavan.pool.event.PaySuccessEvent
import com.dallavan.pool.event.PriceListEvent
import com.dallavan.pool.event.VerifyErrorEvent
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.account.FinishMode
import com.dallavan.pool.account.google.UpdateGoogleActivity
import com.dallavan.pool.account.phone.UpdatePhoneActivity
import com.dallavan.pool.api.ApiService
import com.dallavan.pool.base.base.BaseNormalActivity
import com.dallavan.pool.base.hybrid.BaseHybridActivity
import com.dallavan.pool.base.hybrid.HybridPaths
import com.dallavan.pool.base.http.HttpClient
import com.dallavan.pool.base.http.ExceptionHandler.ApiException
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.cloudmining.PriceItem
import com.dallavan.pool.model.cloudmining.order.ContractTermDetail
import com.dallavan.pool.model.cloudmining.order.DiscountCodeInfo
import com.dallavan.pool.model.withdraw.BalanceInfo
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtils
import com.dallavan.pool.utils.DateUtils
import com.dallavan.pool.utils.KeyboardUtils
import com.dallavan.pool.utils.LanguageUtils
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.utils.NumberUtils
import com.dallavan.pool.utils.SpanUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.utils.AccountUtils
import com.dallavan.pool.widget.SimpleTextWatcher
import com.dallavan.pool.widget.dialog.Bind2FADialog
import com.dallavan.pool.widget.glidesvg.SvgImageLoader
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * Handles data loading, state synchronization, and user interactions for this screen.
 */
class PayActivity : BaseNormalActivity() {

    /**
     * Views are looked up lazily on first access, so none may be touched before the layout from
     * getLayoutId is set. tx_origin_order_amount holds the pre-discount total, struck through
     * whenever a discount applies.
     */
    private val tx_origin_order_amount by lazy { findViewById<TextView>(R.id.tx_origin_order_amount) }
    private val cb_agree_agreement by lazy { findViewById<AppCompatCheckBox>(R.id.cb_agree_agreement) }
    private val image_sub by lazy { findViewById<ImageView>(R.id.image_sub) }
    private val image_add by lazy { findViewById<ImageView>(R.id.image_add) }
    private val rl_payment_coin by lazy { findViewById<RelativeLayout>(R.id.rl_payment_coin) }
    private val tx_pay_now by lazy { findViewById<TextView>(R.id.tx_pay_now) }
    private val cl_should_pay_container by lazy { findViewById<ConstraintLayout>(R.id.cl_should_pay_container) }
    private val ll_limit_time_discount_container by lazy { findViewById<LinearLayout>(R.id.ll_limit_time_discount_container) }
    private val ll_discount_code_container by lazy { findViewById<LinearLayout>(R.id.ll_discount_code_container) }
    private val et_count by lazy { findViewById<EditText>(R.id.et_count) }
    private val et_discount_code by lazy { findViewById<EditText>(R.id.et_discount_code) }
    private val cb_discount_code by lazy { findViewById<AppCompatCheckBox>(R.id.cb_discount_code) }
    private val cb_limit_time_discount by lazy { findViewById<AppCompatCheckBox>(R.id.cb_limit_time_discount) }
    private val tx_discount_code_error by lazy { findViewById<TextView>(R.id.tx_discount_code_error) }
    private val tx_limit_time_discounts_describe by lazy { findViewById<TextView>(R.id.tx_limit_time_discounts_describe) }
    private val tx_order_amount by lazy { findViewById<TextView>(R.id.tx_order_amount) }
    private val tx_discount_tag by lazy { findViewById<TextView>(R.id.tx_discount_tag) }
    private val tx_discount_code_amount by lazy { findViewById<TextView>(R.id.tx_discount_code_amount) }
    private val tx_discount_code_describe by lazy { findViewById<TextView>(R.id.tx_discount_code_describe) }
    private val ll_discount_code_describe_container by lazy { findViewById<LinearLayout>(R.id.ll_discount_code_describe_container) }
    private val tx_should_pay_amount by lazy { findViewById<TextView>(R.id.tx_should_pay_amount) }
    private val tx_should_pay_unit by lazy { findViewById<TextView>(R.id.tx_should_pay_unit) }
    private val tx_available_error by lazy { findViewById<TextView>(R.id.tx_available_error) }
    private val tx_contract_name by lazy { findViewById<TextView>(R.id.tx_contract_name) }
    private val tx_mining_coin by lazy { findViewById<TextView>(R.id.tx_mining_coin) }
    private val tx_effective_time by lazy { findViewById<TextView>(R.id.tx_effective_time) }
    private val tx_end_name by lazy { findViewById<TextView>(R.id.tx_end_name) }
    private val tx_support_pool by lazy { findViewById<TextView>(R.id.tx_support_pool) }
    private val tx_profit_mode by lazy { findViewById<TextView>(R.id.tx_profit_mode) }
    private val tx_per_price by lazy { findViewById<TextView>(R.id.tx_per_price) }
    private val tx_retain_count by lazy { findViewById<TextView>(R.id.tx_retain_count) }
    private val image_pay_coin by lazy { findViewById<ImageView>(R.id.image_pay_coin) }
    private val tx_pay_coin by lazy { findViewById<TextView>(R.id.tx_pay_coin) }
    private val tx_pay_coin_rate by lazy { findViewById<TextView>(R.id.tx_pay_coin_rate) }
    private val tx_limit_time_discount_amount by lazy { findViewById<TextView>(R.id.tx_limit_time_discount_amount) }
    private val tx_max_min_amount_error by lazy { findViewById<TextView>(R.id.tx_max_min_amount_error) }

    /**
     * Must be assigned before resetAndLoad runs, since reading an unassigned lateinit property
     * throws.
     */
    private lateinit var termId: String

    /**
     * The three loaded datasets. Each stays null until its request succeeds, and resetAndLoad
     * nulls them again. isDataReady requires all three before any term view is drawn. Once they
     * exist, the lists are refreshed by clear and addAll, so the same list object is kept.
     */
    private var priceItems: MutableList<PriceItem>? = null
    private var balanceInfos: MutableList<BalanceInfo>? = null
    private var contractTermDetail: ContractTermDetail? = null

    /** 周期性刷新币价 */
    private var timerDisposable: Disposable? = null

    /**
     * Starts this screen with the required route parameters.
     *
     * @param context context.
     * @param termId term id.
     */
    companion object {
        /**
         * Puts termId under the "termId" extra, the same key handleIntent reads back.
         */
        fun start(context: Context, termId: String) {
            val intent = Intent(context, PayActivity::class.java)
            intent.putExtra("termId", termId)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_pay

    override fun getTitleResId(): Int = R.string.subscribe

    override fun handleIntent(intent: Intent) {
        // A missing extra yields an empty termId, which is still sent to the term-detail and
        // discount-code requests.
        termId = intent.getStringExtra("termId") ?: ""
    }

    override fun initViews() {
        super.initViews()

        // The strike-through marks the original amount as superseded by the discounted total shown
        // in tx_order_amount.
        tx_origin_order_amount.paint.apply {
            this.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }

        // Builds the agreement label with the lead-in in grey and the agreement link in the accent
        // colour. The link's ClickableSpan opens the pay-agreement hybrid page and ignores fast
        // repeated taps.
        val text = SpanUtils.create(
            getString(R.string.contract_pay_has_read),
            getString(R.string.read_and_agree_agreement),
            "#7A7A7A",
            "#29CACF",
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (ClickUtils.isFastClick(widget)) {
                        return
                    }
                    BaseHybridActivity.openHybridPage(this@PayActivity, HybridPaths.HybridUrls.PAY_AGREEMENT)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Drops the default underline so the link appears as coloured text only.
                    ds.isUnderlineText = false
                }
            })
        cb_agree_agreement.apply {
            setText(text)
            // LinkMovementMethod routes taps to the ClickableSpan; without it the link part of the
            // label would not react.
            movementMethod = LinkMovementMethod.getInstance()
            // 去除点击时的背景色
            highlightColor = ContextCompat.getColor(this@PayActivity, android.R.color.transparent)
        }
    }

    /**
     * Besides registering this activity with EventBus, this wires every click, text, focus and
     * check listener of the screen.
     */
    override fun registerEventBus() {
        super.registerEventBus()
        EventBus.getDefault().register(this)
        image_sub.setOnClickListener(this)
        image_add.setOnClickListener(this)
        rl_payment_coin.setOnClickListener(this)
        tx_pay_now.setOnClickListener(this)
        cl_should_pay_container.setOnClickListener(this)
        ll_limit_time_discount_container.setOnClickListener(this)
        ll_discount_code_container.setOnClickListener(this)
        et_count.addTextChangedListener(amountWatcher)
        et_discount_code.addTextChangedListener(discountCodeWatcher)
        // Focusing the code field checks the discount-code box if it is not already checked. Its
        // listener then unchecks the limit-time discount, so typing a code leaves the code
        // discount selected.
        et_discount_code.setOnFocusChangeListener { _, hasFocus ->
            Logger.log("PayActivity", "et_discount_code  hasFoucus = $hasFocus")
            if (!hasFocus) {
                Logger.log("PayActivity", "et_discount_code   not has focus")
            } else {
                if (!cb_discount_code.isChecked) {
                    cb_discount_code.isChecked = true
                }
            }
        }
        // Both discount boxes get their listeners through bindCheckListener. The listeners also
        // call it to re-attach each other after a silent uncheck.
        bindCheckListener(cb_limit_time_discount)
        bindCheckListener(cb_discount_code)
        // Checking the agreement recomputes the full enable rule from the current amounts.
        // Unchecking disables pay directly, since the rule requires the box to be checked anyway.
        cb_agree_agreement.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                val originalAmount = getOriginalAmount()
                val discountAmount = getDiscountAmount()
                val shouldPaidAmount = NumberUtils.subtract(originalAmount, discountAmount, 2)
                updatePayButtonState(shouldPaidAmount)
            } else {
                tx_pay_now.isEnabled = false
            }
        }
    }

    override fun initData() {
        super.initData()
        // The first load and later reloads both clear cached data and fire the term request and
        // the price/balance request in parallel.
        showLoading()
        resetAndLoad()
    }

    override fun loadData() {
        showLoading()
        resetAndLoad()
    }

    /**
     * 实时更新数量输入
     */
    private val amountWatcher = object : SimpleTextWatcher() {
        // Only records where the edit happened, keeping start and count in changeStart and
        // changeCount.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            Logger.log("PayActivity", "s = $s")
            changeStart = start
            changeCount = count
        }

        // Changing the Editable inside afterTextChanged calls this watcher again. Each pass
        // therefore removes one leading zero or one trailing character until the text settles: for
        // example "007" becomes "07" and then "7", and a ninth digit is dropped so at most 8
        // characters remain.
        override fun afterTextChanged(s: Editable) {
            Logger.log("PayActivity", "s = $s")
            val e = s
            try {
                if (e.toString().startsWith("0")) {
                    e.delete(0, 1)
                }
                if (e.toString().length > 8) {
                    e.delete(e.toString().length - 1, e.toString().length)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // After the text settles, this re-checks the purchase limits and recomputes amounts.
            // It then re-verifies an entered code, since the code check is sent with the current
            // count.
            val countInput = s.toString()
            checkMinMax(countInput)
            refreshOrderAmount()
            verifyDiscountCode()
        }
    }

    /**
     * 优惠码变化后重置优惠码信息
     */
    private val discountCodeWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            // An emptied field hides any earlier code error.
            if (s.isEmpty()) {
                tx_discount_code_error.setVisibility(View.GONE)
            }
            // With the stored info dropped, getDiscountCodeAmount returns "0.00" until the new
            // code is verified. verifyDiscountCode does nothing while either field is empty.
            discountCodeInfo = null
            verifyDiscountCode()
        }
    }

    private fun resetAndLoad() {
        // Nulling all three makes isDataReady false, so neither response alone can draw the screen
        // until both arrive again. selectedPrice is cleared too, so the price request picks the
        // first coin afresh.
        priceItems = null
        contractTermDetail = null
        balanceInfos = null
        selectedPrice = null
        loadTermDetail()
        loadPriceAndBalances()
    }

    /**
     * Maps each discount box to its own listener. Any other checkbox returns early and is left
     * untouched.
     */
    private fun bindCheckListener(checkBox: AppCompatCheckBox) {
        val listener: CompoundButton.OnCheckedChangeListener = when (checkBox) {
            cb_discount_code -> {
                discountListener
            }
            cb_limit_time_discount -> {
                limitTimeListener
            }
            else -> {
                return
            }
        }
        checkBox.setOnCheckedChangeListener(listener)
    }

    /**
     * 限时优惠选中状态
     */
    private val limitTimeListener = object : CompoundButton.OnCheckedChangeListener {
        // Selecting the limit-time discount highlights its row and expands its tier description
        // from 2 to 50 lines. It also silently unchecks the code box: that box's listener is
        // detached first so discountListener does not run, then re-attached.
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            ll_limit_time_discount_container.setBackgroundResource(if (isChecked) R.drawable.bg_color_private else R.drawable.bg_color_f5)
            if (isChecked) {
                cb_discount_code.setOnCheckedChangeListener(null)
                cb_discount_code.isChecked = false
                // The code box was just unchecked, so this paints it with the neutral background.
                ll_discount_code_container.setBackgroundResource(if (cb_discount_code.isChecked) R.drawable.bg_color_private else R.drawable.bg_color_f5)
                tx_limit_time_discounts_describe.maxLines = 50
                bindCheckListener(cb_discount_code)
            } else {
                tx_limit_time_discounts_describe.maxLines = 2
            }

            // Runs on both check and uncheck, so clearing the box drops the discount from the
            // totals.
            refreshOrderAmount()
        }
    }

    /**
     * 优惠码选中状态
     */
    private val discountListener = object : CompoundButton.OnCheckedChangeListener {
        // Mirror of limitTimeListener: checking the code box silently unchecks and collapses the
        // limit-time row. Unchecking leaves the other box alone, so both can end up unchecked with
        // no discount applied.
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            ll_discount_code_container.setBackgroundResource(if (isChecked) R.drawable.bg_color_private else R.drawable.bg_color_f5)
            if (isChecked) {
                cb_limit_time_discount.setOnCheckedChangeListener(null)
                cb_limit_time_discount.isChecked = false
                tx_limit_time_discounts_describe.maxLines = 2
                ll_limit_time_discount_container.setBackgroundResource(if (cb_limit_time_discount.isChecked) R.drawable.bg_color_private else R.drawable.bg_color_f5)
                bindCheckListener(cb_limit_time_discount)
            }
            // Recomputes totals on both check and uncheck.
            refreshOrderAmount()
        }
    }

    /**
     * The central recomputation after any quantity, discount or data change. It updates the
     * original total, discount, net USD total, strike-through visibility, tag, both discount rows,
     * the limit message and finally the pay button. Example: 10 units at hashrate_price 5 with a
     * 0.9 tier give $50.00 struck through and 45.00 payable.
     */
    private fun refreshOrderAmount() {
        // 重新计算订单金额
        val originalAmount = getOriginalAmount()
        tx_origin_order_amount.text = "$" + originalAmount
        val discountAmount = getDiscountAmount()
        val shouldPaidAmount = NumberUtils.subtract(originalAmount, discountAmount, 2)
        tx_order_amount.text = shouldPaidAmount
        // The struck-through original shows only when the discount is positive, so a tier that
        // resolves to "1" hides it.
        tx_origin_order_amount.visibility = if (NumberUtils.sign(discountAmount) > 0) View.VISIBLE else View.GONE
        val tag = getDiscountTag()
        tx_discount_tag.text = getDiscountTag()
        // A null or empty tag hides the tag view.
        tx_discount_tag.visibility = if (tag.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Both discount rows are refreshed whichever box is checked, so each row shows what its
        // own discount would be.
        updateLimitTimeDiscountViews()
        updateDiscountCodeViews()
        val countInput = et_count.text.toString()
        checkMinMax(countInput)
        updatePayButtonState(shouldPaidAmount)
    }

    /**
     * 计算总折扣
     */
    private fun getDiscountAmount(): String {
        // Limit-time takes precedence if both boxes are checked. With neither checked, nothing is
        // subtracted.
        return when {
            cb_limit_time_discount.isChecked -> getLimitTimeDiscountAmount()
            cb_discount_code.isChecked -> getDiscountCodeAmount()
            else -> "0.00"
        }
    }

    /**
     * 获取优惠码折扣金额
     */
    private fun getDiscountCodeAmount(): String {
        // Rounds the server's price_off to two places; the "0.00" fallback covers a null result.
        return NumberUtils.round(discountCodeInfo?.price_off, 2) ?: "0.00"
    }

    /**
     * 获取优惠码信息
     */
    private fun verifyDiscountCode() {
        // 根据数量 以及优惠码及合约id校验 优惠码信息 再更新优惠码金额
        val countInput = et_count.text.toString()
        val discountCode = et_discount_code.text.toString()

        // Sends no request unless both a quantity and a code are entered.
        if (countInput.isEmpty() || discountCode.isEmpty()) {
            return
        }

        val api = HttpClient.create(ApiService::class.java)
        // The server checks the code against this term and the entered count.
        api.checkDiscountCode(discountCode, termId, countInput)
                .compose(HttpClient.bindLifecycle(this))
                .subscribe(object : HttpClient.HttpObserver<HttpResult<DiscountCodeInfo>>(this) {
                    override fun onError(e: ApiException?) {
                        ToastUtils.toast(e?.message)
                    }

                    override fun onSuccess(result: HttpResult<DiscountCodeInfo>) {
                        // Only code 0 with a non-null payload is applied. Any other code just
                        // shows the server message and leaves discountCodeInfo unchanged.
                        if (result.code == 0) {
                            val discountCodeInfo = result.data ?: return
                            applyDiscountCode(discountCodeInfo)
                        } else {
                            ToastUtils.toast(result.message)
                        }
                    }
                })
    }

    /**
     * 应用校验后的优惠码信息并刷新金额
     */
    private fun applyDiscountCode(info: DiscountCodeInfo) {
        // Stores the verified info so getDiscountCodeAmount and getDiscountTag use it, then fills
        // the code row. The description container shows only when desc is present, and unable_desc
        // appears as an error when the server supplies one. Totals are then recomputed.
        discountCodeInfo = info
        tx_discount_code_amount.text = "-$" + info.price_off
        val desc: CharSequence? = info.desc
        tx_discount_code_describe.text = info.desc
        val unableDesc: CharSequence? = discountCodeInfo?.unable_desc
        ll_discount_code_describe_container.visibility = if (desc.isNullOrEmpty()) View.GONE else View.VISIBLE
        val errorView = tx_discount_code_error
        if (unableDesc.isNullOrEmpty()) {
            errorView.visibility = View.GONE
        } else {
            errorView.visibility = View.VISIBLE
            errorView.text = unableDesc
        }
        refreshOrderAmount()
    }

    /**
     * 从价格和总算力  来更新支付金额控件
     */
    private fun updatePayButtonState(shouldPaidAmount: String) {
        // Uses the selected coin's USD price. With no selection or a non-positive price, pay is
        // disabled before any division takes place.
        val price = selectedPrice?.coin_price
        val coin = selectedPrice?.coin
        if (NumberUtils.sign(price) <= 0) {
            tx_pay_now.isEnabled = false
            return
        }

        // Converts the net USD amount to coin at 8 decimals with trailing zeros stripped; for
        // example 45.00 at a price of 30000 gives 0.0015.
        val shouldPayCoinAmount = NumberUtils.stripZeros(NumberUtils.divide(shouldPaidAmount, price, 8))
        tx_should_pay_amount.text = shouldPayCoinAmount
        tx_should_pay_unit.text = coin

        // 是否超额
        val availableBalance = balanceInfos?.find {
            it.coin == coin
        }?.available_balance
        val isExceeded = NumberUtils.compare(shouldPayCoinAmount, availableBalance) > 0
        tx_available_error.visibility = if (isExceeded) View.VISIBLE else View.GONE

        val countInput = et_count.text.toString()
        val remainCount = contractTermDetail?.term?.remain_count
        // Missing limits default here to a minimum of 1 and a maximum equal to the remaining
        // count.
        val minPurchase = contractTermDetail?.term?.min_purchase ?: "1"
        val maxPurchase = contractTermDetail?.term?.max_purchase ?: remainCount

        // Pay needs all of these: the amount is within balance, the coin amount is positive, the
        // count lies between min and max inclusive, stock remains, the count does not exceed
        // stock, and the agreement is checked. Example: with min 1, max 100 and remain 30, a count
        // of 40 fails the stock check even though 40 ≤ 100.
        val enabled = !isExceeded && NumberUtils.sign(shouldPayCoinAmount) > 0 &&
                NumberUtils.compare(countInput, minPurchase) >= 0 && NumberUtils.compare(countInput, maxPurchase) <= 0 &&
                NumberUtils.sign(remainCount) > 0 && NumberUtils.compare(remainCount, countInput) >= 0 && cb_agree_agreement.isChecked
        tx_pay_now.isEnabled = enabled
    }

    /**
     * 获取原始订单总金额
     */
    private fun getOriginalAmount(): String {
        // 使用算力*价格, 然后获取总价格
        val countInput = et_count.text.toString()
        // The original USD total is count times hashrate_price at two decimals; for example count
        // 10 at price 5.5 gives 55.00.
        val price = contractTermDetail?.term?.hashrate_price
        return NumberUtils.multiply(countInput, price, 2)
    }

    /**
     * 获取限时优惠折扣金额
     */
    private fun getLimitTimeDiscountAmount(): String {
        // Without tiers there is no limit-time discount.
        val discounts = contractTermDetail?.term?.discounts
        if (discounts.isNullOrEmpty()) {
            return "0.00"
        }

        val countInput = et_count.text.toString()
        // The first tier's max_count is the threshold at or above which the first tier's rate
        // applies when no tier range matches.
        val maxCountDiscount = discounts.first().max_count
        // A tier matches when min_count ≤ count < max_count, and the first match in list order
        // wins.
        var discount = discounts.find {
            NumberUtils.compare(countInput, it.max_count) < 0 && NumberUtils.compare(countInput, it.min_count) >= 0
        }?.discount

        // 默认折扣
        if (discount == null) {
            // If no tier matches, a count at or above the first tier's max_count uses the first
            // tier's discount; otherwise the multiplier "1" means no reduction. Example with one
            // tier {min 10, max 50, discount 0.9}: count 60 uses 0.9 and count 5 uses 1.
            discount = if (NumberUtils.compare(countInput, maxCountDiscount) >= 0) {
                discounts.first().discount
            } else {
                "1"
            }
        }

        val originalAmount = getOriginalAmount()
        // discount is a price multiplier, so the amount taken off is the original minus original ×
        // multiplier: 50.00 × 0.9 = 45.00, leaving 5.00 off.
        val originalDiscountedAmount = NumberUtils.multiply(originalAmount, discount, 2)
        return NumberUtils.subtract(originalAmount, originalDiscountedAmount, 2)
    }

    /**
     * 获取折扣标签
     */
    private fun getDiscountTag(): String? {
        // Only the limit-time branch builds a tag here; the code branch uses the server's tag as
        // is.
        val discountTag = when {
            cb_limit_time_discount.isChecked -> {
                val discounts = contractTermDetail?.term?.discounts
                if (discounts.isNullOrEmpty()) {
                    return null
                }
                val countInput = et_count.text.toString()
                val maxCountDiscount = discounts.first().max_count
                var discount = discounts.find {
                    NumberUtils.compare(countInput, it.max_count) < 0 && NumberUtils.compare(countInput, it.min_count) >= 0
                }?.discount
                // Tier matching is the same as in getLimitTimeDiscountAmount. Unlike the amount
                // calculation, an unmatched count below the first tier's max_count produces no tag
                // rather than a "1" multiplier.
                if (discount == null) {
                    if (NumberUtils.compare(countInput, maxCountDiscount) < 0) {
                        return null
                    }
                    discount = discounts.first().discount
                }
                // Chinese shows the multiplier times ten (0.9 becomes 9). Other languages show the
                // percentage off ((1 − 0.9) × 100 becomes "10% "). The localized limit-time label
                // is then appended.
                val result = if (LanguageUtils.isChinese(AppContext.get())) {
                    NumberUtils.stripZeros(NumberUtils.multiply(discount, "10", 2))
                } else {
                    NumberUtils.stripZeros(
                            NumberUtils.multiply(
                                    NumberUtils.minus("1", discount),
                                    "100", 2)
                    ) + "% "
                }
                result + getString(R.string.limit_time_discount)
            }
            cb_discount_code.isChecked -> {
                discountCodeInfo?.tag
            }
            else -> null
        }
        return discountTag
    }

    private fun updateTermViews(isFromInput: Boolean) {
        // Called from both parallel loads and from polling. It returns until term, prices and
        // balances are all present, so the later of the first two responses is the one that
        // renders.
        if (!isDataReady()) {
            return
        }

        hideEmptyView()

        val coin = contractTermDetail?.coin

        tx_contract_name.text = contractTermDetail?.name
        tx_mining_coin.text = coin
        // Missing times fall back to 0 and are formatted with a UTC label.
        tx_effective_time.text = "${DateUtils.format(contractTermDetail?.term?.start_time ?: 0L, "yyyy-MM-dd HH:mm")}(UTC)"
        tx_end_name.text = "${DateUtils.format(contractTermDetail?.end_time ?: 0L, "yyyy-MM-dd HH:mm")}(UTC)"
        tx_support_pool.text = contractTermDetail?.support_pool
        tx_profit_mode.text = getString(R.string.product_mode, contractTermDetail?.profit_mode)
        tx_per_price.text = "$" + contractTermDetail?.term?.hashrate_price
        tx_retain_count.text = getString(R.string.remain_quota, contractTermDetail?.term?.remain_count)
        val minPurchase = contractTermDetail?.term?.min_purchase ?: "1"
        // A fresh load resets the quantity to min_purchase (default "1") with the cursor at the
        // end; setText fires amountWatcher, which recomputes amounts. Refreshes from polling or
        // the confirm reload keep the user's count.
        if (!isFromInput) {
            et_count.setText("$minPurchase")
            et_count.setSelection(et_count.text.toString().length)
        }
        // The same flag decides whether the limit-time box is force-checked.
        updateLimitTimeDiscounts(isFromInput)
        updateCoinViews()
        // After the full recompute, price polling is restarted. startPricePolling disposes any
        // earlier timer first, so only one runs.
        refreshOrderAmount()

        // 开启周期任务
        startPricePolling()
    }

    /**
     * All three datasets must be loaded; an empty list still counts as loaded.
     */
    private fun isDataReady(): Boolean {
        return balanceInfos != null && contractTermDetail != null && priceItems != null
    }

    /**
     * The parameter is true for refreshes. On a fresh load the limit-time discount is
     * pre-selected, and through its listener this unchecks the code box.
     */
    private fun updateLimitTimeDiscounts(isCheckBoxClicked: Boolean) {
        val discounts = contractTermDetail?.term?.discounts
        // Without tiers the whole limit-time row is hidden.
        if (discounts.isNullOrEmpty()) {
            ll_limit_time_discount_container.visibility = View.GONE
            return
        }
        ll_limit_time_discount_container.visibility = View.VISIBLE
        if (!isCheckBoxClicked) {
            cb_limit_time_discount.isChecked = true
        }
        // Builds one description per tier from its min_count and a rate label, in the same Chinese
        // or percentage-off form as the tag. The descriptions are joined with the default ", "
        // separator.
        val descriptions = discounts.map {
            var discount = it.discount
            val end = if (LanguageUtils.isChinese(AppContext.get())) {
                "10"
            } else {
                discount = NumberUtils.minus("1", discount)
                "100"
            }
            val rateLabel = NumberUtils.stripZeros(NumberUtils.stripZeros(NumberUtils.multiply(discount, end, 2)))
            getString(R.string.limit_discount_desc, it.min_count, rateLabel)
        }
        val discountDescription = descriptions.joinToString()
        tx_limit_time_discounts_describe.text = discountDescription
    }

    private fun updateCoinViews() {
        // Nothing is shown until a price is selected.
        val price = selectedPrice ?: return
        val coin = price.coin
        // Loads the coin's SVG icon, supplying the default coin drawable to the loader.
        SvgImageLoader.load(
                this,
                CoinUtils.iconUrl(coin),
                image_pay_coin,
                ContextCompat.getDrawable(this@PayActivity, R.drawable.default_coin_icon)
        )
        tx_pay_coin.text = coin
        // Shows the rate, for example "BTC/USD= 30000".
        tx_pay_coin_rate.text = "$coin/USD= ${selectedPrice?.coin_price}"
    }

    private fun updateDiscountCodeViews() {
        // Rewrites the code row from the current info, so a cleared code shows -$0.00.
        val discountCodeAmount = getDiscountCodeAmount()
        tx_discount_code_amount.text = "-$$discountCodeAmount"
        tx_discount_code_describe.text = discountCodeInfo?.desc
    }

    private fun updateLimitTimeDiscountViews() {
        // Shows what the limit-time discount would take off at the current count, whether or not
        // its box is checked.
        val limitTimeDiscountAmount = getLimitTimeDiscountAmount()
        tx_limit_time_discount_amount.text = "-$$limitTimeDiscountAmount"
    }

    /**
     * 检测是否在最小和最大购买限额内
     */
    private fun checkMinMax(countInput: String) {
        // 判断最小购买金额
        val remainCount = contractTermDetail?.term?.remain_count ?: "0"
        // Missing limits default to "0" here.
        val minPurchase = contractTermDetail?.term?.min_purchase ?: "0"
        val maxPurchase = contractTermDetail?.term?.max_purchase ?: "0"
        // The effective upper bound is the smaller of remaining stock and max_purchase; for
        // example remain 30 and max 100 give 30.
        val maxAmount = NumberUtils.min(remainCount, maxPurchase)
        // A count below the minimum is reported before one above the maximum, so only one message
        // shows. A count in range hides the message.
        if (NumberUtils.compare(countInput, minPurchase) < 0) { // amount < minPurchase
            tx_max_min_amount_error.visibility = View.VISIBLE
            tx_max_min_amount_error.text = getString(R.string.more_than_min_buying_amount, minPurchase)
        } else if (NumberUtils.compare(countInput, maxAmount) > 0) {
            tx_max_min_amount_error.visibility = View.VISIBLE
            tx_max_min_amount_error.text = getString(R.string.less_than_max_buying_amount, maxAmount)
        } else {
            tx_max_min_amount_error.visibility = View.GONE
        }
    }

    /**
     * Offers the two 2FA binding routes, phone and Google; each opens its screen with
     * FinishMode.BACK.
     */
    private fun showBind2FADialog() {
        val dialog = Bind2FADialog.newInstance()
        dialog.setOnBindListener(object : Bind2FADialog.OnBindListener {
            override fun onPhoneBind() {
                UpdatePhoneActivity.start(this@PayActivity, null, FinishMode.BACK)
            }

            override fun onGoogleBind() {
                UpdateGoogleActivity.start(this@PayActivity, null, FinishMode.BACK)
            }
        })
        dialog.showDialog(supportFragmentManager)
    }

    /**
     * 1分钟刷新一次
     */
    private fun startPricePolling() {
        // Disposing first keeps a single timer. The interval emits first after 60 seconds and then
        // every 60 seconds.
        timerDisposable?.dispose()
        timerDisposable = Observable.interval(60, 60, TimeUnit.SECONDS)
                .compose(HttpClient.bindLifecycle(this))
                .subscribe(object : Consumer<Long> {
                    override fun accept(t: Long?) {
                        val api = HttpClient.create(ApiService::class.java)
                        // Each tick re-fetches prices only; balances and term detail are not
                        // reloaded here.
                        api.getPrices()
                                .compose(HttpClient.bindLifecycle(this@PayActivity))
                                .subscribe(object : HttpClient.HttpObserver<HttpResult<List<PriceItem>>>(this@PayActivity) {
                                    override fun onError(e: ApiException?) {
                                        ToastUtils.toast(e?.message)
                                    }

                                    override fun onSuccess(result: HttpResult<List<PriceItem>>) {
                                        if (result.code == 0) {
                                            val prices = result.data as MutableList<PriceItem>
                                            // Once a list exists it is refilled in place, keeping
                                            // the same object.
                                            if (priceItems == null) {
                                                priceItems = prices
                                            } else {
                                                priceItems?.clear()
                                                priceItems?.addAll(prices)
                                            }
                                            // 重新匹配之前选中的币种
                                            selectedPrice = priceItems?.find {
                                                it.coin == selectedPrice?.coin
                                            }
                                            // The selection was just re-matched by coin and is
                                            // null if that coin is no longer listed. A match is
                                            // flagged as checked.
                                            selectedPrice?.apply {
                                                checked = true
                                            }
                                            Logger.log("PayActivity", "prices.address = ${priceItems?.toString()}")

                                            // Redraws without resetting the count. Because
                                            // updateTermViews restarts polling, the next tick
                                            // comes 60 seconds after this one. The refreshed list
                                            // is also broadcast as a PriceListEvent.
                                            updateTermViews(true)
                                            EventBus.getDefault().post(PriceListEvent(priceItems))
                                        } else {
                                            ToastUtils.toast(result.message)
                                        }
                                    }
                                })
                    }
                })
    }

    private fun loadPriceAndBalances() {
        val api = HttpClient.create(ApiService::class.java)
        // A sequential chain: prices are fetched first, then balances for the listed coins.
        api.getPrices()
                .flatMap(object : Function<HttpResult<List<PriceItem>>, ObservableSource<HttpResult<List<BalanceInfo>>>> {
                    override fun apply(t: HttpResult<List<PriceItem>>): ObservableSource<HttpResult<List<BalanceInfo>>> {
                        return if (t.code == 0) {
                            val prices = t.data as MutableList<PriceItem>
                            if (priceItems == null) {
                                priceItems = prices
                            } else {
                                priceItems?.clear()
                                priceItems?.addAll(prices)
                            }
                            // 每次更新preItem
                            val coins = prices.map {
                                it.coin
                            }.joinToString(",", "", "")
                            // The first load selects the first price; later loads re-match the
                            // previously chosen coin by name.
                            selectedPrice = if (selectedPrice == null) {
                                priceItems?.get(0)
                            } else {
                                priceItems?.find {
                                    it.coin == selectedPrice?.coin
                                }
                            }
                            selectedPrice?.apply {
                                checked = true
                            }
                            // Balances are requested for every listed coin joined by commas, for
                            // example "BTC,ETH".
                            api.balancesInfo(coins)
                        } else {
                            // A non-zero code becomes an error, which skips the balance request
                            // and ends in onError.
                            Observable.error(Throwable(t.message))
                        }
                    }
                })
                .compose(HttpClient.bindLifecycle(this))
                .subscribe(object : HttpClient.HttpObserver<HttpResult<List<BalanceInfo>>>(this) {
                    override fun onError(e: ApiException?) {
                        hideLoading()
                        ToastUtils.toast(e?.message)
                    }

                    override fun onSuccess(t: HttpResult<List<BalanceInfo>>) {
                        if (t.code == 0) {
                            val balances = t.data as MutableList<BalanceInfo>
                            if (balanceInfos == null) {
                                balanceInfos = balances
                            } else {
                                balanceInfos?.clear()
                                balanceInfos?.addAll(balances)
                            }
                            // A fresh render resets the count to the minimum, but only if the term
                            // detail has also arrived.
                            updateTermViews(false)
                        } else {
                            hideLoading()
                            ToastUtils.toast(t.message)
                        }
                    }
                })
    }

    private fun loadTermDetail() {
        val api = HttpClient.create(ApiService::class.java)
        // Runs in parallel with loadPriceAndBalances; whichever finishes last passes the
        // isDataReady check.
        api.termDetail(termId)
                .compose(HttpClient.bindLifecycle(this))
                .subscribe(object : HttpClient.HttpObserver<HttpResult<ContractTermDetail>>(this) {
                    override fun onError(e: ApiException?) {
                        hideLoading()
                        ToastUtils.toast(e?.message)
                    }

                    override fun onSuccess(t: HttpResult<ContractTermDetail>) {
                        if (t.code == 0) {
                            // A null payload leaves contractTermDetail null and keeps the screen
                            // from rendering.
                            contractTermDetail = t.data
                            updateTermViews(false)
                        } else {
                            ToastUtils.toast(t.message)
                            hideLoading()
                        }
                    }
                })
    }

    /**
     * Used after the confirm dialog. It reloads prices, balances and term detail strictly in that
     * order, so the final check sees current data, and runs call only if the recomputed state
     * still enables pay.
     */
    private fun loadAndThen(call: ()->Unit) {
        setLoading(false)
        val api = HttpClient.create(ApiService::class.java)
        api.getPrices()
                .flatMap(object : Function<HttpResult<List<PriceItem>>, ObservableSource<HttpResult<List<BalanceInfo>>>> {
                    override fun apply(t: HttpResult<List<PriceItem>>): ObservableSource<HttpResult<List<BalanceInfo>>> {
                        if (t.code == 0) {
                            val prices = t.data as MutableList<PriceItem>
                            if (priceItems == null) {
                                priceItems = prices
                            } else {
                                priceItems?.clear()
                                priceItems?.addAll(prices)
                            }
                            // 每次更新preItem
                            val coins = prices.map {
                                it.coin
                            }.joinToString(",", "", "")
                            selectedPrice = if (selectedPrice == null) {
                                priceItems?.get(0)
                            } else {
                                priceItems?.find {
                                    it.coin == selectedPrice?.coin
                                }
                            }
                            selectedPrice?.apply {
                                checked = true
                            }
                            return api.balancesInfo(coins)
                        } else {
                            return Observable.error(Throwable(t.message))
                        }
                    }

                })
                .flatMap(object : Function<HttpResult<List<BalanceInfo>>, ObservableSource<HttpResult<ContractTermDetail>>> {
                    override fun apply(t: HttpResult<List<BalanceInfo>>): ObservableSource<HttpResult<ContractTermDetail>> {
                        // A non-zero balance code short-circuits the term request into onError.
                        return if (t.code == 0) {
                            val balances = t.data as MutableList<BalanceInfo>
                            if (balanceInfos == null) {
                                balanceInfos = balances
                            } else {
                                balanceInfos?.clear()
                                balanceInfos?.addAll(balances)
                            }
                            api.termDetail(termId)
                        } else {
                            Observable.error(Throwable(t.message))
                        }
                    }
                })
                .compose(HttpClient.bindLifecycle(this))
                .subscribe(object : HttpClient.HttpObserver<HttpResult<ContractTermDetail>>(this) {
                    override fun onError(e: ApiException?) {
                        dismissLoading()
                        ToastUtils.toast(e?.message)
                    }

                    override fun onSuccess(t: HttpResult<ContractTermDetail>) {
                        dismissLoading()
                        if (t.code == 0) {
                            contractTermDetail = t.data
                            // Passing true keeps the user's count and discount choice while
                            // refreshing amounts and the button state.
                            updateTermViews(true)
                            // If the refreshed price, balance or stock now fails the enable rule,
                            // call is not run and the screen shows the updated state.
                            if (tx_pay_now.isEnabled) {
                                call.invoke()
                            }
                        } else {
                            ToastUtils.toast(t.message)
                        }
                    }
                })
    }

    /**
     * Refreshes the stored account data before call runs. call runs only on code 0; a null payload
     * still runs it, but nothing is saved.
     */
    private fun refreshLoginData(call: ()->Unit) {
        val api = HttpClient.create(ApiService::class.java)
        api.userInfo()
                .compose(HttpClient.bindLifecycle(this))
                .subscribe(object : HttpClient.HttpObserver<HttpResult<LoginData>>(this) {
                    override fun onError(responseThrowable: ApiException) {
                        dismissLoading()
                        ToastUtils.toast(responseThrowable.message)
                    }

                    override fun onSuccess(t: HttpResult<LoginData>) {
                        dismissLoading()
                        if (t.code == 0) {
                            t.data?.let {
                                AccountUtils.saveLoginData(AppContext.get(), it)
                            }
                            call.invoke()
                        } else {
                            ToastUtils.toast(t.message)
                        }
                    }
                })
    }

    /**
     * 获取控件在屏幕上的区域
     */
    private fun dispatchEventEdge(event: View?): RectF {
        // Uses screen coordinates to match the rawX/rawY the caller tests. A null view yields an
        // empty rect at the origin.
        val location = intArrayOf(0, 0)
        event?.getLocationOnScreen(location)
        return RectF(
                location[0].toFloat(),
                location[1].toFloat(),
                (location[0] + (event?.width ?: 0)).toFloat(),
                (location[1] + (event?.height ?: 0)).toFloat()
        )
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A touch outside the code field, while the count field is not focused, clears the code
        // field's focus and hides the keyboard. The event is still passed on normally.
        val editTextEdge = dispatchEventEdge(et_discount_code)
        if (!editTextEdge.contains(ev.rawX, ev.rawY)) {
            val countInput = et_count.hasFocus()
            if (!countInput) {
                et_discount_code?.apply {
                    clearFocus()
                }
                KeyboardUtils.hideKeyboard(et_discount_code, this)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            // The decrement never goes below 1: "1" stays "1" and "5" becomes "4". setText
            // triggers amountWatcher.
            R.id.image_sub -> {
                val countInput = et_count.text.toString()
                val target = if (NumberUtils.compare(countInput, "1") > 0) {
                    NumberUtils.minus(countInput, "1")
                } else {
                    "1"
                }
                et_count.setText(target)
            }
            R.id.image_add -> {
                val countInput = et_count.text.toString()
                // The increment is capped at the remaining count, so with remain 5 a count of 5
                // stays 5. With no detail loaded the cap is "0".
                val remainCount = contractTermDetail?.term?.remain_count ?: "0"
                val added = NumberUtils.add(countInput, "1")
                val target = if (NumberUtils.compare(added, remainCount) <= 0) {
                    added
                } else {
                    remainCount
                }
                et_count.setText(target)
            }
            // Both the payable-amount area and the coin row open the coin picker, but only once
            // prices and balances are loaded.
            R.id.cl_should_pay_container,
            R.id.rl_payment_coin -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                // 选择支付币种
                if (priceItems != null && balanceInfos != null) {
                    val originalAmount = getOriginalAmount()
                    val discountAmount = getDiscountAmount()
                    val shouldPaidAmount = NumberUtils.subtract(originalAmount, discountAmount, 2)
                    Logger.log("PayActivity", "prices.address = ${priceItems?.toString()}")
                    // The dialog receives the same list objects and the current net USD amount.
                    val dialog = PayWayDialog.newInstance(priceItems!!, balanceInfos!!, shouldPaidAmount)
                    dialog.setOnPriceSelectedListener(object : PayWayDialog.OnPriceSelectedListener {
                        override fun onPriceSelected(priceItem: PriceItem) {
                            // Choosing a coin refreshes only the coin row and the button state,
                            // since the USD totals do not depend on the coin.
                            selectedPrice = priceItem
                            Logger.log("PayActivity", "coin = ${selectedPrice?.coin}")
                            updateCoinViews()
                            updatePayButtonState(NumberUtils.subtract(getOriginalAmount(), getDiscountAmount(), 2))
                        }
                    })
                    dialog.showDialog(supportFragmentManager)
                }
                // Returns early so the cursor move at the end applies only to the +/- buttons.
                return
            }
            R.id.tx_pay_now -> {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                // Pay is ignored until prices and balances are non-empty.
                if (priceItems.isNullOrEmpty() || balanceInfos.isNullOrEmpty()) {
                    return
                }
                setLoading(false)
                // Account data is refreshed first so the 2FA check reads current state.
                refreshLoginData {
                    // check 2fa
                    if (!AccountUtils.hasTwoFactor(AppContext.get())) {
                        showBind2FADialog()
                        return@refreshLoginData
                    }

                    // This USD amount is computed before the confirm dialog. It is the amount
                    // passed to PayVerifyActivity after the reload.
                    val shouldPaidAmount = NumberUtils.subtract(getOriginalAmount(), getDiscountAmount(), 2)
                    val price = selectedPrice?.coin_price
                    if (price != null) {
                        // The confirm dialog shows the coin amount, coin and price as they are at
                        // this moment.
                        val shouldPayCoinAmount = NumberUtils.stripZeros(NumberUtils.divide(shouldPaidAmount, price, 8))
                        val dialog = ConfirmPayDialog.newInstance(
                                shouldPayCoinAmount,
                                selectedPrice?.coin,
                                selectedPrice?.coin_price)
                        dialog.setOnConfirmClickListener(object : ConfirmPayDialog.OnConfirmClickListener {
                            override fun onConfirm() {
                                // 在点击确认后，重新获取最新数据
                                loadAndThen {
                                    val countInput = et_count.text.toString()
                                    /**
                                     * Type string discount discount code
                                     * code string discount code
                                     */
                                    val json: JsonObject? = if (cb_limit_time_discount.isChecked) {
                                        JsonObject().also {
                                            it.addProperty("type", "discount")
                                        }
                                    } else if (cb_discount_code.isChecked && discountCodeInfo != null) {
                                        // A code counts only if it was verified (discountCodeInfo
                                        // is non-null) and the field is not empty.
                                        if (!et_discount_code.text.isNullOrEmpty()) {
                                            JsonObject().also {
                                                it.addProperty("type", "code")
                                                it.addProperty("code", et_discount_code.text.toString())
                                            }
                                        } else {
                                            null
                                        }
                                    } else {
                                        null
                                    }
                                    // The discount choice is sent as a one-element JSON array, for
                                    // example [{"type":"discount"}] or
                                    // [{"type":"code","code":"ABC"}]. With no applicable discount,
                                    // null is passed.
                                    val r = if (json != null) {
                                        Gson().toJson(listOf(json))
                                    } else {
                                        null
                                    }
                                    // The contract id falls back to an empty string and the start
                                    // time to 0 when the detail lacks them.
                                    PayVerifyActivity.start(
                                            this@PayActivity,
                                            contractTermDetail?.id ?: "",
                                            termId,
                                            countInput,
                                            shouldPaidAmount,
                                            selectedPrice,
                                            r,
                                            contractTermDetail?.term?.start_time ?: 0L
                                    )
                                }
                            }
                        })
                        dialog.showDialog(supportFragmentManager)
                    }
                }
                return
            }
            R.id.ll_limit_time_discount_container -> {
                // Tapping the row toggles the box, which runs limitTimeListener.
                cb_limit_time_discount.isChecked = !cb_limit_time_discount.isChecked
                return
            }
            else -> return
        }
        // Reached only by the +/- branches; moves the cursor to the end of the new count.
        val countInput = et_count.text.toString()
        et_count.setSelection(countInput.length)
    }

    /**
     * The coin the order will be paid in. It is chosen from priceItems and re-matched by coin
     * after each price refresh.
     */
    private var selectedPrice: PriceItem? = null
    /**
     * countInput
     */
    private var changeStart: Int = 0
    /**
     * Set from onTextChanged along with changeStart.
     */
    private var changeCount: Int = 0
    /**
     * The server result for the entered code. It is nulled on every code edit and set only by
     * applyDiscountCode.
     */
    private var discountCodeInfo: DiscountCodeInfo? = null

    /**
     * Closes this page when the pay chain is closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onClosePayChain(closePayChainEvent: PayChainClosedEvent) {
        finish()
    }

    /**
     * 刷新合约详情和余额数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefresh(refreshData: PaySuccessEvent) {
        // Reloads without nulling the cached data, so each response can re-render on its own,
        // resetting the count to the minimum.
        loadTermDetail()
        loadPriceAndBalances()
    }

    /**
     * A VerifyErrorEvent closes this page as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun closePage(closePayPage: VerifyErrorEvent) {
        finish()
    }
}
