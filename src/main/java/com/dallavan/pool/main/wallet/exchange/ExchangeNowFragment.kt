/*
 * Runs the "exchange now" screen, where the user enters an amount of a coin, sees what it converts
 * to in the chosen target currency, and submits the exchange. The view model supplies two pieces
 * of data: a settings object holding the available balance, and a market object holding the coin,
 * the target currency, the price and the manual min/max limits. Observers cache both objects in
 * fields, and the validation, conversion and submit logic read those fields. The two amount fields
 * convert into each other through paired text watchers, and each watcher is detached while its own
 * field is written by code. A successful-exchange event from EventBus clears the input and reloads
 * the page.
 */
package com.dallavan.pool.main.wallet.exchange

import android.text.Editable
import android.view.View
import com.google.gson.JsonObject
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.BaseBindingFragment
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.FragmentExchangeNowBinding
import com.dallavan.pool.main.wallet.event.ExchangeSuccessEvent
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.modules.wallet.exchange.ExchangeConfirmDialogFragment
import com.dallavan.pool.modules.wallet.exchange.ExchangeVerifyActivity
import com.dallavan.pool.modules.wallet.exchange.ExchangeViewModel
import com.dallavan.pool.modules.wallet.model.ExchangeMarketBean
import com.dallavan.pool.modules.wallet.model.ExchangeSettingBean
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ResourceUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.MyTextWatcher
import com.dallavan.pool.widget.dialog.Bind2FADialogFragment
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.glidesvg.ImageUtils
import com.dallavan.pool.widget.textview.FontUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 立即兑付
 */
