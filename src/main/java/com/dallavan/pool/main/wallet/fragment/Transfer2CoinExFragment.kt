/*
 * Screen for sending a coin balance to an external exchange. It shows the available balance, a
 * zero fee and a running total, and checks the typed address and amount before submitting.
 * Submitting chains two requests: postWithdraw sends the withdraw body, and only when that returns
 * code 0 does startVerify fetch account data, save it and open the verification screen. The
 * progress dialog opened in postWithdraw stays up across both requests until the callback that
 * ends the chain closes it. currentCoin and balanceDetailBean come from route arguments or
 * updateCoin, and every label reads them.
 */
package com.dallavan.pool.main.wallet.fragment

import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.BaseBindingFragment
import com.dallavan.pool.base.http.ExceptionHandler
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.base.http.HttpRequestManager.HttpObserver
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.NumberUtils
import com.dallavan.pool.utils.AccountUtils
import com.dallavan.pool.databinding.FragmentTransfer2CoinexBinding
import com.dallavan.pool.main.wallet.withdraw.WithDrawVerifyActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.wallet.BalanceDetailBean
import com.dallavan.pool.model.withdraw.WithdrawVerifyBody
import com.dallavan.pool.widget.SimpleTextWatcher
import com.dallavan.pool.widget.textview.FontHelper

