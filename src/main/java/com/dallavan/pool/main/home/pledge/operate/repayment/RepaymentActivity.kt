/*
 * Runs a screen for repaying a pledge position in one of two modes: "usdt" mode repays the debt
 * from the available balance, and "coin" mode takes a collateral quantity to delegate-sell and a
 * sell price. Two text watchers trim each input and then check it against the position and
 * balance. They also update error tips and call calculateAndUpdateUi, which shows the projected
 * pledge rate and, in coin mode, an estimated repayment. Position and balance arrive through the
 * view model's LiveData, and each arrival redraws the layout with updateTypeUi. Confirm either
 * submits a RepaymentBody through the view model or opens RepaymentVerifyActivity, and a result, a
 * CloseRepaymentEvent or the view model's close signal finishes the screen.
 */
package com.dallavan.pool.main.home.pledge.operate.repayment

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.didi.drouter.annotation.Router
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.colorText
import com.dallavan.pool.base.extensions.colorTextWithCustomFontAndSize
import com.dallavan.pool.base.extensions.getEColor
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.databinding.ActivityRepaymentBinding
import com.dallavan.pool.main.home.pledge.operate.CloseRepaymentEvent
import com.dallavan.pool.model.home.pledge.RepaymentBody
import com.dallavan.pool.model.pledge.PledgeAccountBalance
import com.dallavan.pool.model.pledge.PledgePositionItem
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import com.dallavan.pool.widget.glidesvg.ImageUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.didi.drouter.api.DRouter as RouteBuilder

/**
 * Registered with DRouter under PAGE, which jump() uses to open this screen with the currentCoin
 * and userMinRepay extras.
 */
