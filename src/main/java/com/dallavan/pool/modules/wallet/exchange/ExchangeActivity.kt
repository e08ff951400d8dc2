/*
 * Runs a manual exchange screen that converts an amount of one asset (coin) into another (money)
 * at a market price supplied by ExchangeViewModel. The view model pushes the balance setting and
 * the current market to the screen; each new market redraws the limits, the rate and the computed
 * amount. The two amount fields are linked: editing the source sets the target to amount × price,
 * and editing the target sets the source to target ÷ price. Each update detaches the other field's
 * watcher so the fields do not keep rewriting each other. Submitting runs the two-factor helper,
 * then a pending-order check, then a confirm dialog, then a verification activity whose OK result
 * clears the input and reloads.
 */
package com.dallavan.pool.modules.wallet.exchange

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.view.View
import androidx.activity.viewModels
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.checkTwoFAOrShowDialog
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.databinding.ActivityExchangeBinding
import com.dallavan.pool.modules.wallet.assetrecord.RecordsActivity
import com.dallavan.pool.modules.wallet.detail.WalletDetailActivity
import com.dallavan.pool.modules.wallet.model.ExchangeMarketBean
import com.dallavan.pool.modules.wallet.model.ExchangeSettingBean
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.utils.image.ImageUtils
import com.dallavan.pool.widget.MyTextWatcher
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import com.dallavan.pool.widget.textview.FontUtil

