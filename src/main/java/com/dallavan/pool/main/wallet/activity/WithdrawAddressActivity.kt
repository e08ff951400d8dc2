/*
 * Lets the user enter or scan a withdrawal destination for one coin, in either COINEX or CHAIN
 * mode, and then opens the verification screen. Launch extras supply the coin, the business type,
 * an address to prefill and the starting mode. initData loads the coin's allowed address kinds
 * from the server, and initListener sets the mode and wires the views. updateViews redraws the
 * form from currentAddressType, currentAddress and addressType, and runs after each of them
 * changes. Commit checks the input locally, refreshes and saves login data, then hands off; an
 * EventBus close event finishes this screen.
 */
package com.dallavan.pool.main.wallet.activity

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.hardware.Camera
import android.os.Build
import android.text.Editable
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
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.http.ExceptionHandler as HttpErrorHandler
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.utils.AppContext
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.InputValidator
import com.dallavan.pool.utils.ToastUtil as ToastUtils
import com.dallavan.pool.utils.AccountUtils
import com.dallavan.pool.databinding.ActivityWithdrawAddressBinding
import com.dallavan.pool.main.wallet.event.CloseUpdateWithdrawAddressEvent as CloseUpdateAddressEvent
import com.dallavan.pool.main.home.lever.CommonMoreDialog
import com.dallavan.pool.main.setting.coupon.CommonExplainDialog
import com.dallavan.pool.main.wallet.withdraw.WithdrawAddressMode
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.withdraw.WithdrawAddressType
import com.dallavan.pool.widget.SimpleTextWatcher
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/pool/main/wallet/withdrawaddressactivity")
class WithdrawAddressActivity : BaseBindingActivity<ActivityWithdrawAddressBinding>() {
    /**
     * Coin code from the launch extras. It is sent to the address-type request, shown in the CHAIN
     * title and passed on to verification.
     */
    @Autowired
    @JvmField
    var currentCoin: String = ""
    /**
     * Address to prefill. It is shown only while the current mode equals the mode given by
     * addressTypeIndex.
     */
    @Autowired
    @JvmField
    var currentAddress: String = ""
    /**
     * Business type, passed unchanged to WithdrawAddressVerifyActivity as operateType.
     */
    @Autowired
    @JvmField
    var operateBusiness: String = ""
    /**
     * Starting mode, read from the launch extra currentAddressTypeIndex: 0 means COINEX and any
     * other value means CHAIN. It is also the fallback entry index in the type picker.
     */
    @JvmField
    @Autowired(name = "currentAddressTypeIndex")
    var addressTypeIndex = 0
    /**
     * Server answer on which address kinds this coin allows. It stays null until loadAddressType
     * succeeds, and while it is null updateViews leaves the selector's enabled state as it is.
     */
    private var addressType: WithdrawAddressType? = null
    var currentAddressType: WithdrawAddressMode = WithdrawAddressMode.COINEX

    override fun getLayoutId(): Int {
        return R.layout.activity_withdraw_address
    }

    /**
     * Registers here and unregisters in onDestroy, so the close event can reach this screen while
     * it exists.
     */
    override fun initData() {
        EventBus.getDefault().register(this)
        initTitle()
        loadAddressType()
    }