@Route(path = "/pool/main/wallet/transfer2coinexfragment")
class Transfer2CoinExFragment :
    BaseBindingFragment<FragmentTransfer2CoinexBinding>() {
    /**
     * Set from the "currentCoin" argument by the Autowired injector. It is used as the unit suffix
     * on every amount label and sent in both requests.
     */
    @kotlin.jvm.JvmField
    @Autowired
    var currentCoin: String = ""

    /**
     * When null, showBalance leaves the balance label unchanged and fillMaxAmount does nothing.
     */
    @kotlin.jvm.JvmField
    @Autowired
    var balanceDetailBean: BalanceDetailBean? = null
    /**
     * Both values go into the withdraw body and to the verification screen, so both steps carry
     * the same type and exchange name.
     */
    private val withdrawType = "external_withdraw"
    private val exchangeName = "CoinEx"

    // Keeps at most 8 digits after the decimal point.
    private fun limitDecimals(editable: Editable) {
        // Removes only the last character on each call. Deleting from inside afterTextChanged
        // fires the watcher again, so this repeats until the fraction is back to 8 digits. For
        // example, "1.123456789" (9 digits) becomes "1.12345678".
        val amount = editable.toString()
        val indexPoint = amount.indexOf(".")
        if (indexPoint != -1) {
            // Text ending in the point, such as "5.", has no fraction yet and is left alone.
            if (indexPoint + 1 < amount.length) {
                val decimalStr = amount.substring(indexPoint + 1)
                if (decimalStr.length > 8) {
                    editable.delete(amount.length - 1, amount.length)
                }
            }
        }
    }

    /**
     * Runs only after the server accepts the withdraw body. It stores the fetched LoginData and
     * opens WithDrawVerifyActivity with the same coin, address, amount, flag and names.
     */
    private fun startVerify(address: String, amount: String) {
        HttpRequestManager.createApi(PoolApi::class.java)
            .getPages()
            .compose(HttpRequestManager.bindLifecycle(this))
            .subscribe(object : HttpObserver<HttpResult<LoginData>>(this) {
                override fun onSuccess(result: HttpResult<LoginData>) {
                    dismissProgressDialog()
                    if (result.code == 0) {
                        val loginData = result.data
                        // A code of 0 with null data closes the dialog and does nothing else.
                        if (loginData != null) {
                            AccountUtils.saveLogin(AppContext.instance(), loginData)
                            WithDrawVerifyActivity.start(
                                context,
                                currentCoin,
                                address,
                                amount,
                                true,
                                withdrawType,
                                exchangeName
                            )
                        }
                    } else {
                        showErrorMessage(result.message)
                    }
                }

                override fun onFailure(responseThrowable: ExceptionHandler.ApiException) {
                    dismissProgressDialog()
                    // A failure with a null message closes the dialog without showing anything.
                    val msg = responseThrowable.message
                    if (msg != null) {
                        showErrorMessage(msg)
                    }
                }
            })
    }

    private fun postWithdraw(address: String, amount: String) {
        // This dialog is closed by whichever callback here or in startVerify ends the chain.
        showProgressDialog(false)
        HttpRequestManager.createApi(PoolApi::class.java)
            .verifyWithdraw(
                WithdrawVerifyBody(
                    currentCoin,
                    address,
                    amount,
                    true,
                    withdrawType,
                    exchangeName
                )
            )
            .compose(HttpRequestManager.bindLifecycle(this))
            .subscribe(object : HttpObserver<HttpResult<*>>(this) {
                override fun onSuccess(result: HttpResult<*>) {
                    // On success the dialog is deliberately left open, because startVerify closes
                    // it when its own request finishes.
                    if (result.code == 0) {
                        startVerify(address, amount)
                    } else {
                        dismissProgressDialog()
                        showErrorMessage(result.message)
                    }
                }

                override fun onFailure(responseThrowable: ExceptionHandler.ApiException) {
                    dismissProgressDialog()
                    val msg = responseThrowable.message
                    if (msg != null) {
                        showErrorMessage(msg)
                    }
                }
            })
    }

    /**
     * Lets a parent switch coins on an existing instance. Views are refreshed only while the
     * fragment is added; before that, the values are just stored.
     */
    fun updateCoin(coin: String, balance: BalanceDetailBean?) {
        currentCoin = coin
        balanceDetailBean = balance
        if (isAdded) {
            showBalance()
            showFee()
        }
    }

    /**
     * showBalance also empties both inputs, so the screen starts blank.
     */
    override fun initData() {
        showBalance()
        showFee()
    }

    override fun initListeners() {
        mBinding.etWithdrawAmount.addTextChangedListener(object : SimpleTextWatcher() {
            public override fun afterTextChanged(s: Editable) {
                val amount = s.toString()
                // An empty field gets the smaller normal font; any typed text switches to 18sp and
                // the custom typeface.
                if (TextUtils.isEmpty(amount)) {
                    mBinding.etWithdrawAmount.textSize = 14f
                    mBinding.etWithdrawAmount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                } else {
                    mBinding.etWithdrawAmount.textSize = 18f
                    mBinding.etWithdrawAmount.setTypeface(
                        FontHelper.getTypeface(
                            AppContext.instance()
                        )
                    )
                }
                // A leading point is dropped, so ".5" becomes "5".
                if ((amount.startsWith("."))) {
                    s.delete(0, 1)
                }
                limitDecimals(s)
                // Reads the field again instead of using amount, because the two steps above may
                // have changed the text.
                updateTotalAmount(mBinding.etWithdrawAmount.text.toString().trim { it <= ' ' })
            }
        })
        mBinding.etWithdrawAddress.addTextChangedListener(object : SimpleTextWatcher() {
            public override fun afterTextChanged(s: Editable) {
                val inputStr = s.toString()
                if (TextUtils.isEmpty(inputStr)) {
                    mBinding.etWithdrawAddress.textSize = 14f
                } else {
                    mBinding.etWithdrawAddress.textSize = 16f
                }
            }
        })

        ClickUtils.setOnClick(mBinding.txWithdrawAll) { v -> fillMaxAmount() }

        ClickUtils.setOnClick(mBinding.txSubmit) { v ->
            val address = mBinding.etWithdrawAddress.text.toString().trim { it <= ' ' }
            val amount = mBinding.etWithdrawAmount.text.toString().trim { it <= ' ' }

            // The checks run in order, and the first one that fails shows its message and stops.
            // postWithdraw is reached only if all of them pass.
            if (TextUtils.isEmpty(address)) {
                showMessageRes(R.string.address_cannot_null)
                return@setOnClick
            }

            if (NumberUtils.compareTo(amount) <= 0) {
                showMessageRes(R.string.cannot_be_zero)
                return@setOnClick
            }
            if (NumberUtils.compareTo(balanceDetailBean?.available_balance) <= 0) {
                showMessageRes(R.string.wallet_balance_not_enough)
                return@setOnClick
            }
            // Only a result above zero is rejected here.
            if (NumberUtils.compare(amount, balanceDetailBean?.available_balance) > 0) {
                showMessageRes(R.string.wallet_balance_not_enough)
                return@setOnClick
            }

            postWithdraw(address, amount)
        }
    }

    private fun showBalance() {
        if (balanceDetailBean != null) {
            val availableBalance = balanceDetailBean?.available_balance
            mBinding.txAvailableAmount.text = getString(
                R.string.user_address_input_hint,
                NumberUtils.format(availableBalance) + " " + currentCoin
            )
        }
        // Inputs are cleared even when balanceDetailBean is null. Clearing the amount fires its
        // watcher, which resets the total to "0 " plus the coin.
        mBinding.etWithdrawAddress.setText("")
        mBinding.etWithdrawAmount.setText("")
    }

    private fun showFee() {
        // The fee is always shown as zero in the current coin.
        mBinding.txFeeAmount.text = "0 " + currentCoin
    }

    private fun updateTotalAmount(amount: String?) {
        var amount = amount
        // Null or empty input is shown as "0", so an empty field gives "0 " followed by
        // currentCoin.
        if (TextUtils.isEmpty(amount)) {
            amount = "0"
        }
        mBinding.txTotalAmount.text = amount + " " + currentCoin
    }

    private fun fillMaxAmount() {
        if (balanceDetailBean == null) {
            return
        }
        val amount: String =
            NumberUtils.format(balanceDetailBean?.available_balance)
        // setText fires the amount watcher, so the decimal limit and the total update apply to the
        // formatted balance.
        mBinding.etWithdrawAmount.setText(amount)
        // The length is read back from the field after the watcher's edits, so the cursor cannot
        // land past the end of the text.
        val length = mBinding.etWithdrawAmount.text.toString().trim { it <= ' ' }.length
        mBinding.etWithdrawAmount.setSelection(if (TextUtils.isEmpty(amount)) 0 else length)
    }

    companion object {
        /**
         * Builds the fragment through the router with the two arguments that the injector reads
         * back. The cast throws if the path resolves to anything other than this fragment.
         */
        fun createFragment(currentCoin: String, balanceDetailBean: BalanceDetailBean): Transfer2CoinExFragment {
            return ARouter.getInstance()
                .build("/pool/main/wallet/transfer2coinexfragment")
                .withString("currentCoin", currentCoin)
                .withParcelable(
                    "balanceDetailBean",
                    balanceDetailBean
                )
                .navigation() as Transfer2CoinExFragment
        }
    }
}