class ExchangeNowFragment : BaseBindingFragment<FragmentExchangeNowBinding>(),
    View.OnClickListener {

    private val viewModel by lazy { createViewModel<ExchangeViewModel>() }

    /**
     * Holds the latest settings emission, which can be null. Its available balance caps the
     * amount, and a missing balance is compared as null in checkAmountLegal.
     */
    private var curExchangeSetting: ExchangeSettingBean? = null

    /**
     * Stays null until the first non-null market emission. Submit does nothing while it is null,
     * and limits, price and names read through it become null.
     */
    private var curMarketBean: ExchangeMarketBean? = null

    /**
     * Watches the source amount field. It trims the input to at most 8 decimals, validates it
     * against balance and limits, then rewrites the converted field.
     */
    private val mExchangeAmountWatcher: MyTextWatcher = object : MyTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            checkInputAmountLegality(s, 8)
            checkAmountLegal(s)
            updateExceptedExchangeAmount()
        }
    }

    /**
     * Watches the converted amount field and back-computes the source amount. It is detached
     * whenever updateExceptedExchangeAmount writes that field.
     */
    private val mExchangeToAmountWatcher: MyTextWatcher = object : MyTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            checkInputAmountLegality(s, 8)
            updateExchangeAmount()
        }
    }

    /**
     * Chooses at most one error message and only checks positive amounts. The balance check comes
     * first: with available 10 and amount 12, the insufficient tip shows and the limits are not
     * checked. With limits 1 to 100 and available 50, an amount of 0.5 gets the range tip.
     */
    private fun checkAmountLegal(s: Editable) {
        var amountTip: String? = null
        val amount = s.toString()
        val available = curExchangeSetting?.availableBalance
        if (BigDecimalUtil.compareWithZero(amount) > 0) {
            if (BigDecimalUtil.compareWith(available, amount) < 0)
                amountTip = getString(R.string.exchange_amount_insufficient_tip)
            else {
                val minAmount = curMarketBean?.manualExchange?.minAmount
                val maxAmount = curMarketBean?.manualExchange?.maxAmount
                if (BigDecimalUtil.compareWith(amount, minAmount) < 0
                    || BigDecimalUtil.compareWith(amount, maxAmount) > 0
                ) {
                    amountTip = getString(
                        R.string.exchange_amount_illegal_tip,
                        minAmount,
                        maxAmount,
                        curMarketBean?.coin ?: ""
                    )
                }
            }
        }
        updateAmountError(amountTip)
        // Submit is enabled only when the amount is above zero and no tip was chosen, so empty or
        // zero input keeps it disabled even though no error is shown.
        binding.txSubmit.isEnabled = !(!amountTip.isNullOrEmpty() || BigDecimalUtil.compareWithZero(amount) <= 0)
    }

    /**
     * Asks the server whether an exchange order already exists for the current coin before running
     * block. A progress dialog covers the request and is dismissed on success and error alike.
     */
    private fun checkExistOrder(block: () -> Unit) {
        val token = curMarketBean?.coin
        showProgressDialog(false)
        HttpRequestManager.createApi(PoolApi::class.java)
            .checkExistExchangeOrder(token)
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<JsonObject>>(this) {
                override fun onSuccess(t: HttpResult<JsonObject>) {
                    dismissProgressDialog()
                    if (t.code == 0) {
                        val exist = t.data?.get("exist")?.asBoolean
                        // A missing or non-boolean "exist" value lets block run; only an explicit
                        // true stops it.
                        if (exist == true) {
                            toast(getString(R.string.exchange_has_exist_order_tip))
                        } else {
                            block.invoke()
                        }
                    } else {
                        toast(t.message)
                    }
                }

                override fun onError(responseThrowable: ApiException.ResponseThrowable?) {
                    dismissProgressDialog()
                    toast(responseThrowable?.message)
                }
            })
    }

    /**
     * Rewrites the Editable in place, and each deletion makes Android call afterTextChanged again
     * with the new text. Every check reads temp, the text from before any deletion.
     */
    private fun checkInputAmountLegality(s: Editable, scale: Int) {
        try {
            val temp = s.toString()
            if (temp.startsWith(".")) {
                // A leading dot is removed, so ".5" becomes "5".
                s.delete(0, 1)
            }
            if (temp.length > 1 && temp.startsWith("0") && "." != temp[1].toString()) {
                // A leading zero not followed by a dot keeps only the zero, so "01" becomes "0".
                s.delete(1, temp.length)
            }
            val posDot = temp.indexOf(".")
            if (posDot != -1) {
                // Only the last character is dropped per pass, so "1.123456789" (9 decimals, scale
                // 8) becomes "1.12345678".
                if (temp.substring(posDot + 1).length > scale) {
                    s.delete(temp.length - 1, temp.length)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun initDatas() {
        showProgress()
        // Shows the available balance as raw text and keeps the settings for later validation.
        viewModel.exchangeSettingBean.observe(this) {
            curExchangeSetting = it
            binding.txAvailableAmount.text = it?.availableBalance
        }
        // Each market emission ends the swipe refresh. A null market swaps the content for the
        // empty layout.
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

        // Progress was shown above and is cleared by the market observer's onSwipeRefreshComplete
        // path.
        getPageData()
    }

    private fun displayMarketInfo() {
        val minAmount = curMarketBean?.manualExchange?.minAmount
        val maxAmount = curMarketBean?.manualExchange?.maxAmount
        // The hint shows the limits as "min-max", for example "1-100". A missing market prints
        // "null".
        binding.etExchangeAmount.hint = "$minAmount-$maxAmount"
        val coin = curMarketBean?.coin
        val money = curMarketBean?.money
        val price = curMarketBean?.price
        binding.txExchangeCoin.text = coin
        binding.txExchangeToMoney.text = money
        ImageUtils.loadImageWithUrl(
            this,
            ResourceUtil.getCoinIconUrl(coin, 16),
            binding.imageExchangeCoin,
            R.drawable.ic_coin_bch
        )
        ImageUtils.loadImageWithUrl(
            this,
            ResourceUtil.getCoinIconUrl(money, 16),
            binding.imageExchangeToMoney,
            R.drawable.ic_coin_bch
        )
        // Only a USDT target gets its price formatted to 2 decimals; any other currency shows the
        // raw price.
        var currencyPrice: String? = price
        if (curMarketBean?.money == "USDT") {
            currencyPrice = BigDecimalUtil.formatLegal(price, 2)
        }
        val currency = getString(R.string.exchange_currency, coin, currencyPrice, money)
        binding.txCurrency.text = currency
        // Recomputes the converted field so any amount already typed uses the new price.
        updateExceptedExchangeAmount()
    }

    private fun getPageData() {
        viewModel.fetchExchangeData()
    }

    override fun onDestroyView() {
        // Pairs with the register call in initViews, so each created view registers once and
        // unregisters once.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = ExchangeNowFragment()
    }

    override fun initViews() {
        binding.etExchangeAmount.typeface = FontUtil.getTypeface(AppModule.provideContext())
        binding.etExchangeToAmount.typeface = FontUtil.getTypeface(AppModule.provideContext())
        // Registration is required for onExchangeSuccess to receive events.
        EventBus.getDefault().register(this)

        binding.txExchangeCoin.setOnClickListener(this)
        binding.txExchangeToMoney.setOnClickListener(this)
        binding.txSubmit.setOnClickListener(this)
        binding.etExchangeAmount.addTextChangedListener(mExchangeAmountWatcher)
        binding.etExchangeToAmount.addTextChangedListener(mExchangeToAmountWatcher)
        binding.txAvailableAmount.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tx_exchange_coin -> {
                // The coin and currency pickers ignore fast repeat taps and open only while the
                // fragment is attached.
                if (ClickUtils.isFastClick(v)) return
                if (isAdded)
                    showExchangeCoinDialog()
            }
            R.id.tx_exchange_to_money -> {
                if (ClickUtils.isFastClick(v)) return
                if (isAdded)
                    showExchangeMoneyDialog()
            }
            R.id.tx_submit -> {
                // With no market loaded there is no coin or currency to exchange, so submit is
                // ignored.
                if (curMarketBean == null) return
                if (ClickUtils.isFastClick(v)) return
                // Two-factor authentication must be bound first. Otherwise the bind dialog opens
                // and no order check runs.
                if (UserInfoManager.isHasTwoFA) {
                    checkExistOrder {
                        // The market can change while the check is in flight, so coin and currency
                        // are read again and the flow aborts if either is gone.
                        val coin = curMarketBean?.coin ?: return@checkExistOrder
                        val money = curMarketBean?.money ?: return@checkExistOrder
                        val amount = binding.etExchangeAmount.text.toString()
                        ExchangeConfirmDialogFragment.newInstance(coin, money, amount)
                            .setOnConfirmClickListener { exchangeType, amountMoney, exchangeAmount ->
                                startActivity(
                                    ExchangeVerifyActivity.createIntent(
                                        requireContext(),
                                        exchangeType,
                                        amountMoney,
                                        exchangeAmount
                                    )
                                )
                            }
                            .show(childFragmentManager)
                    }
                } else {
                    showBind2FADialog()
                }
            }
            R.id.tx_available_amount -> {
                // Tapping the balance fills the largest allowed amount, the smaller of the balance
                // and the max limit. With balance 50 and max 100 it fills 50. Setting the text
                // fires the amount watcher, so validation and conversion follow.
                val available = curExchangeSetting?.availableBalance ?: "0"
                val manualExchange = curMarketBean?.manualExchange ?: return
                val maxAmount = manualExchange.maxAmount
                val amount = BigDecimalUtil.min(available, maxAmount)
                binding.etExchangeAmount.setText(amount)
                val text = binding.etExchangeAmount.text.toString()
                binding.etExchangeAmount.setSelection(
                    if (text.isEmpty())
                        0 else text.length
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExchangeSuccess(exchangeSuccessEvent: ExchangeSuccessEvent) {
        binding.etExchangeAmount.setText("")
        mSwipeRefreshLayout?.isRefreshing = true
        onSwipeRefresh()
    }

    /**
     * Retry after a failed load shows the progress state again and reuses the same fetch as swipe
     * refresh.
     */
    override fun onRetryLoadData() {
        showProgress()
        getPageData()
    }

    override fun onSwipeRefresh() {
        getPageData()
    }

    private fun showBind2FADialog() {
        Bind2FADialogFragment.newInstance().run { show(childFragmentManager) }
    }

    private fun showExchangeCoinDialog() {
        val curMoney = curMarketBean?.money
        // Offers only the coins the view model reports as exchangeable into the current currency.
        // An empty list opens no dialog.
        var list = viewModel.getCanExchangeCoins(curMoney)
        if (list.isNullOrEmpty()) return
        val selected = curMarketBean?.coin.orEmpty()
        CommonMoreDialogFragment.newInstance(list, selected)
            .setOnItemClickListener { _, coin ->
                if (coin != curMarketBean?.coin) {
                    binding.etExchangeAmount.setText("")
                    viewModel.updateCurrentCoin(coin, curMoney)
                }
            }
            .setOnDismissListener(object : BaseBindingDialogFragment.OnDismissListener {
                override fun onDismiss() {
                    binding.txExchangeCoin.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_wallet_arrow_down,
                        0
                    )
                }
            })
            .show(childFragmentManager)
        // The arrow points up while the picker is open, and the dismiss listener turns it back
        // down.
        binding.txExchangeCoin.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_wallet_arrow_up,
            0
        )
    }

    private fun showExchangeMoneyDialog() {
        val coin = curMarketBean?.coin
        val curCoin = curMarketBean?.coin
        // The currency list depends on the current coin. Changing the currency keeps the typed
        // amount, and the new market emission recomputes the converted value through
        // displayMarketInfo.
        val list = viewModel.getCanExchangeMoney(curCoin)
        if (list.isNullOrEmpty()) return
        val selected = curMarketBean?.money.orEmpty()
        CommonMoreDialogFragment.newInstance(list, selected)
            .setOnItemClickListener { _, money ->
                if (money != curMarketBean?.money) {
                    viewModel.updateCurrentMoney(coin, money)
                }
            }
            .setOnDismissListener(object : BaseBindingDialogFragment.OnDismissListener {
                override fun onDismiss() {
                    binding.txExchangeToMoney.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.ic_wallet_arrow_down,
                        0
                    )
                }
            })
            .show(childFragmentManager)
        binding.txExchangeToMoney.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_wallet_arrow_up,
            0
        )
    }

    /**
     * An empty or null message counts as no error, which hides the text and restores the normal
     * field background.
     */
    private fun updateAmountError(error: String?) {
        if (!error.isNullOrEmpty()) {
            binding.txError.visibility = View.VISIBLE
            binding.txError.text = error
            binding.clExchangeAmountContainer.setBackgroundResource(R.drawable.bg_edit_wrong)
        } else {
            binding.txError.visibility = View.GONE
            binding.clExchangeAmountContainer.setBackgroundResource(R.drawable.bg_edit_normal)
        }
    }

    private fun updateExceptedExchangeAmount() {
        // Detaching first stops the setText below from firing updateExchangeAmount, which would
        // otherwise write the source field back and loop between the two fields.
        binding.etExchangeToAmount.removeTextChangedListener(mExchangeToAmountWatcher)

        val price = curMarketBean?.price
        val exchangAmount = binding.etExchangeAmount.text.toString()
        // The converted value is price times amount at scale 8, passed through subZeroAndDot. For
        // example, price 2 and amount 3 give 6.
        val exceptedAmount = BigDecimalUtil.subZeroAndDot(
            BigDecimalUtil.mul(
                price,
                exchangAmount,
                8
            )
        )
        binding.etExchangeToAmount.setText(exceptedAmount)
        // The cursor moves to the end of the new text so further typing appends.
        binding.etExchangeToAmount.setSelection(binding.etExchangeToAmount.text.toString().length)

        binding.etExchangeToAmount.addTextChangedListener(mExchangeToAmountWatcher)
    }

    private fun updateExchangeAmount() {
        // Detached for the same reason as the reverse case: writing the source field must not
        // trigger a conversion back into this field.
        binding.etExchangeAmount.removeTextChangedListener(mExchangeAmountWatcher)

        val exceptedAmount = binding.etExchangeToAmount.text.toString()
        val price = curMarketBean?.price
        // Divides only when the price compares above zero, so a zero or missing price yields "0"
        // instead of dividing by it. For example, 6 at price 2 gives 3.
        val exchangeAmount = if (BigDecimalUtil.compareWithZero(price) > 0) {
            BigDecimalUtil.subZeroAndDot(
                BigDecimalUtil.div(
                    exceptedAmount,
                    price,
                    8
                )
            )
        } else "0"
        binding.etExchangeAmount.setText(exchangeAmount)
        binding.etExchangeAmount.setSelection(binding.etExchangeAmount.text.toString().length)

        // The amount watcher is detached at this point, so validation and the submit state have to
        // be run here explicitly on the back-computed amount.
        checkAmountLegal(
            Editable.Factory.getInstance().newEditable(exchangeAmount)
        )
        binding.etExchangeAmount.addTextChangedListener(mExchangeAmountWatcher)
    }
}