    override fun initListener() {
        currentAddressType = if (addressTypeIndex == 0) {
            WithdrawAddressMode.COINEX
        } else {
            WithdrawAddressMode.CHAIN
        }
        updateViews()
        ClickUtils.click(mBinding.tvCoinexExplain) { showCoinexExplain() }
        ClickUtils.click(mBinding.tvWithdrawAddressType) { showAddressTypePicker() }
        // 2222 is the request code that onActivityResult checks for the scanner's result.
        ClickUtils.click(mBinding.imgScanWithdrawAddress) { requestCameraPermission(2222) }
        // The field uses 14sp while empty, so the hint shows smaller, and 16sp once text is typed.
        mBinding.edtWithdrawAddress.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s.toString())) {
                    mBinding.edtWithdrawAddress.textSize = 14f
                } else {
                    mBinding.edtWithdrawAddress.textSize = 16f
                }
            }
        })
        // Trims the input first. Empty input shows a prompt that depends on the mode, COINEX input
        // must pass InputValidator, and CHAIN input gets no local format check before
        // verification.
        ClickUtils.click(mBinding.btnCommit) {
            val address = mBinding.edtWithdrawAddress.text.toString()
            val trimAddress = address.trim()
            if (TextUtils.isEmpty(trimAddress)) {
                val tip = if (currentAddressType == WithdrawAddressMode.CHAIN) {
                    R.string.please_input_address
                } else {
                    R.string.please_input_coinex_account_1
                }
                ToastUtils.show(getString(tip))
                return@click
            }
            if (currentAddressType == WithdrawAddressMode.COINEX) {
                if (!InputValidator.isValid(trimAddress)) {
                    ToastUtils.show(getString(R.string.coinex_withdraw_address_invalid))
                    return@click
                }
            }
            // 认证
            verifyWithdrawAddress(operateBusiness, trimAddress)
        }
    }

    /**
     * Label for the type selector. showAddressTypePicker also matches this text against the picker
     * entries.
     */
    private val addressTypeHint: String
        get() = if (currentAddressType == WithdrawAddressMode.CHAIN) {
            getString(R.string.withdraw_to_address)
        } else {
            getString(R.string.withdraw_to_coinex)
        }

    /**
     * Loads the allowed address kinds for currentCoin. A null result or a nonzero code counts as
     * failure: it calls onLoadFailed and toasts the server message. onRetry repeats this load.
     */
    private fun loadAddressType() {
        val apiService = HttpRequestManager.createApi(
            PoolApi::class.java
        )
        apiService
            .getAddressType(currentCoin)
            .compose(HttpRequestManager.bindLifecycle(this))
            .subscribe(object : HttpRequestManager.HttpObserver<HttpResult<WithdrawAddressType?>?>(this) {
                override fun onSuccess(result: HttpResult<WithdrawAddressType?>?) {
                    if (result == null || result.code != 0) {
                        onLoadFailed()
                        ToastUtils.show(result?.message)
                        return
                    }
                    refreshAddresses()
                    // Stored before updateViews so the selector's arrow and enabled state reflect
                    // it.
                    addressType = result.data
                    updateViews()
                }

                override fun onFailure(responseThrowable: HttpErrorHandler.ApiException) {
                    ToastUtils.show(responseThrowable.message)
                    onLoadFailed()
                }
            })
    }

    private fun showCoinexExplain() {
        CommonExplainDialog.newInstance(
            getString(R.string.use_coinex_address),
            getString(R.string.coinex_address_explain)
        )
            .showDialog(supportFragmentManager)
    }

    /**
     * Preselects the array entry whose text equals the current selector label. If no entry
     * matches, it falls back to the entry at addressTypeIndex.
     */
    private fun showAddressTypePicker() {
        val addressTypes = resources.getStringArray(R.array.withdraw_address_types)
        var selectedType = addressTypes[addressTypeIndex]
        for (i in addressTypes.indices) {
            if (mBinding.tvWithdrawAddressType.text == addressTypes[i]) {
                selectedType = addressTypes[i]
            }
        }
        val dialog = CommonMoreDialog.newInstance(addressTypes, selectedType)
        // Picking the entry that is already selected does nothing. Any other entry's text is
        // mapped to a mode and the form is redrawn, which clears or restores the address as
        // updateViews decides.
        dialog.setOnSelectListener { position, content ->
            if (content == selectedType) {
                return@setOnSelectListener
            }
            currentAddressType = matchAddressType(content.toString())
            updateViews()
        }
        dialog.showDialog(supportFragmentManager)
    }

    private fun updateViews() {
        // Prefills only when the shown mode equals the launch mode. For example, launched with
        // index 0 and a saved address: switching to CHAIN clears the field, and switching back to
        // COINEX restores the address.
        if (currentAddress.isNotEmpty() && currentAddressType == if (addressTypeIndex == 0) WithdrawAddressMode.COINEX else WithdrawAddressMode.CHAIN) {
            mBinding.edtWithdrawAddress.setText(currentAddress)
            mBinding.edtWithdrawAddress.setSelection(currentAddress.length)
        } else {
            mBinding.edtWithdrawAddress.setText("")
        }
        mBinding.tvWithdrawAddressType.text = addressTypeHint
        // COINEX hides the scan icon. CHAIN shows it and puts currentCoin into the title.
        when (currentAddressType) {
            WithdrawAddressMode.COINEX -> {
                mBinding.tvAddressTitle.text = getString(R.string.coinex_withdraw_address)
                mBinding.imgScanWithdrawAddress.visibility = View.GONE
                mBinding.edtWithdrawAddress.hint = getString(R.string.please_input_coinex_account_1)
            }
            WithdrawAddressMode.CHAIN -> {
                mBinding.tvAddressTitle.text = getString(R.string.withdraw_address, currentCoin)
                mBinding.imgScanWithdrawAddress.visibility = View.VISIBLE
                mBinding.edtWithdrawAddress.hint = getString(R.string.withdraw_address_empty)
            }
            else -> {}
        }
        // The selector is enabled with a down arrow only when the coin allows both COINEX and
        // CHAIN. Otherwise it is disabled with no arrow, which keeps the user in the current mode.
        if (addressType != null) {
            val isChain = addressType!!.isChain
            if (addressType!!.isCoinex && isChain) {
                mBinding.tvWithdrawAddressType.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_arrow_down,
                    0
                )
                mBinding.tvWithdrawAddressType.isEnabled = true
            } else {
                mBinding.tvWithdrawAddressType.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                mBinding.tvWithdrawAddressType.isEnabled = false
            }
        }
    }

    /**
     * Shows loading, then fetches fresh login data. On code 0 with data it saves the user and
     * opens WithdrawAddressVerifyActivity with the coin, business type, trimmed address and mode
     * value. A nonzero code toasts the server message; a null result or null data only hides
     * loading.
     */
    private fun verifyWithdrawAddress(operateType: String, address: String) {
        showLoading(false)
        val apiService = HttpRequestManager.createApi(
            PoolApi::class.java
        )
        apiService
            .getLoginData()
            .compose(HttpRequestManager.bindLifecycle(this))
            .subscribe(object : HttpRequestManager.HttpObserver<HttpResult<LoginData?>?>(this) {
                override fun onSuccess(result: HttpResult<LoginData?>?) {
                    hideLoading()
                    if (result == null) return
                    if (result.code == 0) {
                        val data = result.data
                        if (data != null) {
                            AccountUtils.saveUser(AppContext.getContext(), data)
                            WithdrawAddressVerifyActivity.navigate(
                                currentCoin,
                                operateType,
                                address,
                                currentAddressType.value
                            )
                        }
                    } else {
                        ToastUtils.show(result.message)
                    }
                }

                override fun onFailure(responseThrowable: HttpErrorHandler.ApiException) {
                    hideLoading()
                    ToastUtils.show(responseThrowable.message)
                }
            })
    }

    /**
     * Retry after a load failure repeats the title setup and the address-type request.
     */
    override fun onRetry() {
        initTitle()
        loadAddressType()
    }

    /**
     * Handles the scanner result only for a RESULT_OK with extras. result_type 1 toasts success
     * and fills the field if result_string is nonempty; result_type 2 toasts failure; other values
     * do nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2222) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) return
                val bundle = data.extras ?: return
                if (bundle.getInt("result_type") == 1) {
                    val address = bundle.getString("result_string")
                    if (!TextUtils.isEmpty(address)) {
                        mBinding.edtWithdrawAddress.setText(address)
                    }
                    ToastUtils.show(AppContext.getContext(), R.string.scan_succeed)
                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtils.show(AppContext.getContext(), R.string.scan_failed)
                }
            }
        }
    }

    /**
     * Finishes this screen when a CloseUpdateAddressEvent is posted; delivery happens on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseUpdateWithdrawAddress(event: CloseUpdateAddressEvent?) {
        finish()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Any exception from starting the scanner is printed and otherwise dropped.
     */
    private fun launchScanner(requestCode: Int) {
        val intent = Intent(this@WithdrawAddressActivity, CaptureActivity::class.java)
        try {
            startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Probes the camera by opening it and writing its parameters back; any exception means the
     * camera is unavailable. The camera is released whenever open succeeded, so the scanner can
     * open it afterwards.
     */
    private fun isCameraAvailable(): Boolean {
        var camera: Camera? = null
        var isAvailable = true
        try {
            camera = Camera.open()
            camera.parameters = camera.parameters
        } catch (e: Exception) {
            isAvailable = false
        }
        if (camera != null) {
            try {
                camera.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return isAvailable
    }


    private fun requestCameraPermission(requestCode: Int) {
        // Below API 23 no runtime permission exists, so camera availability is probed directly.
        // From API 23 on, RxPermissions asks at runtime, and the request is disposed on DESTROY.
        if (Build.VERSION.SDK_INT < 23) {
            if (isCameraAvailable()) {
                launchScanner(requestCode)
            } else {
                showPermissionDeniedDialog()
            }
        } else {
            RxPermissions(this)
                .request(Manifest.permission.CAMERA)
                .compose(
                    bindUntilEvent(
                        com.trello.rxlifecycle3.android.ActivityEvent.DESTROY
                    )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { granted ->
                    if (granted) {
                        launchScanner(requestCode)
                    } else {
                        showPermissionDeniedDialog()
                    }
                }
        }
    }

    fun showPermissionDeniedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(resources.getString(R.string.permission_camera_tips))
            .setPositiveButton(resources.getString(R.string.ok), EmptyDialogClickListener)
        val mAlertDialog = builder.create()
        mAlertDialog.show()
        // Styled after show() because getButton returns null until the dialog is shown; the null
        // check covers that case.
        val positive = mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        if (positive != null) {
            positive.isAllCaps = false
            positive.setTextColor(Color.parseColor("#27ADC7"))
        }
    }

    /**
     * No-op listener; the dialog still closes when its positive button is pressed.
     */
    private object EmptyDialogClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            // ignore
        }
    }

    /**
     * Only the withdraw_to_address label maps to CHAIN. Any other text, including the COINEX
     * label, maps to COINEX.
     */
    private fun matchAddressType(addressType: String): WithdrawAddressMode {
        return if (addressType == getString(R.string.withdraw_to_address)) {
            WithdrawAddressMode.CHAIN
        } else WithdrawAddressMode.COINEX
    }

    companion object {
        fun navigate(
            currentCoin: String,
            operateBusiness: String,
            addressTypeIndex: Int,
            currentAddressStr: String
        ) {
            ARouter.getInstance()
                .build("/pool/main/wallet/withdrawaddressactivity")
                .withString("currentCoin", currentCoin)
                .withString("operateBusiness", operateBusiness)
                .withInt("currentAddressTypeIndex", addressTypeIndex)
                .withString("currentAddress", currentAddressStr)
                .navigation()
        }
    }
}
