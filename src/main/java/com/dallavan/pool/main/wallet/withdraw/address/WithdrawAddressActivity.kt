/*
 * Lets the user pick an email-style (COIN_EX) or chain withdrawal address for one coin, type it or
 * scan it as a QR code, and then go on to the verification page. Intent extras set the coin, the
 * operation, the preselected type index and any existing address. The view model then fetches
 * which address types are open for the coin, and its observer stores the answer before redrawing.
 * updateAddressTypeUI is the one place that redraws the input, the suspension tip, the commit
 * button and the labels from currentAddressType plus withdrawAddressType. On commit the input is
 * checked, user info is reloaded and saved, and WithdrawAddressVerifyActivity is opened; a
 * CloseUpdateWithdrawAddressEvent on the event bus closes this page.
 */
package com.dallavan.pool.main.wallet.withdraw.address

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.hardware.Camera
import android.os.Build
import android.text.TextUtils
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.didi.drouter.annotation.Router
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.dallavan.pool.R
import com.dallavan.pool.api.PoolApi
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.http.ApiException
import com.dallavan.pool.base.http.HttpRequestManager
import com.dallavan.pool.databinding.ActivityWithdrawAddressBinding
import com.dallavan.pool.main.wallet.event.CloseUpdateWithdrawAddressEvent
import com.dallavan.pool.main.wallet.withdraw.WithdrawViewModel
import com.dallavan.pool.model.HttpResult
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.withdraw.WithdrawAddressType
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.DeviceUtil
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.utils.ThemeHelper
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.didi.drouter.api.DRouter

/**
 * Registered under PAGE so that jump in the companion can open it through DRouter.
 */
