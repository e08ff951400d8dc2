/*
 * Lets the user choose how a withdrawal is addressed (mail, chain address or in-platform account),
 * type or scan the address, pick how fees are deducted, and then opens a verify screen. dealIntent
 * fills the fields from the extras, and initViews turns the index into the starting AddressType.
 * The view model's withdrawAddressType and the offline check can then move that selection. Every
 * type change goes through updateAddressTypeUI, which refills the field, sets the suspension tip
 * and enables or disables commit. Two Compose dialogs follow state fields that the click listeners
 * set, and an OK result from the verify screen closes this page too.
 */
package com.dallavan.pool.modules.wallet.withdraw.address

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.hardware.Camera
import android.text.TextUtils
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.didi.drouter.annotation.Router
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.dallavan.pool.R
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.base.BaseBindingActivity
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.ui.composable.dialog.ViaBottomExplainDialog
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.databinding.ActivityWithdrawAddressBinding
import com.dallavan.pool.modules.wallet.PayModeChoiceBottomSheet
import com.dallavan.pool.modules.wallet.withdraw.WithdrawViewModel
import com.dallavan.pool.modules.wallet.withdraw.model.WithdrawAddressType
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.DeviceUtil
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.utils.ThemeHelper
import com.dallavan.pool.widget.dialog.CommonMoreDialogFragment
import com.dallavan.pool.router.RouteBuilder
import kotlinx.coroutines.launch

@Router(path = WithdrawAddressActivity.PAGE)
class WithdrawAddressActivity : BaseBindingActivity<ActivityWithdrawAddressBinding>() {

    companion object {
        const val PAGE = "/pool/main/wallet/WithdrawAddressActivity"

        /**
         * Starts this page through the router with the five values as extras, whose keys must
         * match those read in dealIntent; the address goes under "currentAddress". The defaults
         * (index 0, empty address, mode 0) mean the mail type, no prefilled text and deduction
         * from the amount.
         */
        fun jump(
            currentCoin: String,
            operateBusiness: String,
            currentAddressTypeIndex: Int = 0,
            currentAddressStr: String = "",
            currentPaymentMode: Int = 0
        ) {
            RouteBuilder.build(PAGE)
                .putString("currentCoin", currentCoin)
                .putString("operateBusiness", operateBusiness)
                .putInt("currentAddressTypeIndex", currentAddressTypeIndex)
                .putString("currentAddress", currentAddressStr)
                .putInt("currentPaymentMode", currentPaymentMode)
                .start()
        }
    }