class ExchangeActivity : BaseBindingActivity<ActivityExchangeBinding>() {
    companion object {
        private const val EXTRA_COIN = "coin"

        /**
         * Starts the screen with the coin stored under EXTRA_COIN, which dealIntent reads back;
         * the coin defaults to "BTC".
         */
        fun jump(context: Context, coin: String = "BTC") {
            val intent = Intent(context, ExchangeActivity::class.java).apply {
                putExtra(EXTRA_COIN, coin)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Latest setting from the view model and null until the first emission; its availableBalance
     * feeds the balance check and the fill-max button.
     */
    private var curExchangeSetting: ExchangeSettingBean? = null

    private var curCoin = "BTC"
    /**
     * Set only when a non-null market arrives, so a later null emission shows the empty state but
     * keeps the previous market here.
     */
    internal var curMarketBean: ExchangeMarketBean? = null

    // Created lazily and registered with the base activity's view model store
    private val viewModel: ExchangeViewModel by lazy {
        // The lazy block runs once, on first access, so the store list is created if needed and
        // the view model is registered and stored a single time.
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val createdViewModel: ExchangeViewModel by viewModels()
        registerObs(createdViewModel)
        mViewModelStore?.add(createdViewModel)
        createdViewModel
    }
    /**
     * Callback saved by checkExistOrder and consumed by the existOrderResult collector; it is
     * cleared before it runs, so an emission with no request waiting does nothing.
     */
    private var mPendingAfterCheck: (() -> Unit)? = null
    /**
     * Registered as a field because the Activity Result API requires registration before the
     * activity is started; only RESULT_OK leads to onExchangeSuccess, and other results are
     * ignored.
     */
    private val exchangeVerifyLauncher =
        registerForActivityResult(
            androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                onExchangeSuccess()
            }
        }

    override fun getTitleId(): Int {
        return R.string.string_exchange
    }

    override fun getImageRightIconId(): Int {
        return R.drawable.ic_trade_record
    }

    override fun onRightImageClick() {
        // Always opens records with CoinUtil.COIN_BTC, whatever coin is selected.
        RecordsActivity.forward2Records(this, CoinUtil.COIN_BTC, 3)
    }

    override fun dealIntent() {
        super.dealIntent()
        // Falls back to "BTC" when the extra is absent.
        curCoin = intent.getStringExtra(EXTRA_COIN) ?: "BTC"
    }

    override fun initDatas() {
        showProgress()
        this.collectLatestLifecycleFlow(viewModel.existOrderResult) { result ->
            dismissProgressDialog()
            // Progress is dismissed first, then the result is ignored if no check is waiting.
            val after = mPendingAfterCheck ?: return@collectLatestLifecycleFlow
            mPendingAfterCheck = null
            // true shows the pending-order toast and drops the callback; false runs it; a failure
            // toasts the error message.
            result.onSuccess { exist ->
                if (exist) {
                    toast(getString(R.string.exchange_has_pending_order))
                } else {
                    after()
                }
            }.onFailure { e ->
                toast(e.message)
            }
        }

        viewModel.exchangeSettingBean.observe(this) {
            curExchangeSetting = it
            binding.txAvailableAmount.text = it?.availableBalance
        }
        // Every market emission ends the swipe refresh; null switches to the empty layout, and a
        // non-null market shows the content and redraws it.
        viewModel.exchangeMarketBean.observe(this) {
            onSwipeRefreshComplete()
            if (it == null) {
                binding.llayoutExchangeContent.visibility = View.GONE
                binding.flayoutExchangeEmpty.visibility = View.VISIBLE
            } else {
                binding.flayoutExchangeEmpty.visibility = View.GONE
                binding.llayoutExchangeContent.visibility = View.VISIBLE
                curMarketBean = it

                displayMarketInfo()
            }
        }
        getPageData()
    }

    override fun initViews() {
        binding.etExchangeAmount.typeface = FontUtil.getTypeface(AppModule.provideContext())
        binding.etExchangeToAmount.typeface = FontUtil.getTypeface(AppModule.provideContext())

        // The watchers are attached here; the two update methods detach them and attach them again
        // around their own setText calls.
        binding.etExchangeAmount.addTextChangedListener(mExchangeAmountWatcher)
        binding.etExchangeToAmount.addTextChangedListener(mExchangeToAmountWatcher)


        handleClickListener()
    }

    private fun displayMarketInfo() {
        // The hint reads "min-max" from the rounded limits; with no manualExchange both are null
        // and Kotlin prints "null-null".
        binding.etExchangeAmount.hint = "${exchangeMinAmount()}-${exchangeMaxAmount()}"

        // Re-trims any existing input against the new market's precision, because switching
        // markets can lower the number of allowed decimals.
        binding.etExchangeAmount.text?.let {
            checkInputAmountLegality(it, exchangePrecision())
        }
        val coin = curMarketBean?.coin
        val money = curMarketBean?.money
        binding.txExchangeCoin.text = coin
        binding.txExchangeToMoney.text = money
        ImageUtils.loadImageWithUrl(
            this,
            ResourceUtil.getCoinIconUrl(coin, 16),
            binding.imageExchangeCoin,
            R.drawable.ic_coin_default
        )
        ImageUtils.loadImageWithUrl(
            this,
            ResourceUtil.getCoinIconUrl(money, 16),
            binding.imageExchangeToMoney,
            R.drawable.ic_coin_default
        )
        // USDT prices are shown with two decimals
        val price = if (curMarketBean?.money == "USDT") {
            BigDecimalUtil.formatLegal(curMarketBean?.price, 2)
        } else {
            curMarketBean?.price
        }
        binding.txCurrency.text = getString(R.string.exchange_current_rate, coin, price, money)

        // Recomputes the target field with the new price.
        updateExceptedExchangeAmount()
    }

    private fun getPageData() {
        viewModel.fetchExchangeData()
    }

    private fun handleClickListener() {
        binding.txExchangeCoin.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            showExchangeCoinDialog()
        }
        binding.txExchangeToMoney.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            showExchangeMoneyDialog()
        }
        binding.txSubmit.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // Without a market there is nothing to submit.
            if (curMarketBean == null) return@setOnClickListener
            // Order: two-factor check, then pending-order check, then the confirm dialog; each
            // step runs only if the one before lets it.
            checkTwoFAOrShowDialog {
                checkExistOrder {
                    val coin = curMarketBean?.coin
                    val money = curMarketBean?.money
                    if (coin == null || money == null) {
                        return@checkExistOrder
                    }
                    // The amount is passed exactly as typed in the source field.
                    val amount = binding.etExchangeAmount.text.toString()
                    ExchangeConfirmDialogFragment.newInstance(coin, money, amount)
                        .setOnConfirmClickListener { coinParam, moneyParam, amountParam ->
                            exchangeVerifyLauncher.launch(
                                ExchangeVerifyActivity.createIntent(this, coinParam, moneyParam, amountParam)
                            )
                        }
                        .show(supportFragmentManager)
                }
            }
        }
        binding.txAvailableAmount.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }

            // Fills the smaller of balance and maxAmount, floored to the market precision; the
            // balance counts as "0" before the setting loads, and nothing happens without
            // manualExchange. setText triggers mExchangeAmountWatcher, so validation and the
            // target amount follow.
            val availableBalance = curExchangeSetting?.availableBalance ?: "0"
            curMarketBean?.manualExchange?.let { manualExchange ->
                val maxAmount = manualExchange.maxAmount
                binding.etExchangeAmount.setText(
                    BigDecimalUtil.floorToPrecision(
                        BigDecimalUtil.min(availableBalance, maxAmount),
                        manualExchange.precision
                    )
                )
                val etAmount = binding.etExchangeAmount.text.toString()
                binding.etExchangeAmount.setSelection(if (etAmount.isEmpty()) 0 else etAmount.length)
            }
        }
        binding.txOpenAutoExchange.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            // The coin is read from the displayed label before this screen closes and the wallet
            // detail opens with the flag true.
            val coin = binding.txExchangeCoin.text.toString()
            finish()
            WalletDetailActivity.jump(this, coin, true)
        }
    }

    override fun onRetryLoadData() {
        showProgress()
        getPageData()
    }

    override fun onSwipeRefresh() {
        getPageData()
    }

    private fun showExchangeCoinDialog() {
        val money = curMarketBean?.money
        // The choices depend on the current money; with no choices no dialog opens.
        val coins = viewModel.getCanExchangeCoins(money)

        if (coins.isNullOrEmpty()) {
            return
        }

        CommonMoreDialogFragment.newInstance(coins, curMarketBean?.coin ?: "")
            .setOnItemClickListener { _, item ->
                if (item == curMarketBean?.coin) {
                    return@setOnItemClickListener
                }
                binding.etExchangeAmount.setText("")
                viewModel.updateCurrentCoin(item, money)
            }
            .setOnDismissListener {
                binding.txExchangeCoin.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_arrow_down,
                    0
                )
            }
            .show(supportFragmentManager)
        // The arrow points up while the dialog is open and goes back down on dismiss.
        binding.txExchangeCoin.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_arrow_up,
            0
        )
    }

    private fun showExchangeMoneyDialog() {
        val coins = viewModel.getCanExchangeMoney(curMarketBean?.coin)
        if (coins.isNullOrEmpty()) {
            return
        }
        // The coin is captured when the dialog opens and sent with the chosen money.
        val coin = curMarketBean?.coin
        CommonMoreDialogFragment.newInstance(coins, curMarketBean?.money ?: "")
            .setOnItemClickListener { _, item ->
                if (item == curMarketBean?.money) {
                    return@setOnItemClickListener
                }
                viewModel.updateCurrentMoney(coin, item)
            }
            .setOnDismissListener {
                binding.txExchangeToMoney.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_arrow_down,
                    0
                )
            }
            .show(supportFragmentManager)
        binding.txExchangeToMoney.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_arrow_up,
            0
        )
    }

    /**
     * A non-empty error shows the text and the error background; null or empty hides it and
     * restores the normal background.
     */
    private fun updateAmountError(error: String?) {
        if (!error.isNullOrEmpty()) {
            binding.txError.visibility = View.VISIBLE
            binding.txError.text = error
            binding.clExchangeAmountContainer.setBackgroundResource(R.drawable.bg_input_error)
        } else {
            binding.txError.visibility = View.GONE
            binding.clExchangeAmountContainer.setBackgroundResource(R.drawable.bg_input)
        }
    }

    /**
     * Source edits are trimmed to the market precision, validated, and then drive the target
     * amount.
     */
    private val mExchangeAmountWatcher = object : MyTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            checkInputAmountLegality(s, exchangePrecision())
            checkAmountLegal(s)
            updateExceptedExchangeAmount()
        }
    }
    /**
     * Target edits are trimmed to 8 decimals and then drive the source amount, which is validated
     * there.
     */
    private val mExchangeToAmountWatcher = object : MyTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            checkInputAmountLegality(s, 8)
            updateExchangeAmount()
        }
    }

    // Trims a leading dot, extra leading zeros and digits beyond the allowed precision
    private fun checkInputAmountLegality(
        s: Editable,
        precision: Int
    ) {
        try {
            // Every check reads this snapshot taken before any deletion, so the indexes refer to
            // the text as it was on entry. Editing s inside afterTextChanged calls the watcher
            // again, which repeats the trimming on the new text.
            val mContent = s.toString()
            if (mContent.startsWith(".")) {
                s.delete(0, 1)
            }
            // "05" is cut to "0"; "0.5" is kept because its second character is the dot.
            if (mContent.length > 1 && mContent.startsWith("0")) {
                if ("." != mContent[1].toString()) {
                    s.delete(1, mContent.length)
                }
            }
            val index = mContent.indexOf(".")
            if (index != -1) {
                // Precision zero removes the dot and everything after it.
                if (precision <= 0) {
                    s.delete(index, mContent.length)
                } else {
                    val nextDot = mContent.substring(index + 1)
                    if (nextDot.length > precision) {
                        // Only one trailing digit is removed per pass; with precision 2, "1.234"
                        // becomes "1.23".
                        s.delete(mContent.length - 1, mContent.length)
                    }
                }
            }

        } catch (e: Exception) {
            // Errors are printed and swallowed, so the text stays as far as it was edited.
            e.printStackTrace()
        }
    }

    /**
     * Both limits are null when the market has no manualExchange.
     */
    private fun exchangeMaxAmount() = curMarketBean?.manualExchange?.let {
        BigDecimalUtil.floorToPrecision(it.maxAmount, it.precision)
    }

    private fun exchangeMinAmount() = curMarketBean?.manualExchange?.let {
        BigDecimalUtil.ceilToPrecision(it.minAmount, it.precision)
    }

    /**
     * Defaults to 8 decimals when no market or manualExchange is known.
     */
    private fun exchangePrecision() = curMarketBean?.manualExchange?.precision ?: 8

    private fun checkAmountLegal(s: Editable) {
        val amount = s.toString()
        val available = curExchangeSetting?.availableBalance
        var errorStr : String? = null
        // Only a positive amount is checked, and the balance is checked before the range. With
        // balance 1, amount 2 gives insufficient balance; with balance 5, min 0.1, max 3 and
        // amount 4, it gives the min-max message.
        if (BigDecimalUtil.compareWithZero(amount) > 0) {
            if (BigDecimalUtil.compareWith(available, amount) < 0) {
                errorStr = getString(R.string.insufficient_balance)
            } else {
                val minAmount = exchangeMinAmount()
                val maxAmount = exchangeMaxAmount()
                if (BigDecimalUtil.compareWith(amount, minAmount) < 0
                    || BigDecimalUtil.compareWith(amount, maxAmount) > 0) {
                    errorStr = getString(R.string.exchange_amount_min_max, minAmount, maxAmount, curMarketBean?.coin ?: "")
                }
            }
        }
        updateAmountError(errorStr)
        // Submit is enabled only when there is no error and the amount is above zero, so an empty
        // or zero amount clears the error and disables submit.
        binding.txSubmit.isEnabled = !(!errorStr.isNullOrEmpty() || BigDecimalUtil.compareWithZero(amount) <= 0)
    }

    private fun updateExceptedExchangeAmount() {
        // Detach the watcher so setting the text here does not trigger it again
        binding.etExchangeToAmount.removeTextChangedListener(mExchangeToAmountWatcher)

        val price = curMarketBean?.price
        val amount = binding.etExchangeAmount.text.toString()
        // The product of price and amount is computed with 8 decimals and passed through
        // subZeroAndDot before display.
        val exceptedAmount = BigDecimalUtil.mul(price, amount, 8)
        binding.etExchangeToAmount.setText(
            BigDecimalUtil.subZeroAndDot(exceptedAmount)
        )
        // Places the cursor at the end of the new text.
        binding.etExchangeToAmount.setSelection(binding.etExchangeToAmount.text.toString().length)

        binding.etExchangeToAmount.addTextChangedListener(mExchangeToAmountWatcher)

    }

    private fun updateExchangeAmount() {
        // Detach the watcher so setting the text here does not trigger it again
        binding.etExchangeAmount.removeTextChangedListener(mExchangeAmountWatcher)

        val exchangeAmount = binding.etExchangeToAmount.text.toString()

        val price = curMarketBean?.price
        // Divides only by a positive price, which avoids dividing by zero; otherwise the source
        // becomes "0".
        val realExchangingAmount = if (BigDecimalUtil.compareWithZero(price) > 0) {
            BigDecimalUtil.subZeroAndDot(BigDecimalUtil.div(exchangeAmount, price, exchangePrecision()))
        } else {
            "0"
        }
        binding.etExchangeAmount.setText(
            realExchangingAmount
        )
        binding.etExchangeAmount.setSelection(binding.etExchangeAmount.text.toString().length)
        // Validated explicitly because the source watcher was detached while its text was set.
        checkAmountLegal(Editable.Factory.getInstance().newEditable(realExchangingAmount))

        binding.etExchangeAmount.addTextChangedListener(mExchangeAmountWatcher)
    }

    /**
     * Only one check waits at a time; a second call before the result replaces the earlier
     * callback.
     */
    fun checkExistOrder(afterCheck: () -> Unit) {
        val coin = curMarketBean?.coin
        showProgressDialog(false)
        mPendingAfterCheck = afterCheck
        viewModel.checkExistExchangeOrder(coin)
    }

    private fun onExchangeSuccess() {
        // Clearing the amount runs the source watcher, which resets the target and disables
        // submit; the refresh indicator is then set by hand, since onSwipeRefresh only fetches.
        binding.etExchangeAmount.setText("")
        mSwipeRefreshLayout?.isRefreshing = true
        onSwipeRefresh()
    }
}