@Router(path = RepaymentActivity.PAGE)
class RepaymentActivity :
    BaseBindingActivity<ActivityRepaymentBinding>() {
    /**
     * Set from the intent in dealIntent and empty when that extra is absent; it picks the matching
     * position and labels the delegate field and the minimum message.
     */
    var currentCoin: String = ""
    /**
     * Minimum delegate quantity as a decimal string. Messages append currentCoin with no space, so
     * "0.1" and a coin code show as "0.1" directly followed by the code.
     */
    var userMinRepay: String = ""
    override fun getTitleId(): Int = R.string.pledge_repay
    /**
     * Sent as the first RepaymentBody argument; updateTypeUi sets it to "usdt" or "coin" to match
     * isUType.
     */
    var repaymentType = "usdt"
    /**
     * True when list item 0 (direct repayment) is chosen, false for item 1 (delegate sell); it
     * selects the validation, watcher logic and layout used.
     */
    var isUType = true
    /**
     * Starts as an empty instance and is replaced when position data arrives, so the layout can be
     * drawn before loading finishes.
     */
    var pledgePosition: PledgePositionItem = PledgePositionItem()
    /**
     * Replaced by each value the balance LiveData delivers.
     */
    var balance: PledgeAccountBalance = PledgeAccountBalance()

    // 创建 ViewModel，并登记到页面的 ViewModel 列表中
    private val viewModel: RepaymentViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val model: RepaymentViewModel by viewModels()
        registerObs(model)
        mViewModelStore?.add(model)
        model
    }

    /**
     * Preselects the current mode. Choosing the other one clears both inputs, resets rate and
     * estimate to "--", sets isUType from the position (0 means usdt) and redraws; choosing the
     * same one does nothing.
     */
    private fun showRepaymentTypeDialog() {
        val items = resources.getStringArray(R.array.repayment_type)
        val currentSelect: String = items[if (isUType) 0 else 1]
        val dialog = CommonMoreDialogFragment.newInstance(items, currentSelect)
        dialog.setOnItemClickListener { position, text ->
            if (currentSelect != text) {
                binding.edtDelegateAmount.setText("")
                binding.edtRepaymentAmount.setText("")
                binding.tvPledgeRate.text = "--"
                binding.tvEstimatedRepaymentAmount.text = "--"
                isUType = position == 0
                binding.tvRepaymentType.text =
                    getString(if (isUType) R.string.repayment_usdt else R.string.repayment_coin)
                updateTypeUi()
            }
        }
        dialog.show(supportFragmentManager)
    }

    override fun initViews() {
        updateTypeUi()
        binding.tvRepaymentType.setOnClickListener {
            // Taps that ClickUtils.isFastClick reports as too quick are dropped, here and in the
            // other click handlers.
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            showRepaymentTypeDialog()
        }
        binding.tvEstimatedRepaymentWord.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            CommonExplainDialogFragment.newInstance(
                getString(R.string.repayment_explain1),
                getString(R.string.repayment_explain2)
            ).show(supportFragmentManager)
        }
        binding.btnConfirmPayment.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            // In usdt mode this field is the amount to repay; in coin mode updateTypeUi relabels
            // the same field as the sell price.
            val edtStr = binding.edtRepaymentAmount.text.toString().trim()
            if (isUType) {
                // body stays null while the position has no id, and a tap that passes every check
                // then does nothing.
                val body = pledgePosition.id?.let { positionId ->
                    RepaymentBody(
                        repaymentType,
                        positionId,
                        edtStr
                    )
                }
                // Checks run in order: above the debt, above the available balance, equal to zero,
                // then submit; the first failure shows a toast. With debt 500, balance 300 and
                // input 400, the balance message is shown.
                if (BigDecimalUtil.compareWith(edtStr, pledgePosition.debt_amount) > 0) {
                    binding.toast(getString(R.string.repayment_error1, pledgePosition.debt_amount))
                } else if (BigDecimalUtil.compareWith(edtStr, balance.amount) > 0) {
                    binding.toast(R.string.Available_balance_is_insufficient)
                } else if (BigDecimalUtil.compareWith(edtStr, "0") == 0) {
                    binding.toast(R.string.please_enter_repayment_amount)
                } else if (body != null) {
                    viewModel.repayment(body)
                }
            } else {
                val delegateStr = binding.edtDelegateAmount.text.toString().trim()
                // Coin-mode checks: the quantity must not exceed balance_amount or fall below
                // userMinRepay, and the price must lie between 0.95 and 10 times index_price. With
                // index_price 100, prices from 95 to 1000 pass, and the verify page then receives
                // position id, quantity and price.
                if (BigDecimalUtil.compareWith(delegateStr, pledgePosition.balance_amount) > 0) {
                    binding.toast(R.string.quantity_delegate_sell_error)
                } else if (BigDecimalUtil.compareWith(delegateStr, userMinRepay) < 0) {
                    binding.toast(getString(R.string.less_than_the_minimum_pledge, userMinRepay + currentCoin))
                } else if (BigDecimalUtil.compareWith(edtStr, BigDecimalUtil.mul(pledgePosition.index_price, "0.95")) < 0) {
                    binding.toast(getString(R.string.delegate_price_error1))
                } else if (BigDecimalUtil.compareWith(edtStr, BigDecimalUtil.mul(pledgePosition.index_price, "10")) > 0) {
                    binding.toast(getString(R.string.delegate_price_error2))
                } else {
                    pledgePosition.id?.let { positionId ->
                        RepaymentVerifyActivity.jump(
                            positionId,
                            delegateStr,
                            edtStr
                        )
                    }
                }
            }
        }
        // Watches the amount or price field. It trims the input to the digit limits, then sets the
        // button, tip and border for the mode, and recalculates the rate.
        val repaymentTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val temp = s.toString()
                val posDot = temp.indexOf(".")
                // 保留8位
                if (posDot != -1) {
                    // Deleting from s inside afterTextChanged calls this method again with the
                    // shorter text, so extra decimals are removed one per pass; "1.123456789"
                    // becomes "1.12345678".
                    if (posDot + 1 < temp.length) {
                        // 已经存在小数点，小数部分超过8位，则削减
                        val decimal = temp.substring(posDot + 1)
                        if (decimal.length > 8 && s != null) {
                            s.delete(temp.length - 1, temp.length)
                        }
                    }
                    // 整数部分超过8位，则删除小数点前的一位
                    if (posDot > 8 && s != null) {
                        // This deletes the digit just before the dot. For example, "123456789.5"
                        // (posDot 9) loses index 8 and becomes "12345678.5". A number typed
                        // without a dot is not limited here.
                        s.delete(posDot - 1, posDot)
                    }
                }
                if (isUType) {
                    // 按钮输入判断
                    binding.btnConfirmPayment.isEnabled = temp.trim().isNotEmpty()
                    // 超过可用，超过负债，正常，只显示一种，
                    if (BigDecimalUtil.compareWith(temp, balance.amount) > 0) {
                        binding.tvRepaymentAmountTip.visibility = View.VISIBLE
                        binding.tvRepaymentAmountTip.text =
                            getString(R.string.Available_balance_is_insufficient)
                        binding.clayoutRepayment.background =
                            ContextCompat.getDrawable(this@RepaymentActivity, R.drawable.bg_error)
                        // When the input exceeds both balance and debt, the debt message replaces
                        // the balance message, so a single tip is shown.
                        if (BigDecimalUtil.compareWith(temp, pledgePosition.debt_amount) > 0) {
                            binding.tvRepaymentAmountTip.text =
                                (getString(R.string.repayment_error1, pledgePosition.debt_amount))
                        }
                    } else if (BigDecimalUtil.compareWith(temp, pledgePosition.debt_amount) > 0) {
                        binding.tvRepaymentAmountTip.visibility = View.VISIBLE
                        binding.tvRepaymentAmountTip.text =
                            (getString(R.string.repayment_error1, pledgePosition.debt_amount))
                        binding.clayoutRepayment.background =
                            ContextCompat.getDrawable(this@RepaymentActivity, R.drawable.bg_error)
                    } else {
                        binding.tvRepaymentAmountTip.visibility = View.GONE
                        binding.clayoutRepayment.background =
                            ContextCompat.getDrawable(
                                this@RepaymentActivity,
                                R.drawable.bg_edt_normal
                            )
                    }
                } else {
                    // Coin mode enables confirm only when both price and quantity are filled; this
                    // field's tip is not changed in coin mode.
                    binding.btnConfirmPayment.isEnabled =
                        temp.trim().isNotEmpty() && binding.edtDelegateAmount.text.toString()
                            .trim().isNotEmpty()
                }
                // The rate is recalculated only while confirm is enabled, so clearing a field
                // leaves the previous rate text.
                if (binding.btnConfirmPayment.isEnabled) {
                    calculateAndUpdateUi()
                }
            }
        }
        // addTextChangedListener returns Unit, so apply only scopes the add call, which registers
        // the watcher under the view id as a string; onDestroy reads textWatcherMap with that same
        // key.
        binding.edtRepaymentAmount.addTextChangedListener(repaymentTextWatcher).apply {
            with(this@RepaymentActivity) { repaymentTextWatcher.add(binding.edtRepaymentAmount.id.toString()) }
        }
        // Watches the delegate quantity with the same digit trimming; its checks run only in coin
        // mode, because updateTypeUi hides this field in usdt mode.
        val delegateTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val temp = s.toString()
                val posDot = temp.indexOf(".")
                // 保留8位
                if (posDot != -1) {
                    if (posDot + 1 < temp.length) {
                        // 已经存在小数点，小数部分超过8位，则削减
                        val decimal = temp.substring(posDot + 1)
                        if (decimal.length > 8 && s != null) {
                            s.delete(temp.length - 1, temp.length)
                        }
                    }
                    // 整数部分超过8位，则删除小数点前的一位
                    if (posDot > 8 && s != null) {
                        // This removes the digit just before the dot. For example, "123456789.1"
                        // becomes "12345678.1".
                        s.delete(posDot - 1, posDot)
                    }
                }
                if (!isUType) {
                    binding.btnConfirmPayment.isEnabled =
                        temp.trim().isNotEmpty() && binding.edtRepaymentAmount.text.toString()
                            .trim().isNotEmpty()
                    // 超过可用，低于最小
                    if (BigDecimalUtil.compareWith(temp, pledgePosition.balance_amount) > 0) {
                        binding.tvDelegateTip.visibility = View.VISIBLE
                        binding.tvDelegateTip.text =
                            getString(R.string.quantity_delegate_sell_error)
                        binding.clayoutDelegateAmount.background =
                            ContextCompat.getDrawable(this@RepaymentActivity, R.drawable.bg_error)
                    } else {
                        binding.tvDelegateTip.visibility = View.GONE
                        binding.clayoutDelegateAmount.background =
                            ContextCompat.getDrawable(
                                this@RepaymentActivity,
                                R.drawable.bg_edt_normal
                            )
                    }
                    // This minimum check runs after the balance check and shows its own tip when
                    // below the minimum; otherwise the balance check's result stays. An empty
                    // field skips it.
                    if (temp.isNotEmpty() && BigDecimalUtil.compareWith(
                            temp,
                            userMinRepay
                        ) < 0
                    ) {
                        binding.tvDelegateTip.visibility = View.VISIBLE
                        binding.tvDelegateTip.text =
                            getString(R.string.less_than_the_minimum_pledge, userMinRepay + currentCoin)
                        binding.clayoutDelegateAmount.background =
                            ContextCompat.getDrawable(this@RepaymentActivity, R.drawable.bg_error)
                    } else if (BigDecimalUtil.compareWith(temp, pledgePosition.balance_amount) <= 0) {
                        binding.tvDelegateTip.visibility = View.GONE
                        binding.clayoutDelegateAmount.background =
                            ContextCompat.getDrawable(
                                this@RepaymentActivity,
                                R.drawable.bg_edt_normal
                            )
                    }
                }
                // Same rule as the amount watcher: the rate is recalculated only when both fields
                // allow confirm.
                if (binding.btnConfirmPayment.isEnabled) {
                    calculateAndUpdateUi()
                }
            }
        }
        binding.edtDelegateAmount.addTextChangedListener(delegateTextWatcher).apply {
            with(this@RepaymentActivity) { delegateTextWatcher.add(binding.edtDelegateAmount.id.toString()) }
        }
        binding.tvPledgedAssets.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            // In coin mode this fills the quantity with the full balance_amount, which runs the
            // delegate watcher; in usdt mode the tap does nothing.
            if (!isUType) {
                // coin
                binding.edtDelegateAmount.setText(pledgePosition.balance_amount)
            }
        }
        binding.tvAvailableBalance.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            // Fills the smaller of balance and debt, so balance 300 and debt 500 give 300, a value
            // that passes both the balance and the debt check.
            if (isUType) {
                // usdt
                binding.edtRepaymentAmount.setText(
                    BigDecimalUtil.min(
                        balance.amount,
                        pledgePosition.debt_amount
                    )
                )
            }
        }
    }

    /**
     * Closes the screen when a CloseRepaymentEvent is posted; it runs on the main thread and
     * receives events only after initDatas registers this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseEvent(closeRepaymentEvent: CloseRepaymentEvent) {
        finish()
    }

    override fun initDatas() {
        EventBus.getDefault().register(this)
        // A repayment result opens the success page, with the result passed only in usdt mode and
        // null in coin mode, and then closes this screen.
        viewModel.repaymentBean
            .observe(this) {
                if (isUType) {
                    RepaymentSuccessActivity.jump(true, it)
                } else {
                    RepaymentSuccessActivity.jump(false, null)
                }
                finish()
            }
        viewModel.pledgePositionData
            .observe(this) {
                // This takes the first position whose coin equals currentCoin. If there is no
                // match, the current position is kept.
                pledgePosition = it.firstOrNull { item -> item.coin == currentCoin } ?: pledgePosition
                // Redraws so the info line, balances and icons use the newly chosen position.
                updateTypeUi()
            }
        // Positions and balance are requested separately; each observer calls updateTypeUi itself,
        // so the screen redraws with whatever data has arrived.
        viewModel.getPledgePosition()
        viewModel.balance
            .observe(this) {
                balance = it
                updateTypeUi()
            }
        viewModel.fetchPledgeBalance()
        // The view model can also close the screen through this LiveData.
        viewModel.closeRepaymentActivity.observe(this) {
            finish()
        }
    }

    /**
     * Missing extras become empty strings; the keys match those written by jump().
     */
    override fun dealIntent() {
        intent.apply {
            currentCoin = getStringExtra("currentCoin") ?: ""
            userMinRepay = getStringExtra("userMinRepay") ?: ""
        }
    }

    /**
     * Rebuilds the info line and the mode-specific layout from pledgePosition, balance and
     * isUType; it runs at start, on a mode change and on each data arrival.
     */
    private fun updateTypeUi() {
        val usdtValue = " ${pledgePosition.debt_amount} ${pledgePosition.money}"
        // pledge_rate is a fraction shown as a percentage with 2 decimals; "0.3456" gives 34.56
        // with a percent sign.
        val rateValue = " ${BigDecimalUtil.mul(pledgePosition.pledge_rate, "100", 2)}%"
        binding.tvRepaymentInfo.text =
            getString(R.string.repayment_info, usdtValue, rateValue)
        binding.tvRepaymentInfo.colorTextWithCustomFontAndSize(
            usdtValue,
            getEColor(R.color.color_red_debt),
            14
        )
        // "dangerous" is red, "normal" is orange, and any other value, including empty, is green.
        val rateColor = when (pledgePosition.safety_level) {
            "dangerous" -> R.color.color_red
            "normal" -> R.color.color_orange
            else -> R.color.color_green
        }
        binding.tvRepaymentInfo.colorTextWithCustomFontAndSize(
            rateValue,
            getEColor(rateColor),
            14
        )
        // usdt mode hides the delegate row and pledged-assets label, shows the balance as the
        // tappable maximum, and hides the estimated repayment row.
        if (isUType) {
            repaymentType = "usdt"
            binding.tvPledgeRepaymentTip.visibility = View.GONE
            binding.tvDelegateAmountWord.visibility = View.GONE
            binding.clayoutDelegateAmount.visibility = View.GONE
            binding.tvPledgedAssets.visibility = View.GONE
            binding.tvRepaymentAmountWord.text = getString(R.string.repayment_amount)
            binding.edtRepaymentAmount.hint = getString(R.string.please_enter_repayment_amount)
            binding.tvAvailableBalance.text =
                getString(R.string.available_balance, balance.amount)
            binding.tvAvailableBalance.colorText(
                balance.amount,
                getEColor(R.color.color_green),
                12
            )
            ImageUtils.loadImageWithUrl(
                this,
                ResourceUtil.getCoinIconUrl(pledgePosition.money, 16),
                binding.imgRepaymentCoin,
                R.drawable.placeholder_circle_gray
            )
            binding.tvRepaymentCurrency.text = pledgePosition.money
            binding.clayoutEstimatedRepayment.visibility = View.GONE
        } else {
            // Coin mode shows the delegate row with the currentCoin icon, the total pledged
            // assets, and the index price or "--" in place of the balance, plus the estimate row.
            repaymentType = "coin"
            binding.tvPledgeRepaymentTip.visibility = View.VISIBLE
            binding.tvDelegateAmountWord.visibility = View.VISIBLE
            binding.clayoutDelegateAmount.visibility = View.VISIBLE
            binding.tvDelegateCurrency.text = this.currentCoin
            ImageUtils.loadImageWithUrl(
                this,
                ResourceUtil.getCoinIconUrl(this.currentCoin, 16),
                binding.imgDelegateCoin,
                R.drawable.placeholder_circle_gray
            )
            binding.tvPledgedAssets.visibility = View.VISIBLE
            binding.tvRepaymentAmountWord.text = getString(R.string.repay)
            binding.edtRepaymentAmount.hint = getString(R.string.please_estimated_rate_repay)
            binding.tvPledgedAssets.text = getString(
                R.string.total_pledged_assets,
                pledgePosition.balance_amount
            )
            binding.tvPledgedAssets.colorText(
                pledgePosition.balance_amount,
                getEColor(R.color.color_green),
                12
            )
            binding.tvAvailableBalance.text = getString(R.string.available_je, pledgePosition.index_price.ifEmpty { "--" })
            binding.tvRepaymentCurrency.text = pledgePosition.money
            ImageUtils.loadImageWithUrl(
                this,
                ResourceUtil.getCoinIconUrl(pledgePosition.money, 16),
                binding.imgRepaymentCoin,
                R.drawable.placeholder_circle_gray
            )
            binding.clayoutEstimatedRepayment.visibility = View.VISIBLE
        }
    }

    // 计算质押率
    fun calculateAndUpdateUi() {
        // usdt mode: rate = (debt − repayment) / (balance_amount × index_price) × 100. With debt
        // 500, repayment 100, balance_amount 2 and index_price 1000, 400 / 2000 = 0.2, which shows
        // as 20 with 2 decimals.
        if (isUType) {
            val repayment: String =
                binding.edtRepaymentAmount.text.toString().trim()
            // A repayment equal to or above the debt, or zero, shows "0%".
            if (BigDecimalUtil.compareWith(pledgePosition.debt_amount, repayment) > 0 && BigDecimalUtil.compareWithZero(
                    repayment
                ) != 0
            ) {
                val repaymentRate = BigDecimalUtil.mul(
                    BigDecimalUtil.div(
                        BigDecimalUtil.sub(
                            pledgePosition.debt_amount,
                            repayment
                        ),
                        BigDecimalUtil.mul(
                            pledgePosition.balance_amount,
                            pledgePosition.index_price,
                            8
                        ), 8
                    ), "100", 2
                ) + "%"
                binding.tvPledgeRate.text = repaymentRate
            } else {
                binding.tvPledgeRate.text = "0%"
            }
        } else {
            val delegate: String =
                binding.edtDelegateAmount.text.toString().trim()
            val jazSell: String =
                binding.edtRepaymentAmount.text.toString().trim()
            // Estimate = quantity × price / 1.001, capped at the debt. Quantity 2 at price 100
            // gives 200 / 1.001 ≈ 199.8002 at 8 places; with debt 150 the cap gives 150.
            val estimatedRepaymentAmount =
                BigDecimalUtil.min(
                    BigDecimalUtil.div(
                        BigDecimalUtil.mul(
                            delegate,
                            jazSell,
                            8
                        ), "1.001", 8
                    ),
                    pledgePosition.debt_amount
                )

            binding.tvEstimatedRepaymentAmount.text = estimatedRepaymentAmount
            // Compares the shown estimate with the debt as text, so 0% appears only when min
            // returned the debt string unchanged, and the rest is skipped.
            if (pledgePosition.debt_amount == binding.tvEstimatedRepaymentAmount.text.toString().trim()) {
                binding.tvPledgeRate.text = "0%"
                return
            }
            // When the quantity text equals balance_amount, no collateral remains to divide by, so
            // the rate shows "--".
            if (pledgePosition.balance_amount == delegate) {
                binding.tvPledgeRate.text = "--"
            } else {
                // Rate = (debt − estimate) / (balance_amount − quantity) / index_price × 100. With
                // debt 150, estimate 100, balance 10, quantity 5 and index 20, 50 / 5 = 10, then /
                // 20 = 0.5, which shows as 50.
                val repaymentRate = BigDecimalUtil.mul(
                    BigDecimalUtil.div(
                        BigDecimalUtil.div(
                            BigDecimalUtil.sub(
                                pledgePosition.debt_amount,
                                estimatedRepaymentAmount
                            ),
                            BigDecimalUtil.sub(pledgePosition.balance_amount, delegate), 8
                        ), pledgePosition.index_price, 8
                    ), "100", 2
                ) + "%"
                binding.tvPledgeRate.text = repaymentRate
            }
        }
    }

    companion object {
        const val PAGE = "/main/home/pledge/RepaymentActivity"
        /**
         * Opens this page through DRouter; the two extras are read back in dealIntent.
         */
        fun jump(
            currentCoin: String,
            userMinRepay: String
        ) {
            RouteBuilder.build(PAGE)
                .putExtra("currentCoin", currentCoin)
                .putExtra("userMinRepay", userMinRepay)
                .start()
        }
    }

    override fun onDestroy() {
        // Both watchers are looked up by the view-id keys used in initViews and removed before
        // super.onDestroy() runs.
        binding.edtRepaymentAmount.removeTextChangedListener(textWatcherMap?.get(binding.edtRepaymentAmount.id.toString()))
        binding.edtDelegateAmount.removeTextChangedListener(textWatcherMap?.get(binding.edtDelegateAmount.id.toString()))
        super.onDestroy()
    }
}
