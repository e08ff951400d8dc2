/*
 * Shows a withdrawal form for one coin, with an address field, an amount field and a payment-id
 * field, plus balance, fee, limit and total texts built from a BalanceDetailBean and the coin's
 * CoinTypeInfo. The router passes the coin and balance in as autowired arguments. initData and
 * updateCoin then look up coinTypeInfo and refresh the texts, all of which read the shared
 * currentCoin, balanceDetailBean and coinTypeInfo fields. Submitting validates the inputs locally,
 * asks the server to verify the withdrawal, reloads the user profile and only then opens
 * WithDrawVerifyActivity, while the scan buttons ask for camera permission and fill a field from
 * the scanner result.
 */
package com.dallavan.pool.main.wallet.fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.hardware.Camera
import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.BaseBindingFragment
import com.dallavan.pool.base.http.ExceptionHandler
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinInfoUtils
import com.dallavan.pool.utils.DensityUtils
import com.dallavan.pool.utils.NumberUtils
import com.dallavan.pool.utils.StringUtils
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.utils.AccountUtils
import com.dallavan.pool.databinding.FragmentNormalWithdrawBinding
import com.dallavan.pool.main.wallet.withdraw.WithDrawVerifyActivity
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.system.CoinTypeInfo
import com.dallavan.pool.model.wallet.BalanceDetailBean
import com.dallavan.pool.model.withdraw.WithdrawVerifyBody
import com.dallavan.pool.widget.SimpleTextWatcher
import com.dallavan.pool.widget.textview.FontHelper

@Route(path = "/pool/main/wallet/normalwithdrawfragment")
class NormalWithdrawFragment : BaseBindingFragment<FragmentNormalWithdrawBinding>() {

    companion object {
        fun create(currentCoin: String, balanceDetailBean: BalanceDetailBean): NormalWithdrawFragment {
            val service = ARouter.getInstance().build("/pool/main/wallet/normalwithdrawfragment")
            service.withString("currentCoin", currentCoin)
                    .withParcelable("balanceDetailBean", balanceDetailBean)
            return service.navigation() as NormalWithdrawFragment
        }
    }

    @JvmField
    @Autowired
    var currentCoin: String = ""

    /**
     * Holds the current coin's fee, minimum and 24h limit. It stays null when the coin is empty or
     * the lookup finds nothing; the fee, tips and total texts then keep their previous content.
     */
    private var coinTypeInfo: CoinTypeInfo? = null

    /**
     * Submit dereferences this with !!, so it must be set before the submit button is tapped; the
     * balance text and the withdraw-all button simply do nothing while it is null.
     */
    @JvmField
    @Autowired
    var balanceDetailBean: BalanceDetailBean? = null
    /**
     * Passed unchanged to WithDrawVerifyActivity as the operation type.
     */
    private val withdrawType = "withdraw"

    private val paymentTag = ""

    /**
     * coinTypeInfo must be loaded before updateRemindTips and updateFeeText run, because both read
     * it and skip silently when it is null.
     */
    override fun initData() {
        if (!TextUtils.isEmpty(currentCoin)) {
            coinTypeInfo = CoinInfoUtils.getCoinTypeInfo(AppContext.getContext(), currentCoin)
        }
        hidePaymentIdField()
        updateRemindTips()
        updateFeeText()
        refreshBalanceInfo()
    }

