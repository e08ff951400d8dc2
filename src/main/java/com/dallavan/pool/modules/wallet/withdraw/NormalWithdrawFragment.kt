/*
 * Runs the normal withdrawal form for one coin. It takes the coin and a balance snapshot from the
 * arguments and sets up the amount field: an input filter caps the decimal places and a text
 * watcher keeps the total (amount plus fee) current. QR scans for the address or payment id go
 * through a camera permission request and then a capture activity, and address book fetches are
 * cached per coin. Submitting checks the balance first and then asks the view model to verify. The
 * pending fields tie each request to its flow result, and Compose state flags drive the dialogs
 * drawn by WithdrawDialogs.
 */
package com.dallavan.pool.modules.wallet.withdraw

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.hardware.Camera
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingFragment
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.colorText
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.getColor
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.databinding.FragmentNormalWithdrawBinding
import com.dallavan.pool.model.system.CoinTypeInfo
import com.dallavan.pool.model.withdraw.AddressBookItem
import com.dallavan.pool.modules.wallet.model.BalanceDetailBean
import com.dallavan.pool.modules.wallet.withdraw.model.WithdrawVerifyBody
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.CoinUtil
import com.dallavan.pool.utils.SystemDataUtil
import com.dallavan.pool.utils.ThemeHelper
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment
import com.dallavan.pool.widget.textview.FontUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NormalWithdrawFragment : BaseBindingFragment<FragmentNormalWithdrawBinding>() {

    companion object {
        const val PAGE = "/pool/main/wallet/NormalWithdrawFragment"
        const val TAG = "NormalWithdrawFragment"

        /**
         * The two request codes tell onActivityResult which field a scan result fills, either the
         * address or the payment id.
         */
        private const val REQUEST_CODE_SCAN_QR_FOR_ADDRESS = 2222
        private const val REQUEST_CODE_SCAN_QR_FOR_PAYMENT_ID = 2223

        // 创建NormalWithdrawFragment的方法
        fun createFragment(
            currentCoin: String,
            balanceDetailBean: BalanceDetailBean
        ): NormalWithdrawFragment {
            // These keys must match the ones dealArguments reads back.
            val args = Bundle()
            args.putString("currentCoin", currentCoin)
            args.putSerializable("balanceDetailBean", balanceDetailBean)

            val fragment = NormalWithdrawFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private val viewModel by viewModels<WithdrawFormViewModel>()

    /**
     * Holds the configuration looked up for currentCoin, including the minimum withdrawal, the fee
     * and the network formats. It stays null until initDatas or a bound updateBalanceDetail sets
     * it, and while it is null getFee returns "" and displayRemindTips does nothing.
     */
    private var mCurrentCoinTypeInfo: CoinTypeInfo? = null
    /**
     * Set once, so a repeated initDatas does not start a second collector of address book changes.
     */
    private var mAddressBookChangesJob: Job? = null
    /**
     * Records the coin whose list addressBookList holds. Null means the cache is invalid and the
     * next address book tap fetches again.
     */
    private var cachedAddressBookCoin: String? = null

    /**
     * Set only while a fetch started by fetchAddressBookList is in flight. onAddressBookResult
     * drops any result that arrives when this is null.
     */
    private var mPendingAddressBookCoin: String? = null
    private val mWithdrawType = "withdraw"
    private val mExternalSystem = ""
    /**
     * Holds the address and amount of the verify request that is awaiting a result. onVerifyResult
     * reads this once and clears it.
     */
    private var mPendingWithdraw: Pair<String, String>? = null   // address, amount

    var currentCoin: String = ""
    private var balanceDetailBean: BalanceDetailBean? = null
    /**
     * Carries the request code from scanQRCode across the permission dialog to the launcher
     * callback, which resets it to 0.
     */
    private var pendingScanRequestCode: Int = 0

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created. A grant opens the scanner and a denial shows the explanation
     * dialog.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) {
            forward2ScanQRCode(pendingScanRequestCode)
        } else {
            showOpenPermissionDialog()
        }
        pendingScanRequestCode = 0
    }

    /**
     * These are Compose state values, so changing one recomposes the dialogs hosted in
     * composeWithdrawDialog.
     */
    internal var showWithdrawalConfirmationDialog by mutableStateOf(false)
    internal var showAddressSelectBottomSheet by mutableStateOf(false)

    /**
     * Both setters are private, so only the address book result handling and cache invalidation in
     * this fragment change them.
     */
    internal var addressBookList by mutableStateOf<List<AddressBookItem>>(emptyList())
        private set
    internal var showOperationLoading by mutableStateOf(false)
        private set
    /**
     * Remembers whether the amount field was empty after the last edit, so the font is switched
     * only on the change between empty and non-empty.
     */
    private var amountIsEmpty = true

    @JvmField
    internal var withdrawTitle = ""
    @JvmField
    internal var withdrawalAddress = ""
    @JvmField
    internal var deductionAmount = ""
    @JvmField
    internal var unit = ""
    @JvmField
    internal var processingFee = ""
    /**
     * getFeeRatio reads this value.
     */
    @JvmField
    internal var arrivalAmount = ""
    @JvmField
    internal var feeRatio = ""

    override fun dealArguments() {
        // A missing argument leaves currentCoin as "".
        currentCoin = arguments?.getString("currentCoin", "") ?: ""
        // 根据Android版本选择适当的方法
        balanceDetailBean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(
                "balanceDetailBean",
                BalanceDetailBean::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("balanceDetailBean") as? BalanceDetailBean
        }
    }

    override fun initViews() {
        var drawable =
            activity?.let { ContextCompat.getDrawable(it, R.drawable.checkbox_paymentid_background) };
        // setCompoundDrawables draws nothing without bounds, so the icon is given an explicit 16dp
        // square.
        drawable?.setBounds(0, 0, 16f.dp2px(), 16f.dp2px())
        binding.cboxPaymentId.setCompoundDrawables(drawable, null, null, null)
        // For USDT the hint gets "(ERC20)" added. updateBalanceDetail repeats this when the coin
        // changes.
        if ("USDT" == currentCoin) {
            binding.etWithdrawAddress.hint =
                getString(R.string.wallet_withdraw_address_hint) + "(ERC20)"
        } else {
            binding.etWithdrawAddress.hint = getString(R.string.wallet_withdraw_address_hint)
        }
        binding.etWithdrawAmount.filters = arrayOf(createAmountInputFilter())
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                val amountEmpty = text.isEmpty()
                // For example, typing the first digit switches the field to 18sp with the FontUtil
                // typeface, and deleting the last character switches it back to 14sp normal. Edits
                // in between leave the font alone.
                if (amountIsEmpty != amountEmpty) {
                    amountIsEmpty = amountEmpty
                    if (amountEmpty) {
                        binding.etWithdrawAmount.textSize = 14f
                        binding.etWithdrawAmount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                    } else {
                        binding.etWithdrawAmount.textSize = 18f
                        val context = requireContext()
                        binding.etWithdrawAmount.typeface = FontUtil.getTypeface(context)
                    }
                }
                // The total is recomputed on every edit from the trimmed text. The trim removes
                // spaces and control characters, since it drops every char up to ' '.
                displayTotal(text.trim { it <= ' ' })
            }
        }
        binding.etWithdrawAmount.addTextChangedListener(textWatcher)
        // The watcher is stored under the field's id string, which is the same key onDestroyView
        // uses to find it in textWatcherMap and remove it.
        textWatcher.add(binding.etWithdrawAmount.id.toString())
        binding.imgScanAddress.setOnClickListener {
            // Each click handler drops taps that ClickUtils.isFastClick reports as too quick.
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            scanQRCode(REQUEST_CODE_SCAN_QR_FOR_ADDRESS)
        }
        binding.imgAddressBook.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            fetchAddressBookList()
        }
        binding.tvWithdrawAll.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            displayWithdrawAmount()
        }
        binding.tvSubmit.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            val withdrawAddress = binding.etWithdrawAddress.text.toString().trim { it <= ' ' }
            val withdrawAmount = binding.etWithdrawAmount.text.toString().trim { it <= ' ' }
            if (withdrawAddress.isEmpty()) {
                toast(R.string.wallet_withdraw_address_not_empty)
                return@setOnClickListener
            }
            if (withdrawAmount.isEmpty()) {
                toast(R.string.wallet_withdraw_number_not_empty)
                return@setOnClickListener
            }
            // If there is no balance snapshot, the user sees the same not-enough toast as for a
            // low balance.
            val availableBalance = (balanceDetailBean ?: run { toast(R.string.wallet_not_enough); return@setOnClickListener }).availableBalance
            // Submission is blocked when the available balance is zero or negative, or below the
            // amount plus the fee.
            if (BigDecimalUtil.compareWithZero(availableBalance) <= 0 ||
                BigDecimalUtil.compareWith(getActualDeduction(withdrawAmount), availableBalance) > 0) {
                toast(R.string.wallet_not_enough)
                return@setOnClickListener
            }
            lifecycleScope.launch {
                applyWithdrawInput(this, withdrawAmount, withdrawAddress)
            }
        }
        binding.imgScanPaymentId.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            scanQRCode(REQUEST_CODE_SCAN_QR_FOR_PAYMENT_ID)
        }
        binding.cboxPaymentId.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.etPaymentId.setText("")
                binding.etPaymentId.isEnabled = false
                binding.etPaymentId.isFocusable = false
                binding.etPaymentId.isFocusableInTouchMode = false
                binding.imgScanPaymentId.isEnabled = false
            } else {
                binding.etPaymentId.isEnabled = true
                binding.etPaymentId.isFocusable = true
                binding.etPaymentId.isFocusableInTouchMode = true
                binding.imgScanPaymentId.isEnabled = true
            }
        }
        binding.composeWithdrawDialog.setContent {
            val context = requireContext()
            // The dialogs follow the system night mode through ThemeHelper, not the Compose
            // default.
            PoolTheme(darkTheme = ThemeHelper.isNightMode(context)) {
                WithdrawDialogs()
            }
        }

        binding.layoutFeeAndAmount.ivAvailableBalanceHelp.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            val dialog = CommonExplainDialogFragment.newInstance(
                getString(R.string.wallet_available_balance_help_title),
                getString(R.string.wallet_available_balance_help_description)
            )
            dialog.show(childFragmentManager)
        }

        binding.tvFaqs.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            WebActivity.forward2Web(
                requireContext(),
                "https://support.example/hc/articles/withdraw-faq"
            )
        }
    }

    /**
     * Shown when camera permission is denied. The only button has an empty handler, so it just
     * closes the dialog.
     */
    fun showOpenPermissionDialog() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(resources.getString(R.string.open_permission_content))
            .setPositiveButton(resources.getString(R.string.permission_dialog_btn_confirm)) { _, _ ->
            }
        val dialog = builder.create()
        dialog.show()
        // getButton returns buttons only after show(), so the button is styled after the dialog is
        // shown.
        val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        if (positiveButton != null) {
            positiveButton.isAllCaps = false
            positiveButton.setTextColor(Color.parseColor("#27ADC7"))
        }
    }

    /**
     * Saves the request code before asking for CAMERA, because the launcher callback has only the
     * grant flag to go on.
     */
    private fun scanQRCode(requestCode: Int) {
        pendingScanRequestCode = requestCode
        requestPermissionLauncher.launch(Manifest.permission.CAMERA)
    }

    /**
     * Tries to open the default camera and write its parameters back. Any exception means the
     * camera is reported as unusable, and a camera that did open is always released.
     */
    internal fun checkCameraCanUse(): Boolean {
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
     * The scan result comes back through onActivityResult under this request code. A failure to
     * start the activity is only printed.
     */
    internal fun forward2ScanQRCode(requestCode: Int) {
        val intent = Intent(context, CaptureActivity::class.java)
        try {
            startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A tap is a cache hit only when the cached coin equals currentCoin and the list is non-empty,
     * and then the sheet opens at once. An empty list always fetches again.
     */
    private fun fetchAddressBookList() {
        val cached = cachedAddressBookCoin
        if (cached != null && cached == currentCoin && addressBookList.isNotEmpty()) {
            showAddressSelectBottomSheet = true
            return
        }
        showOperationLoading = true
        // The coin is recorded before the fetch so onAddressBookResult can tell that the result
        // belongs to this request.
        mPendingAddressBookCoin = currentCoin
        viewModel.fetchAddressBook(currentCoin)
    }

    /**
     * Runs for every emission of addressBookChanges and clears the cache, so the next tap loads
     * fresh data.
     */
    internal fun onAddressBookChanged() {
        cachedAddressBookCoin = null
        addressBookList = emptyList()
    }

    override fun initDatas() {
        runOnViewActive {
            mCurrentCoinTypeInfo = SystemDataUtil.getCoinTypeInfoByCoin(currentCoin)
            displayPaymentId()
            displayRemindTips()
            displayFee()
            displayBalanceDetailData()
        }
        // checkCoinShare runs even when the block above is deferred by runOnViewActive.
        checkCoinShare()
        if (mAddressBookChangesJob == null) {
            mAddressBookChangesJob = lifecycleScope.launch {
                // The collector is launched in lifecycleScope, so it runs until the fragment's
                // lifecycle ends.
                WithdrawRepository.get().addressBookChanges.collect {
                    onAddressBookChanged()
                }
            }
        }
    }

    private fun displayBalanceDetailData() {
        if (balanceDetailBean != null) {
            // The available balance is first written out without scientific notation. USDT then
            // gets a further pass through formatScale with 6 and subZeroAndDot.
            val availableBalance = balanceDetailBean!!.availableBalance
            var formatAvailableBalance = BigDecimalUtil.formatValueWithoutScience(availableBalance)
            if ("USDT" == currentCoin) {
                formatAvailableBalance =
                    BigDecimalUtil.subZeroAndDot(BigDecimalUtil.formatScale(formatAvailableBalance, 6))
            }
            binding.layoutFeeAndAmount.tvAvailableBalanceAmount.text =
                "$formatAvailableBalance $currentCoin"
        }
        // Both fields are cleared on every call, so a coin switch resets the form. Clearing the
        // amount also makes the watcher reset the total to "--".
        binding.etWithdrawAddress.setText("")
        binding.etWithdrawAmount.setText("")
    }

    private fun displayFee() {
        // When there is no coin info, getFee returns "" and only the coin name shows.
        binding.layoutFeeAndAmount.tvFeeAmount.text = "${getFee()} $currentCoin"
    }

    private fun checkCoinShare() {
        // The help icon stays hidden until shareResult, collected in onViewCreated, reports that
        // it should be visible.
        binding.layoutFeeAndAmount.ivAvailableBalanceHelp.visibility = View.GONE
        viewModel.checkShare(currentCoin)
    }

    // 设置界面数据
    private fun displayRemindTips() {
        // Both min and fee are shown as formatted values in the reminder text.
        val currentCoinTypeInfo = mCurrentCoinTypeInfo ?: return
        val min = currentCoinTypeInfo.minimal_withdraw
        val fee = currentCoinTypeInfo.withdraw_tx_fee
        binding.tvWithdrawLtcTip.visibility =
            if ("LTC" == currentCoin) View.VISIBLE else View.GONE
        val builder = SpannableStringBuilder()
        val syncTime = getString(
            R.string.wallet_withdraw_remind_anytime,
            BigDecimalUtil.formatAmount2StringWithoutScale(min),
            currentCoin,
            BigDecimalUtil.formatAmount2StringWithoutScale(fee),
            currentCoin
        )
        builder.append(syncTime)
        val asset_format =
            if (currentCoinTypeInfo.asset_format != null) currentCoinTypeInfo.asset_format else CoinUtil.getMainNetOrAssetFormatByCoin(
                currentCoin,
                isMainNet = false
            )
        val sync1 = getString(R.string.wallet_withdraw_network_asset_type, asset_format)
        // USDT and ETH show the main_net line plus the extra remind2 text. Every other coin shows
        // the asset format line. All of these lines are drawn in colorText4.
        if ("USDT" == currentCoin || "ETH" == currentCoin) {
            val main_net =
                if (currentCoinTypeInfo.main_net != null) currentCoinTypeInfo.main_net else CoinUtil.getMainNetOrAssetFormatByCoin(
                    currentCoin
                )
            val sync = getString(R.string.wallet_withdraw_network_asset_type, main_net)
            builder.append(sync.colorText(getColor(R.color.colorText4)))
            val erc20Sync = getString(R.string.wallet_withdraw_remind2)
            builder.append(erc20Sync.colorText(getColor(R.color.colorText4)))
        } else {
            builder.append(sync1.colorText(getColor(R.color.colorText4)))
        }
        binding.tvWithdrawRemindTips.text = builder
    }

    // 隐藏货币内存id的一些操作
    private fun displayPaymentId() {
        if (CoinUtil.isMeneroCoin(currentCoin)) {
            binding.llayouPaymentIdContainer.visibility = View.GONE
        } else {
            binding.llayouPaymentIdContainer.visibility = View.GONE
        }
    }

//    创建了一个InputFilter用于输入过滤，确保用户输入的金额符合指定的小数位数要求

    private fun createAmountInputFilter(): InputFilter {
        // The filter builds the text as it would look after the edit and then either trims the
        // inserted part or accepts it by returning null.
        return InputFilter { source: CharSequence?, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int ->
            if (source == null) return@InputFilter null

            val decimalScale = getAmountDecimalScale()
            val input = source.subSequence(start, end).toString()

            val newText = StringBuilder()
                .append(dest.subSequence(0, dstart))
                .append(input)
                .append(dest.subSequence(dend, dest.length))
                .toString()

            // Text may not start with a dot, so leading dots are stripped from the inserted part.
            // For example, typing "." into an empty field is rejected with "", while pasting ".5"
            // inserts "5".
            if (newText.startsWith(".")) {
                val sanitized = input.replaceFirst(Regex("^\\.+"), "")
                return@InputFilter if (sanitized.isNotEmpty()) sanitized else ""
            }

            val dotIndex = newText.indexOf('.')
            if (dotIndex >= 0) {
                val decimalDigits = newText.length - dotIndex - 1
                if (decimalDigits > decimalScale) {
                    // Works out how many inserted chars fit within the scale. For USDT (6 places),
                    // pasting "789" at the end of "1.1234" gives 1+1+6-6-0 = 2, so "78" is kept
                    // and the field reads "1.123478". Typing "7" after "1.123456" gives 0, so it
                    // is rejected.
                    val allowed = (dotIndex + 1 + decimalScale - dstart - (dest.length - dend))
                        .coerceIn(0, end - start)
                    return@InputFilter source.subSequence(start, start + allowed)
                }
            }

            null
        }
    }

    /**
     * USDT allows 6 decimal places, XEC allows 2 and every other coin allows 8.
     */
    private fun getAmountDecimalScale(): Int {
        return when {
            "USDT" == currentCoin -> 6
            "XEC" == currentCoin -> 2
            else -> 8
        }
    }

    private fun displayTotal(withdrawAmount: String) {
        if (TextUtils.isEmpty(withdrawAmount)) {
            // An empty amount shows "--" in place of a total.
            binding.layoutFeeAndAmount.tvTotalAmount.text = "-- $currentCoin"
        } else {
            binding.layoutFeeAndAmount.tvTotalAmount.text =
                "${getActualDeduction(withdrawAmount)} $currentCoin"
        }
    }

    internal fun getActualDeduction(withdrawAmount: String): String {
        // The fee is added to the amount, so the total shown and the balance check at submit both
        // include it.
        val actualDeduction = BigDecimalUtil.add(getFee(), withdrawAmount)
        return BigDecimalUtil.formatAmount2StringWithoutScale(actualDeduction)
    }

    internal fun getFee(): String {
        val currentCoinTypeInfo = mCurrentCoinTypeInfo ?: return ""
        val fee = currentCoinTypeInfo.withdraw_tx_fee
        return BigDecimalUtil.formatAmount2StringWithoutScale(fee)
    }

    /**
     * Fills in the largest amount the balance covers, which is the available balance minus the
     * fee. For example, 0.5 minus 0.001 gives 0.499. A result of zero or less only shows a toast.
     */
    private fun displayWithdrawAmount() {
        if (balanceDetailBean != null) {
            val availableBalance = balanceDetailBean!!.availableBalance
            val currentCoinTypeInfo = mCurrentCoinTypeInfo
            if (currentCoinTypeInfo != null) {
                val fee = currentCoinTypeInfo.withdraw_tx_fee
                val withdrawAmount = BigDecimalUtil.sub(availableBalance, fee)
                if (BigDecimalUtil.compareWithZero(withdrawAmount) <= 0) {
                    toast(getString(R.string.wallet_not_enough))
                    return
                }
                // setText also passes through the amount filter, so the cursor position is taken
                // from the field's actual text and not from withdrawAmount.
                binding.etWithdrawAmount.setText(withdrawAmount)
                val trim = binding.etWithdrawAmount.text.toString().trim { it <= ' ' }
                val currentLength = trim.length
                binding.etWithdrawAmount.setSelection(if (!TextUtils.isEmpty(withdrawAmount)) currentLength else 0)
                displayTotal(withdrawAmount)
            }
        }
    }

    override fun onDestroyView() {
        // The watcher is removed while the binding is still valid, before super tears down the
        // view.
        binding.etWithdrawAmount.removeTextChangedListener(textWatcherMap?.get(binding.etWithdrawAmount.id.toString()))
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_SCAN_QR_FOR_ADDRESS -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // From the extras, a result_type of 1 counts as a success and 2 as a failure,
                    // and any other value is ignored. The success toast shows even when
                    // result_string is empty, in which case the field keeps its old text.
                    val bundle = data.extras ?: return
                    if (bundle.getInt("result_type") == 1) {
                        val result = bundle.getString("result_string")
                        if (!TextUtils.isEmpty(result)) {
                            binding.etWithdrawAddress.setText(result)
                        }
                        toast(R.string.toast_scan_success)
                    } else if (bundle.getInt("result_type") == 2) {
                        toast(R.string.toast_scan_failed)
                    }
                }
            }

            REQUEST_CODE_SCAN_QR_FOR_PAYMENT_ID -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val bundle = data.extras ?: return
                    if (bundle.getInt("result_type") == 1) {
                        val result = bundle.getString("result_string")
                        if (!TextUtils.isEmpty(result)) {
                            binding.etPaymentId.setText(result)
                        }
                        toast(R.string.toast_scan_success)
                    } else if (bundle.getInt("result_type") == 2) {
                        toast(R.string.toast_scan_failed)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flows are collected from onViewCreated. The share result changes the help icon only
        // while the binding exists, and failures are just logged.
        collectLatestLifecycleFlow(viewModel.shareResult) { result ->
            result.onSuccess { isEnable ->
                if (isBindingAvailable()) {
                    binding.layoutFeeAndAmount.ivAvailableBalanceHelp.visibility = if (isEnable) View.VISIBLE else View.GONE
                }
            }
            result.onFailure { error -> logE(error.message) }
        }
        collectLatestLifecycleFlow(viewModel.verifyResult) { result ->
            onVerifyResult(result)
        }
        collectLatestLifecycleFlow(viewModel.addressBookResult) { result ->
            onAddressBookResult(result)
        }
    }

    fun updateBalanceDetail(
        coin: String,
        bDetailBean: BalanceDetailBean?
    ) {
        // Without a view only the fields are stored, for initDatas to display later.
        if (!isBindingAvailable()) {
            currentCoin = coin
            balanceDetailBean = bDetailBean
            return
        }
        runOnViewActive {
            currentCoin = coin
            // The coin info must be refreshed before the display calls, because the fee, tips and
            // total all read it.
            mCurrentCoinTypeInfo = SystemDataUtil.getCoinTypeInfoByCoin(currentCoin)
            balanceDetailBean = bDetailBean
            if ("USDT" == currentCoin) {
                binding.etWithdrawAddress.hint =
                    getString(R.string.wallet_withdraw_address_hint) + "(ERC20)"
            } else {
                binding.etWithdrawAddress.hint = getString(R.string.wallet_withdraw_address_hint)
            }
            displayPaymentId()
            displayBalanceDetailData()
            displayRemindTips()
            displayFee()
            // The amount filter array is rebuilt for the new coin.
            binding.etWithdrawAmount.filters = arrayOf(createAmountInputFilter())
        }
        checkCoinShare()
    }

    internal fun getFeeRatio(): String {
        // This is the fee divided by fee plus arrivalAmount, with 4 passed as the scale. For
        // example, a fee of 0.1 with an arrival amount of 0.9 gives 0.1 / 1.0.
        return BigDecimalUtil.div(getFee(), getActualDeduction(arrivalAmount), 4)
    }

    internal fun withdrawVerify(address: String, amount: String) {
        // The pair is recorded before the request so that onVerifyResult can pass the same address
        // and amount to the verify screen.
        showProgressDialog(false)
        mPendingWithdraw = address to amount
        viewModel.verifyWithdraw(WithdrawVerifyBody(currentCoin, address, amount, false))
    }

    private fun onVerifyResult(result: Result<Unit>) {
        // A result that arrives with nothing pending is ignored. A pending pair is consumed once,
        // so each request leads to at most one navigation or error toast.
        val (address, amount) = mPendingWithdraw ?: return
        mPendingWithdraw = null
        dismissProgressDialog()
        result
            .onSuccess {
                // Without an attached context, success does not navigate.
                val context = context ?: return
                WithDrawVerifyActivity.forward2WithdrawVerify(
                    context,
                    currentCoin,
                    address,
                    amount,
                    false,
                    mWithdrawType,
                    mExternalSystem
                )
            }
            .onFailure { toast(it.message) }
    }

    /* ── Address book ──────────────────────────────────── */

    private fun onAddressBookResult(result: Result<List<AddressBookItem>>) {
        // The loading state ends on every result, including ignored ones. The cache is keyed by
        // the coin that was requested, not by the currentCoin at the time the result arrives.
        showOperationLoading = false
        val coin = mPendingAddressBookCoin ?: return
        mPendingAddressBookCoin = null
        result.onSuccess { list ->
            addressBookList = list
            cachedAddressBookCoin = coin
            showAddressSelectBottomSheet = true
        }
        result.onFailure { error ->
            logE(TAG, "error: " + error.message)
            toast(error.message)
        }
    }
}
