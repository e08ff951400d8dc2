/*
 * Runs an in-app transfer form for one coin: the user enters an address and an amount, the input
 * is checked, and two requests in a row lead to the verification screen. The coin and balance
 * arrive as route arguments filled into currentCoin and balanceDetailBean, and updateCoin can
 * replace both later. initData and refreshBalance draw the balance and a zero fee from those
 * fields, while the text watchers cap the amount at eight decimals and mirror it in the total
 * line. On submit, submitWithdraw calls withdrawVerify; on success, requestVerifyCode loads login
 * data and opens WithDrawVerifyActivity, with one progress dialog spanning both calls.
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
import com.dallavan.pool.databinding.FragmentInnerTransferBinding
import com.dallavan.pool.main.wallet.withdraw.WithDrawVerifyActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.wallet.BalanceDetailBean
import com.dallavan.pool.model.withdraw.WithdrawVerifyBody
import com.dallavan.pool.utils.AccountUtil
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.ToastUtil
import com.dallavan.pool.widget.SimpleTextWatcher
import com.dallavan.pool.widget.textview.FontHelper

@Route(path = "/pool/main/wallet/innertransferfragment")
class InnerTransferFragment : BaseBindingFragment<FragmentInnerTransferBinding>() {


    companion object {
        fun newInstance(currentCoin: String, balanceDetailBean: BalanceDetailBean): InnerTransferFragment {
            return ARouter.getInstance()
                .build("/pool/main/wallet/innertransferfragment")
                .withString("currentCoin", currentCoin)
                .withParcelable("balanceDetailBean", balanceDetailBean)
                .navigation() as InnerTransferFragment
        }
    }

    /**
     * Fixed values handed to WithDrawVerifyActivity as its transfer type and extra info.
     */
    private val transferType = "withdraw"
    private val extraInfo = ""

    @JvmField
    @Autowired
    var balanceDetailBean: BalanceDetailBean? = null


    //获取输入框数字，并判断小数点后数量
    private fun limitDecimals(editable: Editable) {
        val er = editable.toString()
        var num = "0"
        // Counts the digits after the first dot; with no dot, or with a trailing dot, num stays
        // "0" and nothing is cut.
        val decimalIndex = er.indexOf(".")
        if (decimalIndex != -1 && decimalIndex + 1 < er.length) {
            num = er.substring(decimalIndex + 1)
        }
        // Only the last character is removed, e.g. "1.123456789" has nine fraction digits and
        // becomes "1.12345678". Editing an Editable inside afterTextChanged fires the watcher
        // again, so a longer pasted fraction is trimmed one character per pass.
        if (num.length > 8) {
            editable.delete(er.length - 1, er.length)
        }
    }

    private fun requestVerifyCode(address: String, amount: String) {
        val api = HttpRequestManager.createApi(PoolApi::class.java)

        api.getLoginData().compose(HttpRequestManager.transformer(this))
            .subscribe(object : HttpRequestManager.ResponseObserver<HttpResult<LoginData>>(this) {
                override fun onSuccess(t: HttpResult<LoginData>) {
                    dismissProgressDialog()
                    if (t.code == 0) {
                        // When code is 0 but data is null, the progress dialog closes and nothing
                        // else happens.
                        t.data?.let { data ->
                            AccountUtil.saveLoginData(AppContext.getContext(), data)
                            WithDrawVerifyActivity.start(
                                context,
                                currentCoin,
                                address,
                                amount,
                                true,
                                transferType,
                                extraInfo
                            )
                        }
                    } else {
                        showToast(t.message)
                    }
                }

                override fun onError(responseThrowable: ExceptionHandler.ResponseThrowable) {
                    dismissProgressDialog()
                    responseThrowable.message?.let {
                        showToast(it)
                    }
                }
            })
    }


    @JvmField
    @Autowired
    var currentCoin: String = ""


    private fun setTotalAmount(amount: String?) {
        var actualAmount = amount
        // A blank or null amount shows as 0 followed by the coin code.
        if (TextUtils.isEmpty(actualAmount)) actualAmount = "0"
        val total = "$actualAmount $currentCoin"
        mBinding.txTotalAmount.text = total
    }


    //转账流程

    private fun submitWithdraw(address: String, amount: String) {
        // The progress dialog stays open on success so that it spans the follow-up
        // requestVerifyCode call; every error path here and there closes it.
        showProgressDialog(false)
        HttpRequestManager.createApi(PoolApi::class.java).withdrawVerify(WithdrawVerifyBody(currentCoin, address, amount, true))
            .compose(HttpRequestManager.transformer(this))
            .subscribe(object : HttpRequestManager.ResponseObserver<HttpResult<*>>(this) {
                override fun onSuccess(httpResult: HttpResult<*>) {
                    if (httpResult.code == 0) {
                        requestVerifyCode(address, amount)
                    } else {
                        dismissProgressDialog()
                        ToastUtil.showToast(httpResult.message)
                    }
                }

                override fun onError(responseThrowable: ExceptionHandler.ResponseThrowable) {
                    dismissProgressDialog()
                    ToastUtil.showToast(responseThrowable.message)
                }
            })
    }

    private fun fillMaxAmount() {
        balanceDetailBean?.let { detail ->
            val string = BigDecimalUtil.format(detail.available_balance)
            mBinding.etWithdrawAmount.setText(string)
            // Reads the length back from the field rather than from string, because setText runs
            // the amount watcher, which may already have trimmed the text to eight decimals.
            val amount = mBinding.etWithdrawAmount.text.toString().trim { it <= ' ' }
            mBinding.etWithdrawAmount.setSelection(if (!TextUtils.isEmpty(string)) amount.length else 0)
        }
    }

    fun updateCoin(coin: String, bDetailBean: BalanceDetailBean) {
        this.currentCoin = coin
        balanceDetailBean = bDetailBean
        // When the fragment is not attached, the new values are only stored, and initData, which
        // reads the same fields, draws them later.
        if (isAdded) {
            refreshBalance()
            refreshFee()
        }
    }

    override fun initData() {
        refreshBalance()
        refreshFee()
    }

    private fun refreshBalance() {
        balanceDetailBean?.let { detail ->
            val balance = "${BigDecimalUtil.format(detail.available_balance)} $currentCoin"
            mBinding.txAvailableAmount.text = getString(R.string.withdraw_valid, balance)
        }
        // Clearing both inputs on every refresh drops anything typed for the previous coin; the
        // amount watcher then fires and resets the total to 0 plus the coin.
        mBinding.etWithdrawAddress.setText("")
        mBinding.etWithdrawAmount.setText("")
    }

    private fun refreshFee() {
        // Always shows the fee as zero in the current coin.
        mBinding.txFeeAmount.text = "0 $currentCoin"
    }

    override fun initListener() {
        mBinding.etWithdrawAmount.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val amount = s.toString()
                // An empty field uses 14sp normal type; any text switches to 18sp with the
                // FontHelper typeface.
                if (TextUtils.isEmpty(amount)) {
                    mBinding.etWithdrawAmount.textSize = 14f
                    mBinding.etWithdrawAmount.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                } else {
                    mBinding.etWithdrawAmount.textSize = 18f
                    mBinding.etWithdrawAmount.typeface = FontHelper.getTypeface(
                        AppContext.getContext()
                    )
                }
                // A leading dot is removed, so typing ".5" leaves "5".
                if (amount.startsWith(".")) {
                    s.delete(0, 1)
                }
                limitDecimals(s)
                // Reads the field again instead of using amount, since the deletions above may
                // have changed the text.
                setTotalAmount(mBinding.etWithdrawAmount.text.toString().trim { it <= ' ' })
            }

        })
        mBinding.etWithdrawAddress.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s.toString())) {
                    mBinding.etWithdrawAddress.textSize = 14f
                } else {
                    mBinding.etWithdrawAddress.textSize = 16f
                }
            }
        })

        //点击选择全部
        ClickUtils.setOnClickListener(mBinding.txWithdrawAll) {
            fillMaxAmount()
        }
        ClickUtils.setOnClickListener(mBinding.txSubmit) {
            val address = mBinding.etWithdrawAddress.text.toString().trim { it <= ' ' }
            val amount = mBinding.etWithdrawAmount.text.toString().trim { it <= ' ' }
            // The checks run in order: address not blank, amount above zero, then available
            // balance above zero. The first failure shows its message and stops.
            if (TextUtils.isEmpty(address)) {
                showToast(R.string.using_mining_period_contract_address_null)
                return@setOnClickListener
            }
            if (BigDecimalUtil.signum(amount) <= 0) {
                showToast(R.string.withdraw_amount_hint)
                return@setOnClickListener
            }

            // The !! throws if no balance detail was ever supplied, either through the arguments
            // or through updateCoin.
            val balanceDetail1 = balanceDetailBean!!
            if (BigDecimalUtil.signum(balanceDetail1.available_balance) <= 0) {
                showToast(R.string.insufficient_balance)
                return@setOnClickListener
            }
            submitWithdraw(address, amount)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