    /**
     * An OK result from the verify screen also finishes this page; any other result leaves the
     * entered address in place so the user can edit and commit again.
     */
    private val addressVerifyLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                finish()
            }
        }

    private var currentCoin: String = ""
    /**
     * 0 means COIN_EX, 1 means CHAIN and any other value means Inner. The type dialog never
     * changes it, so updateAddressTypeUI restores currentAddress only while the shown type still
     * maps back to this index.
     */
    private var currentAddressTypeIndex = 0
    private var currentAddress = ""
    /**
     * isChain, isCoinEx and isInner are copied from withdrawAddressType inside updateAddressTypeUI
     * and stay false until the view model has delivered a value.
     */
    private var isChain = false
    private var isCoinEx = false
    private var isInner = false
    private var operateBusiness = ""
    /**
     * 0 shows deduct-from-amount; any other value shows deduct-from-miners, as chosen in
     * updatePaymentModeUI.
     */
    private var currentPaymentMode = 0
    /**
     * Set by the coroutine in initDatas; while true, showTypeDialog leaves the mail entry out of
     * the type list.
     */
    private var isCoinExOffline = false

    private fun checkAddress(
        operateBusiness: String,
        address: String
    ) {
        // Passes the coin, the business, the trimmed address, the selected type's type value and
        // the payment mode; the outcome comes back through addressVerifyLauncher.
        addressVerifyLauncher.launch(
            WithdrawAddressVerifyActivity.createIntent(
                this,
                currentCoin,
                operateBusiness,
                address,
                currentAddressType.type,
                currentPaymentMode
            )
        )
    }

    // created lazily and registered with the base activity's observers and view model store
    private val withdrawViewModel by lazy {
        if (mViewModelStore == null) {
            mViewModelStore = ArrayList()
        }
        // The viewModels delegate is scoped to this activity, and the surrounding lazy makes
        // registerObs and the store add run only on first access.
        val viewModel by viewModels<WithdrawViewModel>()
        registerObs(viewModel)
        mViewModelStore?.add(viewModel)
        viewModel
    }

    /**
     * Stays null until the observer in initDatas receives data; while it is null,
     * updateAddressTypeUI leaves the tip and the commit button's enabled state unchanged.
     */
    private var withdrawAddressType: WithdrawAddressType? = null

    /**
     * This start value is overwritten in initViews from currentAddressTypeIndex.
     */
    private var currentAddressType: AddressType = AddressType.COIN_EX


    /**
     * Compose state read inside composeView; click listeners set these to true, and the dialog
     * callbacks set them back to false so the next true is a change.
     */
    internal var showRepaymentModeExplainDialog by mutableStateOf(false)
    internal var showPayModeChoiceDialog by mutableStateOf(false)

    /**
     * When an extra is missing the default stays: coin and address remain "", business becomes
     * "set_address", and index and mode stay 0.
     */
    override fun dealIntent() {
        intent.getStringExtra("currentCoin")?.let {
            currentCoin = it
        }
        operateBusiness = intent.getStringExtra("operateBusiness") ?: "set_address"
        currentAddressTypeIndex = intent.getIntExtra("currentAddressTypeIndex", 0)
        intent.getStringExtra("currentAddress")?.let {
            currentAddress = it
        }
        currentPaymentMode = intent.getIntExtra("currentPaymentMode", 0)
    }

    /**
     * Reads operateBusiness, so dealIntent must already have run; any business other than
     * "set_address" gets the withdrawal-address title.
     */
    override fun getTitleId(): Int =
        if (operateBusiness == "set_address") R.string.set_address else R.string.withdrawal_address

    override fun initDatas() {
        showProgress()
        //init withdraw offline status
        lifecycleScope.launch {
            // This runs asynchronously. If mail withdrawal is offline while COIN_EX is selected,
            // it switches to CHAIN and keeps the passed index, so a prefilled email is cleared.
            isCoinExOffline = SystemDataUtil.isCoinExWithdrawOffline()
            if (isCoinExOffline) {
                if (currentAddressType == AddressType.COIN_EX) {
                    currentAddressType = AddressType.CHAIN
                    updateAddressTypeUI()
                }
            }
        }
        // init address type
        withdrawViewModel.withdrawAddressType.observe(this) {
            withdrawAddressType = it
            if (it != null && operateBusiness == "set_address") {
                if (!it.isCoinex && currentAddressType == AddressType.COIN_EX) {
                    if (!it.isChain) {
                        currentAddressTypeIndex = 2
                        currentAddressType = AddressType.Inner
                    } else {
                        currentAddressTypeIndex = 1
                        currentAddressType = AddressType.CHAIN
                    }
                }
            }
            updateAddressTypeUI()
        }
        // Starts the fetch whose result the observer above handles; onRetryLoadData repeats the
        // same call.
        withdrawViewModel.getWithdrawAddressType(currentCoin)
    }

    /**
     * If camera permission is granted the scanner opens; if it is refused, a dialog with only a
     * confirm button is shown.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                forward2ScanQRCode()
            } else {
                showOpenPermissionDialog()
            }
        }

    override fun initViews() {
        // In night mode on MIUI the address text is forced to white.
        if (ThemeHelper.isNightMode(this) && DeviceUtil.isMIUI()) {
            binding.edtWithdrawAddress.setTextColor(Color.parseColor("#FFFFFF"))
        }
        // Uses the same mapping as updateAddressTypeUI, so an out-of-range index such as 5 becomes
        // Inner.
        currentAddressType = when (currentAddressTypeIndex) {
            0 -> AddressType.COIN_EX
            1 -> AddressType.CHAIN
            else -> AddressType.Inner
        }
        updateAddressTypeUI()
        updatePaymentModeUI()
        binding.composeView.setContent {
            PoolTheme(ThemeHelper.isNightMode(this)) {
                val manualRepaymentModeSimpleExplain = stringResource(id = R.string.common_short_safe)
                val manualRepaymentModeDetailExplain = stringResource(id = R.string.common_short_mining_from)
                val autoRepaymentModeSimpleExplain = stringResource(id = R.string.common_short_worry)
                val autoRepaymentModeDetailExplain = stringResource(id = R.string.common_short_reducing_risk)
                // The simple and detail strings are joined, and the style below covers only 0
                // until the simple part's length. For example, a 4-character simple part and a
                // 10-character detail part give a 14-character text with only its first 4
                // characters gray01 at weight W500.
                val manualRepaymentModeExplain = manualRepaymentModeSimpleExplain + manualRepaymentModeDetailExplain
                val manualRepaymentModeWithStyle = buildAnnotatedString {
                    append(manualRepaymentModeExplain)
                    addStyle(
                        style = SpanStyle(
                            color = MaterialTheme.colorScheme.gray01,
                            fontWeight = FontWeight.W500,
                        ),
                        0, manualRepaymentModeSimpleExplain.length
                    )
                }
                val autoRepaymentModeExplain = autoRepaymentModeSimpleExplain + autoRepaymentModeDetailExplain
                val autoRepaymentModeWithStyle = buildAnnotatedString {
                    append(autoRepaymentModeExplain)
                    addStyle(
                        style = SpanStyle(
                            color = MaterialTheme.colorScheme.gray01,
                            fontWeight = FontWeight.W500,
                        ),
                        0, autoRepaymentModeSimpleExplain.length
                    )
                }
                // The dialogs take a MutableState, so these local states mirror the activity
                // fields. Each LaunchedEffect reruns when its key field changes, so setting a
                // field to true opens its dialog.
                val showExplainDialog = remember { mutableStateOf(false) }
                val showChoiceDialog = remember { mutableStateOf(false) }
                LaunchedEffect(showRepaymentModeExplainDialog) {
                    showExplainDialog.value = showRepaymentModeExplainDialog
                }
                LaunchedEffect(showPayModeChoiceDialog) {
                    showChoiceDialog.value = showPayModeChoiceDialog
                }
                if (showExplainDialog.value) {
                    val explainTitle = stringResource(id = R.string.common_short_repayment_methods)
                    ViaBottomExplainDialog(
                        visibleState = showExplainDialog,
                        title = explainTitle,
                        annotatedContentFir = manualRepaymentModeWithStyle,
                        annotatedContentSec = autoRepaymentModeWithStyle,
                        onCloseClick = {
                            showRepaymentModeExplainDialog = false
                        }
                    )
                }
                if (showChoiceDialog.value) {
                    PayModeChoiceBottomSheet(
                        visibleState = showChoiceDialog,
                        currentMode = currentPaymentMode,
                        onItemClick = {
                            if (it != currentPaymentMode) {
                                currentPaymentMode = it
                                updatePaymentModeUI()
                            }
                            showPayModeChoiceDialog = false
                        },
                        onCancelClick = {
                            showPayModeChoiceDialog = false
                        }
                    )
                }
            }
        }

        binding.tvWithdrawAddressType.setOnClickListener {
            // isFastClick drops repeated taps on the same view, which keeps a second dialog from
            // stacking.
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            showTypeDialog()
        }
        binding.imgScanWithdrawAddress.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            scanQRCode()
        }
        binding.tvPaymentModeQuestion.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            showRepaymentModeExplainDialog = true
        }
        binding.tvWithdrawPaymentMode.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            showPayModeChoiceDialog = true
        }

        // Checks run in order on the trimmed text: if it is empty, a prompt for the current type
        // is shown; a mail address must pass the email check; an Inner account must not be the
        // signed-in user's own account. For example, Inner with UserInfoManager.account shows
        // math_match4. Only text that passes all checks opens the verify screen.
        binding.btnCommit.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            val thisWithdrawAddress = binding.edtWithdrawAddress.text.toString().trim()

            if (TextUtils.isEmpty(thisWithdrawAddress)) {
                val tips = when (currentAddressType) {
                    AddressType.CHAIN -> getString(R.string.enter_address)
                    AddressType.COIN_EX -> getString(R.string.enter_email)
                    else -> getString(R.string.enter_account)
                }
                toast(tips)
            } else if (currentAddressType == AddressType.COIN_EX && !RegexUtil.isEmailAddress(
                    thisWithdrawAddress
                )
            ) {
                toast(getString(R.string.error_email_format))
            } else if (currentAddressType == AddressType.Inner && thisWithdrawAddress == UserInfoManager.account) {
                toast(R.string.math_match4)
            } else {
                checkAddress(operateBusiness, thisWithdrawAddress)
            }
        }
    }

    /**
     * Reads the scanner's result_type. A value of 1 puts a non-empty result_string into the field
     * and shows success, and 2 shows failure. A missing bundle or any other value does nothing,
     * because null compared with 1 or 2 is false.
     */
    private val requestDataLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val bundle = it.data?.extras
                if (bundle?.getInt("result_type") == 1) {
                    val result = bundle.getString("result_string")
                    if (!TextUtils.isEmpty(result)) {
                        binding.edtWithdrawAddress.setText(result)
                    }
                    toast(R.string.code_success)
                } else if (bundle?.getInt("result_type") == 2) {
                    toast(R.string.code_failed)
                }
            }
        }

    /**
     * Any type switch replaces the field's text. The passed address comes back only when the type
     * maps to the original index. Example: index 1 with an address, switch to mail, and the field
     * is cleared; switch back to CHAIN, and the address is restored with the cursor at its end.
     */
    private fun updateAddressTypeUI() {
        if (currentAddress.isNotEmpty()) {
            val checkedType = when (currentAddressTypeIndex) {
                0 -> AddressType.COIN_EX
                1 -> AddressType.CHAIN
                else -> AddressType.Inner
            }
            if (currentAddressType == checkedType) {
                binding.edtWithdrawAddress.setText(currentAddress)
                binding.edtWithdrawAddress.setSelection(currentAddress.length)
            } else {
                binding.edtWithdrawAddress.setText("")
            }
        } else {
            binding.edtWithdrawAddress.setText("")
        }

        withdrawAddressType?.let {
            isChain = it.isChain
            isCoinEx = it.isCoinex
            isInner = it.isInner
            // Priority: if all three ways are closed, the need prompt is shown; otherwise the
            // prompt for the selected type appears only if that type is closed. An empty result
            // hides the tip, e.g. isCoinex false, isChain true and CHAIN selected.
            val warningText = when {
                !isChain && !isCoinEx && !isInner -> getString(R.string.privatization_suspended_prompt_need, currentCoin)
                !isCoinEx && currentAddressType == AddressType.COIN_EX -> getString(R.string.privatization_suspended_prompt, currentCoin)
                !isChain && currentAddressType == AddressType.CHAIN -> getString(R.string.chain_suspended_promp, currentCoin)
                !isInner && currentAddressType == AddressType.Inner -> getString(R.string.account_suspended_prompt, currentCoin)
                else -> ""
            }
            binding.tvWithdrawalSuspensionTip.setText(warningText)
            binding.tvWithdrawalSuspensionTip.visibility = if (warningText.isNotEmpty()) View.VISIBLE else View.GONE
            // Commit is enabled exactly when the selected type's own flag is true; for example,
            // Inner selected with isInner false disables it, whatever the other two flags are.
            val commitBtnEnable = (isCoinEx || currentAddressType != AddressType.COIN_EX)
                    && (isChain || currentAddressType != AddressType.CHAIN)
                    && (isInner || currentAddressType != AddressType.Inner)
            binding.btnCommit.isEnabled = commitBtnEnable
        }

        binding.tvWithdrawAddressType.text = getCurrentTypeStr()
        // Only CHAIN shows the scan icon, and only Inner shows the inner tip; each type also sets
        // its own title and hint.
        when (currentAddressType) {
            AddressType.CHAIN -> {
                binding.tvAddressTitle.text = getString(R.string.withdraw_address, currentCoin)
                binding.imgScanWithdrawAddress.visibility = View.VISIBLE
                binding.edtWithdrawAddress.hint = getString(R.string.withdraw_address_hint)
                binding.tvInnerWithdrawTip.visibility = View.GONE
            }

            AddressType.COIN_EX -> {
                binding.tvAddressTitle.text = getString(R.string.email)
                binding.imgScanWithdrawAddress.visibility = View.GONE
                binding.edtWithdrawAddress.hint = getString(R.string.enter_email)
                binding.tvInnerWithdrawTip.visibility = View.GONE
            }

            AddressType.Inner -> {
                binding.tvAddressTitle.text = getString(R.string.btn_account)
                binding.imgScanWithdrawAddress.visibility = View.GONE
                binding.edtWithdrawAddress.hint = getString(R.string.enter_account)
                binding.tvInnerWithdrawTip.visibility = View.VISIBLE
            }
        }
    }

    internal fun updatePaymentModeUI() {
        binding.tvWithdrawPaymentMode.text = if (currentPaymentMode == 0) {
            getString(R.string.deduct_from_amount)
        } else {
            getString(R.string.deduct_from_miners)
        }
    }

    /**
     * Opens the library's capture screen; its extras come back through requestDataLauncher.
     */
    private fun forward2ScanQRCode() {
        val intent = Intent(this, CaptureActivity::class.java)
        requestDataLauncher.launch(intent)
    }

    /**
     * The labels here must equal the entries of R.array.withdraw_type, because getTypeByStr maps
     * the dialog's chosen text back by string equality.
     */
    private fun getCurrentTypeStr(): String =
        when (currentAddressType) {
            AddressType.CHAIN -> {
                getString(R.string.default_withdraw_address_type)
            }

            AddressType.COIN_EX -> {
                getString(R.string.withdraw_by_mail)
            }

            AddressType.Inner -> {
                getString(R.string.withdraw_by_inners)
            }
        }

    /**
     * Matches the label against the chain and mail strings; any other text, including an unknown
     * one, falls through to Inner.
     */
    private fun getTypeByStr(type: String): AddressType {
        return when (type) {
            getString(R.string.default_withdraw_address_type) -> {
                AddressType.CHAIN
            }

            getString(R.string.withdraw_by_mail) -> {
                AddressType.COIN_EX
            }

            else -> {
                AddressType.Inner
            }
        }
    }

    /**
     * When mail withdrawal is offline the mail label is left out; picking the label already
     * selected changes nothing.
     */
    private fun showTypeDialog() {
        val arr = resources.getStringArray(R.array.withdraw_type)
        val arrayList: MutableList<String> = ArrayList()
        for (s in arr) {
            if (isCoinExOffline && s == getString(R.string.withdraw_by_mail)) {
                continue
            }
            arrayList.add(s)
        }
        val withDrawType = arrayList.toTypedArray()
        val currentType = getCurrentTypeStr()
        val typeDialog = CommonMoreDialogFragment.newInstance(withDrawType, currentType)
        typeDialog.setOnItemClickListener { _, s ->
            if (s != currentType) {
                currentAddressType = getTypeByStr(s.toString())
                updateAddressTypeUI()
            }
        }
        typeDialog.show(supportFragmentManager)
    }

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

    /**
     * Always goes through the permission launcher, which reports granted straight away when the
     * camera permission is already held.
     */
    private fun scanQRCode() {
        requestPermissionLauncher.launch(Manifest.permission.CAMERA)
    }

    /**
     * The confirm button only closes the dialog. getButton is called after show, because the
     * button exists only once the dialog has been created, so the style is applied then.
     */
    private fun showOpenPermissionDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(resources.getString(R.string.enter_open_permission))
            .setPositiveButton(resources.getString(R.string.confirm_action)) { _, _ -> }
        val dialog = builder.create()
        dialog.show()
        val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        positiveButton?.let {
            it.isAllCaps = false
            it.setTextColor(ContextCompat.getColor(this, R.color.pool_primary_40FFFFFF))
        }
    }

    /**
     * Shows progress and fetches the address type again; the observer set up in initDatas
     * refreshes the UI once the data arrives.
     */
    override fun onRetryLoadData() {
        showProgress()
        withdrawViewModel.getWithdrawAddressType(currentCoin)
    }

}