@Router(path = WithdrawAddressActivity.PAGE)
class WithdrawAddressActivity : BaseBindingActivity<ActivityWithdrawAddressBinding>() {
    // The view model is kept in the base activity's store and its observers are registered there
    private val withdrawViewModel: WithdrawViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        val viewModel by viewModels<WithdrawViewModel>()
        registerObs(viewModel)
        mViewModelStore?.add(viewModel)
        viewModel
    }
    private var currentCoin = ""
    private var operateBusiness = ""
    private var currentAddressType = AddressType.COIN_EX
    /**
     * Type index from the intent: 0 means COIN_EX and any other value means CHAIN; it also records
     * which type currentAddress belongs to.
     */
    private var currentAddressTypeIndex = 0
    /**
     * Null until the view model delivers; while null, updateAddressTypeUI leaves the tip and the
     * commit button's enabled state untouched.
     */
    private var withdrawAddressType: WithdrawAddressType? = null
    /**
     * Address to prefill, shown only while the selected type matches the type given by
     * currentAddressTypeIndex.
     */
    private var currentAddress = ""
    /**
     * isChain and isCoinEx are copied from withdrawAddressType on every UI refresh.
     */
    private var isChain = false
    private var isCoinEx = false

    override fun dealIntent() {
        // Missing extras become empty strings, and a missing index becomes 0 (COIN_EX).
        currentCoin = intent.getStringExtra("currentCoin").orEmpty()
        operateBusiness = intent.getStringExtra("operateBusiness").orEmpty()
        currentAddressTypeIndex = intent.getIntExtra("currentAddressTypeIndex", 0)
        currentAddress = intent.getStringExtra("currentAddress").orEmpty()
    }

    /**
     * Handles the scanner result: result_type 1 puts a non-empty result_string into the field and
     * always toasts success, and 2 toasts an error. Any other type, or a result other than
     * RESULT_OK, is ignored.
     */
    private val requestDataLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            val resultCode = result.resultCode
            if (resultCode == Activity.RESULT_OK) {
                val bundle = result.data?.extras
                if (bundle?.getInt("result_type") == 1) {
                    val successStr = bundle.getString("result_string")
                    if (!TextUtils.isEmpty(successStr)) {
                        binding.edtWithdrawAddress.setText(successStr)
                    }
                    toast(R.string.withdraw_scan_success)
                } else if (bundle?.getInt("result_type") == 2) {
                    toast(R.string.withdraw_scan_error)
                }
            }
        }
    /**
     * Granted opens the scanner; denied shows a dialog asking for the camera permission.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                forward2ScanQRCode()
            } else {
                showOpenPermissionDialog()
            }
        }

    override fun initDatas() {
        // Paired with the unregister in onDestroy; the registration is needed for
        // onCloseUpdateWithdrawAddress to receive events.
        EventBus.getDefault().register(this)
        showProgress()
        withdrawViewModel.withdrawAddressType.observe(this) {
            withdrawAddressType = it
            // With operateBusiness "0" and isCoinex false, the selection is forced to CHAIN at
            // index 1. Because the index changes too, updateAddressTypeUI then treats
            // currentAddress as a chain address and shows it.
            if (it != null && "0".equals(operateBusiness) && withdrawAddressType?.isCoinex == false) {
                currentAddressTypeIndex = 1
                currentAddressType = AddressType.CHAIN
            }
            updateAddressTypeUI()
        }
        // The response comes back through the observer above, and onRetryLoadData repeats this
        // request.
        withdrawViewModel.getWithdrawAddressType(currentCoin)
    }

    override fun initViews() {
        // In night mode on MIUI devices the input text is forced to white.
        if (ThemeHelper.isNightMode(this) && DeviceUtil.isMIUI()) {
            binding.edtWithdrawAddress.setTextColor(Color.parseColor("#FFFFFF"))
        }
        // Maps the index to a type: 0 gives COIN_EX and anything else gives CHAIN.
        currentAddressType = if (currentAddressTypeIndex == 0) {
            AddressType.COIN_EX
        } else {
            AddressType.CHAIN
        }
        // If withdrawAddressType is still null, only the field and the labels are drawn; the
        // observer redraws once the data arrives.
        updateAddressTypeUI()
        binding.tvCoinexExplain.setOnClickListener {
            // isFastClick drops rapid repeated taps; every click handler here uses the same guard.
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            showExplainDialog()
        }
        binding.tvWithdrawAddressType.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            showTypeDialog()
        }
        binding.imgScanWithdrawAddress.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            scanQRCode()
        }
        binding.btnCommit.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            val inputStr = binding.edtWithdrawAddress.text.toString().trim()
            // An empty or whitespace-only input shows a prompt that depends on the selected type.
            if (TextUtils.isEmpty(inputStr)) {
                val toast = if (currentAddressType == AddressType.CHAIN) {
                    getString(R.string.input_chain_address)
                } else {
                    getString(R.string.please_input_email)
                }
                toast(toast)
            } else {
                // Only COIN_EX input is checked against the email pattern; chain addresses go on
                // without a format check here.
                if (currentAddressType == AddressType.COIN_EX) {
                    if (!RegexUtil.isEmailAddress(inputStr)) {
                        toast(getString(R.string.bad_coinex_address))
                        return@setOnClickListener
                    }
                }
                getUserInfo(operateBusiness, inputStr)
            }
        }
    }

    /**
     * Reloads the login data before the verify page opens; the progress dialog is dismissed in
     * both the success and the error callback.
     */
    private fun getUserInfo(operateBusiness: String?, inputStr: String) {
        showProgressDialog(false)
        HttpRequestManager.createApi(PoolApi::class.java).getUserInfo()
            .compose(HttpRequestManager.createDefaultTransformer(this))
            .subscribe(object : HttpRequestManager.SimpleObserver<HttpResult<LoginData>>(this) {
                override fun onSuccess(loginData: HttpResult<LoginData>?) {
                    dismissProgressDialog()
                    // A null result only closes the dialog, so the user stays on this page.
                    if (loginData == null) {
                        return
                    }
                    if (loginData.code == 0) {
                        // Code 0 with data saves the user info and opens verification with the
                        // coin, operation, trimmed address and type value; code 0 with null data
                        // does nothing more.
                        loginData.data?.let {
                            UserInfoManager.saveUserInfo(it)
                            WithdrawAddressVerifyActivity.jump(
                                currentCoin,
                                operateBusiness,
                                inputStr,
                                currentAddressType.type
                            )
                        }
                    } else {
                        // Any non-zero code shows the server's message instead.
                        toast(loginData.message)
                    }
                }

                override fun onError(responseThrowable: ApiException.ResponseThrowable) {
                    dismissProgressDialog()
                    toast(responseThrowable.message)
                }
            })
    }

    /**
     * Used only before API 23: the camera counts as usable if it opens and accepts its own
     * parameters. Any exception gives false, and the camera is always released so the scanner can
     * open it later.
     */
    private fun isCameraCanUse(): Boolean {
        var canUse = true
        var mCamera: Camera? = null
        try {
            mCamera = Camera.open()
            val mParameters = mCamera.parameters
            mCamera.parameters = mParameters
        } catch (e: Exception) {
            canUse = false
        }
        if (mCamera != null) {
            try {
                mCamera.release()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return canUse
    }

    private fun forward2ScanQRCode() {
        val intent = Intent(this, CaptureActivity::class.java)
        requestDataLauncher.launch(intent)
    }

    private fun scanQRCode() {
        // Below API 23 the camera is probed directly; from API 23 on, a runtime request goes out
        // and its answer arrives in requestPermissionLauncher.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (isCameraCanUse()) {
                forward2ScanQRCode()
            } else {
                showOpenPermissionDialog()
            }
        } else {
            requestPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    private fun showExplainDialog() {
        CommonExplainDialogFragment.newInstance(
            getString(R.string.withdraw_explain_title),
            getString(R.string.withdraw_explain_desc)
        ).show(supportFragmentManager)
    }

    private fun showOpenPermissionDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(resources.getString(R.string.please_grant_camera_permission))
            .setPositiveButton(resources.getString(R.string.ok))
            { _, _ -> }
        val alertDialog = builder.create()
        alertDialog.show()
        // Styled after show(), when the button exists; the null-safe calls skip styling otherwise.
        // The OK button only closes the dialog.
        val btn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
        btn?.isAllCaps = false
        btn?.setTextColor(ContextCompat.getColor(this, R.color.green_standard_0_100))
    }

    private fun showTypeDialog() {
        val addressTypeArray = resources.getStringArray(R.array.address_type)
        // Starts from the entry at currentAddressTypeIndex, but any array entry equal to the label
        // on screen replaces it, so the dialog marks the type actually shown.
        var currentType = addressTypeArray[currentAddressTypeIndex]
        for (itemString in addressTypeArray) {
            if (binding.tvWithdrawAddressType.text == itemString) {
                currentType = itemString
            }
        }
        val fragment = CommonMoreDialogFragment.newInstance(addressTypeArray, currentType)
        fragment.setOnItemClickListener { _, item ->
            if (item != currentType) {
                currentAddressType = getTypeByStr(item.toString())
                updateAddressTypeUI()
            }
        }
        fragment.show(supportFragmentManager)
    }

    private fun updateAddressTypeUI() {
        if (currentAddress.isNotEmpty()
            && currentAddressType == (if (currentAddressTypeIndex == 0) AddressType.COIN_EX else AddressType.CHAIN)
        ) {
            binding.edtWithdrawAddress.setText(currentAddress)
            binding.edtWithdrawAddress.setSelection(currentAddress.length)
        } else {
            binding.edtWithdrawAddress.setText("")
        }
        // Tip precedence: if both types are closed, the general suspension tip shows; otherwise
        // the tip for the selected type shows if that type is closed. For example, with isChain
        // true and isCoinex false, CHAIN shows no tip, while COIN_EX shows the coin tip and
        // disables commit.
        withdrawAddressType?.let {
            isChain = it.isChain
            isCoinEx = it.isCoinex
            var tip = ""
            if (!isChain && !isCoinEx) {
                tip = getString(R.string.point_withdrawal_suspension_tip, currentCoin)
            } else if (!isCoinEx && currentAddressType == AddressType.COIN_EX) {
                tip = getString(R.string.coin_withdrawal_suspension_tip, currentCoin)
            } else if (!isChain && currentAddressType == AddressType.CHAIN) {
                tip = getString(R.string.chain_withdrawal_suspension_tip, currentCoin)
            }
            binding.tvWithdrawalSuspensionTip.text = tip
            binding.tvWithdrawalSuspensionTip.visibility =
                if (tip.isNotEmpty()) View.VISIBLE else View.GONE
            // Commit is disabled only when the selected type is closed, so with both closed it
            // stays disabled for either choice.
            binding.btnCommit.isEnabled =
                !(!isCoinEx && currentAddressType == AddressType.COIN_EX) && !(!isChain && currentAddressType == AddressType.CHAIN)
        }
        binding.tvWithdrawAddressType.text = currentTypeStr
        // Only the chain type shows the scan icon, since the scanner result is written into the
        // address field.
        when (currentAddressType) {
            AddressType.CHAIN -> {
                binding.tvAddressTitle.text =
                    getString(R.string.address_title, currentCoin)
                binding.imgScanWithdrawAddress.visibility = View.VISIBLE
                binding.edtWithdrawAddress.hint =
                    getString(R.string.please_input_chain_address)
            }

            AddressType.COIN_EX -> {
                binding.tvAddressTitle.text =
                    getString(R.string.email)
                binding.imgScanWithdrawAddress.visibility = View.GONE
                binding.edtWithdrawAddress.hint =
                    getString(R.string.please_input_email)
            }
        }
    }

    /**
     * Any label other than the chain_addr string maps to COIN_EX.
     */
    private fun getTypeByStr(str: String): AddressType {
        return if (str == getString(R.string.chain_addr)) AddressType.CHAIN else AddressType.COIN_EX
    }

    /**
     * Display label for the selected type, also compared against the dialog entries in
     * showTypeDialog.
     */
    private val currentTypeStr: String
        get() = if (currentAddressType === AddressType.CHAIN) {
            getString(R.string.chain_addr)
        } else {
            getString(R.string.coinex_email)
        }

    /**
     * Runs on the main thread and closes this page; events are received only between initDatas and
     * onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseUpdateWithdrawAddress(event: CloseUpdateWithdrawAddressEvent?) {
        finish()
    }

    override fun getTitleId(): Int {
        // The title depends only on operateBusiness: "0" selects safe_mail_auth and any other
        // value selects withdraw_address_set.
        return if ("0" == operateBusiness) R.string.safe_mail_auth else R.string.withdraw_address_set
    }

    /**
     * Retrying repeats the address-type request; the observer registered in initDatas handles the
     * new result.
     */
    override fun onRetryLoadData() {
        showProgress()
        withdrawViewModel.getWithdrawAddressType(currentCoin)
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so the bus holds no reference to a finished
        // activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        const val PAGE = "/pool/main/wallet/WithdrawAddressActivity"
        /**
         * The extra keys must match those read in dealIntent; the defaults open COIN_EX with an
         * empty field.
         */
        fun jump(
            currentCoin: String,
            operateBusiness: String,
            currentAddressTypeIndex: Int = 0,
            currentAddressStr: String = ""
        ) {
            DRouter.build(PAGE)
                .putExtra("currentCoin", currentCoin)
                .putExtra("operateBusiness", operateBusiness)
                .putExtra("currentAddressTypeIndex", currentAddressTypeIndex)
                .putExtra("currentAddress", currentAddressStr)
                .start()
        }
    }
}