    override fun initView() {
        val drawable = resources.getDrawable(R.drawable.shape_t_btn)
        // setCompoundDrawables draws with the drawable's own bounds, so the 16dp square set here
        // is what actually appears beside the checkbox.
        drawable.setBounds(
            0, 0, DensityUtils.dp2px(AppContext.getContext(), 16f),
            DensityUtils.dp2px(AppContext.getContext(), 16f)
        )

        mBinding.cbNoPaymentId.setCompoundDrawables(drawable, null, null, null)

        // USDT gets an "(ERC20)" suffix on the address hint; updateCoin repeats the same rule when
        // the coin changes.
        if ("USDT" == currentCoin) {
            mBinding.etWithdrawAddress.hint = getString(R.string.address) + "(ERC20)"
        } else {
            mBinding.etWithdrawAddress.hint = getString(R.string.address)
        }

        // Enlarges the amount text and switches to the custom typeface once the field has content,
        // then cleans the input and recomputes the total on every edit.
        mBinding.etWithdrawAmount.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                val text = editable.toString()
                if (TextUtils.isEmpty(text)) {
                    mBinding.etWithdrawAmount.textSize = 14f
                    mBinding.etWithdrawAmount.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                } else {
                    mBinding.etWithdrawAmount.textSize = 18f
                    mBinding.etWithdrawAmount.typeface = FontHelper.getTypeface(AppContext.getContext())
                }
                // A leading dot is removed. Each delete on the Editable fires afterTextChanged
                // again, so the watcher re-runs on the shortened text.
                if (text.startsWith(".")) editable.delete(0, 1)
                limitDecimalPlaces(editable)

                // The field is read again rather than reusing text, because the deletions above
                // may have changed it. For example, typing "." leaves an empty field, and the
                // total is then computed from "".
                val input = mBinding.etWithdrawAmount.text.toString()
                updateTotalAmount(input.trim { it <= ' ' })
            }
        })

        mBinding.etWithdrawAddress.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable) {
                if (TextUtils.isEmpty(editable.toString())) {
                    mBinding.etWithdrawAddress.textSize = 14f
                } else {
                    mBinding.etWithdrawAddress.textSize = 16f
                }
            }
        })

        // Request code 2222 sends the scan result to the address field in onActivityResult.
        ClickUtils.onClick(mBinding.imgScanAddress) {
            requestCameraPermission(2222)
        }

        ClickUtils.onClick(mBinding.tvWithdrawAll) {
            fillMaxAmount()
        }

        // The checks run in order: address present, amount present, positive available balance,
        // then the coin's minimum. The first failure shows a toast and stops. Despite its name,
        // paymentId holds the amount field's text, and that text is what gets compared and
        // submitted.
        ClickUtils.onClick(mBinding.tvSubmit) {
            val address = mBinding.etWithdrawAddress.text.toString().trim { it <= ' ' }
            val paymentId = mBinding.etWithdrawAmount.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(address)) {
                showToast(R.string.invalid_address)
                return@onClick
            }
            if (TextUtils.isEmpty(paymentId)) {
                showToast(R.string.invalid_amount)
                return@onClick
            }
            // A result of zero or less means nothing can be withdrawn. The !! throws if no balance
            // was supplied.
            val availableAmount = NumberUtils.compareToZero(balanceDetailBean!!.available_balance)
            if (availableAmount <= 0) {
                showToast(R.string.out_max_withdraw)
                return@onClick
            }

            // The coin info is looked up again here; when the lookup returns null, the minimum
            // check is skipped and the request is sent anyway.
            val coinTypeInfo = CoinInfoUtils.getCoinTypeInfo(AppContext.getContext(), currentCoin)
            if (coinTypeInfo != null) {
                val minimalWithdraw = coinTypeInfo.minimal_withdraw
                // Example: with minimal_withdraw "0.01" and an amount of "0.005", the comparison
                // is negative, so the formatted minimum is shown and nothing is sent.
                if (NumberUtils.compare(paymentId, minimalWithdraw) < 0) {
                    ToastUtils.show(
                        AppContext.getContext(),
                        String.format(getString(R.string.out_minimal_withdraw), minimalWithdraw)
                    )
                    return@onClick
                }
            }

            submitWithdraw(address, paymentId)
        }

        // Request code 2223 sends the scan result to the payment-id field instead.
        ClickUtils.onClick(mBinding.imgScanPaymentId) {
            requestCameraPermission(2223)
        }

        // Checking the box clears the payment-id field and disables both it and its scan button.
        // Unchecking re-enables them but does not restore the cleared text.
        mBinding.cbNoPaymentId.setOnCheckedChangeListener { _, b ->
            if (b) {
                mBinding.etPaymentId.setText("")
                mBinding.etPaymentId.isEnabled = false
                mBinding.imgScanPaymentId.isEnabled = false
            } else {
                mBinding.etPaymentId.isEnabled = true
                mBinding.imgScanPaymentId.isEnabled = true
            }
        }
    }

    /**
     * Only the last character is removed per call. Because that deletion re-fires the amount
     * watcher, a pasted fraction is trimmed one character per pass until it fits. The limit is 8
     * decimals by default, 6 for USDT and 2 for XEC; for example, XEC "5.123" becomes "5.12".
     */
    private fun limitDecimalPlaces(s: Editable) {
        val temp = s.toString()
        val posDot = temp.indexOf(".")
        if (posDot == -1) return
        // No dot, or a dot in the last position, means there is no fraction to limit yet.
        if (posDot + 1 >= temp.length) return
        var digit = 8
        if ("USDT" == currentCoin) {
            digit = 6
        }
        // XEC是0-2 小数位
        if ("XEC" == currentCoin) {
            digit = 2
        }
        val decimalStr = temp.substring(posDot + 1)
        if (decimalStr.length > digit) {
            s.delete(temp.length - 1, temp.length)
        }
    }

    /**
     * Switches the form to another coin. The field values are replaced first, so the refresh calls
     * below read the new coin and balance, and those refreshes run only while the fragment is
     * added.
     */
    fun updateCoin(coin: String, balanceDetail: BalanceDetailBean?) {
        currentCoin = coin
        this.balanceDetailBean = balanceDetail
        if (!TextUtils.isEmpty(currentCoin)) {
            coinTypeInfo = CoinInfoUtils.getCoinTypeInfo(AppContext.getContext(), currentCoin)
            if ("USDT" == currentCoin) {
                mBinding.etWithdrawAddress.hint = getString(R.string.address) + "(ERC20)"
            } else {
                mBinding.etWithdrawAddress.hint = getString(R.string.address)
            }
        }
        if (isAdded) {
            hidePaymentIdField()
            refreshBalanceInfo()
            updateRemindTips()
            updateFeeText()
        }
    }

    /**
     * Shows the available balance as a plain number; for USDT it is rounded to 6 places with
     * trailing zeros stripped, so "12.3400000" displays as "12.34".
     */
    private fun refreshBalanceInfo() {
        if (balanceDetailBean != null) {
            var availableBalance: String? = NumberUtils.formatPlain(balanceDetailBean!!.available_balance)
            if ("USDT" == currentCoin) {
                availableBalance = NumberUtils.stripTrailingZeros(NumberUtils.setScale(availableBalance, 6))
            }
            // 显示可提现余额
            mBinding.tvAvailableAmount.text = getString(R.string.current_coin_withdraw_balance, "$availableBalance $currentCoin")
        }
        // Clearing both inputs also runs their watchers, so the amount watcher recomputes the
        // total from an empty amount.
        mBinding.etWithdrawAddress.setText("")
        mBinding.etWithdrawAmount.setText("")
    }

    private fun updateFeeText() {
        if (coinTypeInfo != null) {
            // The fee is shown with the coin code appended, for example "0.0005 BTC".
            val formatFee = NumberUtils.format(coinTypeInfo!!.withdraw_tx_fee)
            mBinding.tvFeeAmount.text = "$formatFee $currentCoin"
        }
    }

    /**
     * Hides the payment-id container for every coin, so the payment-id field and its checkbox are
     * never visible.
     */
    private fun hidePaymentIdField() {
        StringUtils.isUseMemo(currentCoin)
        mBinding.llayouPaymentIdContainer.visibility = View.GONE

    }

    /**
     * 更新提醒
     */
    private fun updateRemindTips() {
        // Fills the tips template with minimum, fee and 24h limit, each followed by the coin code.
        // USDT and ETH additionally get an HTML-rendered link string appended through a
        // SpannableStringBuilder, so the link's markup survives.
        if (coinTypeInfo != null) {
            val minimalWithdraw = coinTypeInfo!!.minimal_withdraw
            val withdraw_tx_fee = coinTypeInfo!!.withdraw_tx_fee
            val limitPerDay = coinTypeInfo!!.withdraw_amount_limit_24h
            if ("USDT" == currentCoin || "ETH" == currentCoin) {
                val firstStr = getString(
                        R.string.withdraw_remind_tips,
                        NumberUtils.format(minimalWithdraw),
                        currentCoin,
                        NumberUtils.format(withdraw_tx_fee),
                        currentCoin,
                        NumberUtils.format(limitPerDay),
                        currentCoin
                )
                val lastStr = Html.fromHtml(getString(R.string.link_streamr_withdraw, currentCoin))
                mBinding.tvWithdrawRemindTips.text = SpannableStringBuilder(firstStr).append(lastStr)
            } else {
                mBinding.tvWithdrawRemindTips.text = getString(
                    R.string.withdraw_remind_tips,
                    NumberUtils.format(minimalWithdraw),
                    currentCoin,
                    NumberUtils.format(withdraw_tx_fee),
                    currentCoin,
                    NumberUtils.format(limitPerDay),
                    currentCoin
                )
            }
        }
    }

    /**
     * Fills the amount with the available balance minus the fee; for example, 1.5 available with a
     * 0.01 fee gives 1.49. A zero or negative result shows the over-limit toast instead. This
     * needs both the balance and the coin info, and does nothing if either is null.
     */
    private fun fillMaxAmount() {
        if (balanceDetailBean != null && coinTypeInfo != null) {
            val availableAmount = balanceDetailBean!!.available_balance
            val allCanWithdraw = NumberUtils.subtract(availableAmount, coinTypeInfo!!.withdraw_tx_fee)
            if (NumberUtils.compareToZero(allCanWithdraw) <= 0) {
                showToast(getString(R.string.out_max_withdraw))
                return
            }
            // Setting the text triggers the amount watcher, which may trim decimals. The total
            // below is then computed from the trimmed field text.
            mBinding.etWithdrawAmount.setText(allCanWithdraw)
            var str = mBinding.etWithdrawAmount.text.toString()
            str = str.trim { it <= ' ' }
            // Puts the cursor at the end of the possibly trimmed text, or at 0 when the computed
            // amount was empty.
            mBinding.etWithdrawAmount.setSelection(if (TextUtils.isEmpty(allCanWithdraw)) 0 else str.length)
            updateTotalAmount(str)
        }
    }

    /**
     * The total shown is the fee plus the typed amount, formatted and followed by the coin code;
     * with a fee of 0.01 and an amount of 1.49, it reads 1.5 of that coin.
     */
    private fun updateTotalAmount(withdrawAmount: String) {
        if (coinTypeInfo != null) {
            val feeAmount = coinTypeInfo!!.withdraw_tx_fee
            var totalConsume = NumberUtils.add(feeAmount, withdrawAmount)
            totalConsume = NumberUtils.format(totalConsume)
            mBinding.tvTotalAmount.text = "$totalConsume $currentCoin"
        }
    }

    /**
     * Opens the QR scanner for a result. A launch failure is only printed, so the user sees
     * nothing happen.
     */
    private fun startScanActivity(requestCode: Int) {
        val intent = Intent(context, CaptureActivity::class.java)
        try {
            startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the server-side verification request. The progress dialog stays open on success
     * because checkLoginAndVerify dismisses it; every other path dismisses it here. A code of 0
     * counts as success.
     */
    private fun submitWithdraw(address: String, paymentId: String) {
        showProgressDialog(false)
        HttpRequestManager.createApi(PoolApi::class.java).withdrawVerify(WithdrawVerifyBody(currentCoin, address, paymentId, false))
                .compose(HttpRequestManager.lifecycleTransformer(this))
                .subscribe(object: HttpRequestManager.HttpObserver<HttpResult<*>>(this) {
                    override fun onSuccess(httpResult: HttpResult<*>) {
                        if (httpResult.code == 0) {
                            checkLoginAndVerify(address, paymentId)
                        } else {
                            dismissProgressDialog()
                            showToast(httpResult.message)
                        }
                    }

                    override fun onFailure(responseThrowable: ExceptionHandler.ApiException) {
                        dismissProgressDialog()
                        responseThrowable.message?.let { showToast(it) }
                    }
                })
    }


    /**
     * Reloads the user profile and saves it before opening the verification page, so that page
     * reads up-to-date account data. If the call succeeds but returns no data, the dialog closes
     * and nothing opens.
     */
    private fun checkLoginAndVerify(address: String, paymentId: String) {
        HttpRequestManager.createApi(PoolApi::class.java).getUserInfo()
            .compose(HttpRequestManager.lifecycleTransformer(this))
            .subscribe(object : HttpRequestManager.HttpObserver<HttpResult<LoginData>>(this) {
                override fun onSuccess(result: HttpResult<LoginData>) {
                    dismissProgressDialog()
                    if (result.code == 0) {
                        val loginData = result.data
                        if (loginData != null) {
                            AccountUtils.saveLoginData(AppContext.getContext(), loginData)
                            // 进入验证页面
                            WithDrawVerifyActivity.start(
                                context,
                                currentCoin,
                                address,
                                paymentId,
                                false,
                                withdrawType,
                                paymentTag
                            )
                        }
                    } else {
                        showToast(result.message)
                    }
                }

                override fun onFailure(responseThrowable: ExceptionHandler.ApiException) {
                    dismissProgressDialog()
                    responseThrowable.message?.let { showToast(it) }
                }
            })
    }

    /**
     * Both request codes share one handler. A result_type of 1 means a decoded result_string and 2
     * means a failed scan. Cancelled scans, missing extras and other result types are ignored
     * silently.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2222) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return
                }
                val bundle = data.extras ?: return
                if (bundle.getInt("result_type") == 1) {
                    val result = bundle.getString("result_string")
                    if (!TextUtils.isEmpty(result)) {
                        mBinding.etWithdrawAddress.setText(result)
                    }
                    ToastUtils.show(AppContext.getContext(), R.string.scan_success)
                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtils.show(AppContext.getContext(), R.string.scan_failed)
                }
            }
        } else if (requestCode == 2223) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return
                }
                val bundle = data.extras ?: return
                if (bundle.getInt("result_type") == 1) {
                    val result = bundle.getString("result_string")
                    if (!TextUtils.isEmpty(result)) {
                        mBinding.etPaymentId.setText(result)
                    }
                    ToastUtils.show(AppContext.getContext(), R.string.scan_success)
                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtils.show(AppContext.getContext(), R.string.scan_failed)
                }
            }
        }
    }

    /**
     * Below Android M, camera permission is granted at install, so availability is tested by
     * opening the camera. From M on, RxPermissions asks at runtime, and the subscription is
     * dropped when the fragment is destroyed. activity!! throws if the fragment is detached.
     */
    private fun requestCameraPermission(requestCode: Int) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (isCameraAvailable()) {
                startScanActivity(requestCode)
            } else {
                showPermissionDeniedDialog()
            }
        } else {
            val request = RxPermissions(activity!!)
            request.request("android.permission.CAMERA")
                    .compose(bindUntilEvent(com.trello.rxlifecycle3.android.FragmentEvent.DESTROY))
                    .subscribeOn(e.a.f0.a.b())
                    .observeOn(e.a.x.b.a.a())
                    .subscribe { aBoolean ->
                        if (aBoolean!!) {
                            startScanActivity(requestCode)
                        } else {
                            showPermissionDeniedDialog()
                        }
                    }
        }
    }

    /**
     * The button is styled after show(), because an AlertDialog creates its buttons only once
     * shown; before that, getButton returns null.
     */
    fun showPermissionDeniedDialog() {
        context!!.apply {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(resources.getString(R.string.failed_permission_open_camera))
                    .setPositiveButton(resources.getString(R.string.confirm)) { _, _ -> }
                    .create().apply {
                        show()

                        val button = getButton(DialogInterface.BUTTON_POSITIVE)
                        if (button != null) {
                            button.isAllCaps = false
                            button.setTextColor(Color.parseColor("#27ADC7"))
                        }
                    }
        }
    }

    //判断是否有摄像头
    private fun isCameraAvailable(): Boolean {
        // Opening the default camera and writing its own parameters back proves the device has a
        // usable camera; any exception means it does not. The camera is released afterwards so the
        // scanner can open it.
        var isCameraAvailable = true
        var camera: Camera? = null
        try {
            camera = Camera.open()
            val camParams = camera!!.parameters
            camera.parameters = camParams
        } catch (e: Exception) {
            isCameraAvailable = false
        }

        if (camera != null) {
            try {
                camera.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        return isCameraAvailable
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
