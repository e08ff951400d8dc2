/*
 * Shows a form for transferring the current coin's available balance to a CoinEx account and
 * starts a verified withdrawal from it. The coin and balance come from the arguments
 * (dealArguments) or later from updateBalanceDetail, and they fill the balance, fee and total
 * lines. A text watcher limits the amount input and keeps the total in step with it. Submit checks
 * the inputs, copies them into Compose state fields and shows a confirmation dialog. Confirming
 * sends a verify request through the view model, and a success result from the verifyResult flow
 * opens WithDrawVerifyActivity with the same values.
 */
package com.dallavan.pool.modules.wallet.withdraw

import android.os.Build
import android.os.Bundle
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.fragment.app.viewModels
import com.dallavan.pool.R
import com.dallavan.pool.base.BaseBindingFragment
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.databinding.FragmentTransfer2CoinexBinding
import com.dallavan.pool.modules.wallet.WithdrawalConfirmationDialog
import com.dallavan.pool.modules.wallet.model.BalanceDetailBean
import com.dallavan.pool.modules.wallet.withdraw.model.WithdrawVerifyBody
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment
import com.dallavan.pool.widget.textview.FontUtil

class Transfer2CoinExFragment : BaseBindingFragment<FragmentTransfer2CoinexBinding>() {
    private val viewModel: WithdrawFormViewModel by viewModels()
    /**
     * Sent in the verify request body and passed again to WithDrawVerifyActivity, so both get the
     * same withdrawal type and external system.
     */
    private val mWithdrawType = "external_withdraw"
    private val mExternalSystem = "CoinEx"
    /**
     * Address and amount of the verify request in flight. Set in withdrawVerify and consumed by
     * onVerifyResult, which also uses it to carry the values into the next screen.
     */
    private var mPendingWithdraw: Pair<String, String>? = null

    var balanceDetailBean: BalanceDetailBean? = null
    var currentCoin: String = ""
    
    /**
     * Compose state read inside setContent, so setting it recomposes the dialog host and shows or
     * removes the confirmation dialog.
     */
    private var showDialog by mutableStateOf(false)
    /**
     * These fields hold the values captured at submit time, and the dialog reads them.
     * processingFee and feeRatio are not reassigned in this class, so they keep "0".
     */
    private var withdrawTitle = ""
    private var withdrawalAddress = ""
    private var deductionAmount = ""
    private var unit = ""
    private var processingFee = "0"
    private var arrivalAmount = ""
    private var feeRatio = "0"

    private fun checkCoinShare() {
        // The help icon stays hidden until viewModel.shareResult reports true for this coin (see
        // onViewCreated).
        binding.layoutFeeAndAmount.ivAvailableBalanceHelp.visibility = View.GONE
        viewModel.checkShare(currentCoin)
    }

    /**
     * 检查输入的综合金额是否合法
     */
    private fun checkInputAmountLegality(s: Editable) {
        val temp = s.toString().trim()
        // Amounts with no decimal point need no check.
        val posDot = temp.indexOf(".")
        if (posDot == -1) {
            return
        }
        // A trailing dot such as "12." leaves no fraction digits to count.
        if (posDot + 1 < temp.length) {
            val tempContent = temp.substring(posDot + 1)
            // Allows at most 8 fraction digits. For example, "1.123456789" has 9, so one character
            // is removed from the end, giving "1.12345678". The edit triggers afterTextChanged
            // again, so the check runs again on the shorter text.
            if (tempContent.length > 8) {
                s.delete(temp.length - 1, temp.length)
            }
        }
    }

    private fun displayBalanceDetailData() {
        balanceDetailBean?.let {
            val availableBalance = it.availableBalance
            binding.layoutFeeAndAmount.tvAvailableBalanceAmount.text =
                BigDecimalUtil.formatValueWithoutScience(availableBalance) + " " + currentCoin
        }
        // Clearing the amount triggers the watcher, which sets the total back to "-- coin".
        binding.etWithdrawAddress.setText("")
        binding.etWithdrawAmount.setText("")
    }

    private fun displayFee() {
        binding.layoutFeeAndAmount.tvFeeAmount.text = "$processingFee $currentCoin"
    }

    private fun displayTotal(withdrawAmount: String?) {
        if (TextUtils.isEmpty(withdrawAmount)) {
            // An empty amount shows "--" in place of a number.
            binding.layoutFeeAndAmount.tvTotalAmount.text = "-- $currentCoin"
        } else {
            binding.layoutFeeAndAmount.tvTotalAmount.text = "$withdrawAmount $currentCoin"
        }
    }

    private fun displayWithdrawAmount() {
        balanceDetailBean?.let {
            val strBalance =
                BigDecimalUtil.formatValueWithoutScience(it.availableBalance)
            binding.etWithdrawAmount.setText(strBalance)
            // Places the cursor after the filled-in balance, or at 0 when the formatted balance is
            // empty.
            binding.etWithdrawAmount.setSelection(binding.etWithdrawAmount.text.toString().trim { c -> c <= ' ' }.length.takeIf { strBalance.isNotEmpty() } ?: 0)
        }
    }


    private fun onVerifyResult(result: Result<Unit>) {
        // Results that arrive with no pending request are ignored. The pair is cleared before any
        // handling, so each request is acted on only once.
        val (address, amount) = mPendingWithdraw ?: return
        mPendingWithdraw = null
        dismissProgressDialog()
        if (result.isSuccess) {
            context?.let {
                // The next screen gets the same coin, address, amount, flag and type values that
                // were sent in the verify body.
                WithDrawVerifyActivity.forward2WithdrawVerify(
                    it,
                    currentCoin,
                    address,
                    amount,
                    true,
                    mWithdrawType,
                    mExternalSystem
                )
            }
        }
        // On failure the user sees the exception message as a toast.
        result.exceptionOrNull()?.let {
            toast(it.message)
        }
    }

    private fun withdrawVerify(address: String, amount: String) {
        showProgressDialog(false)
        // Stored before the request is sent, so the value is already in place when the
        // verifyResult collector in onVerifyResult runs.
        mPendingWithdraw = address to amount
        viewModel.verifyWithdraw(
            WithdrawVerifyBody(
                currentCoin,
                address,
                amount,
                true,
                mWithdrawType,
                mExternalSystem
            )
        )
    }

    override fun dealArguments() {
        currentCoin = arguments?.getString("currentCoin") ?: ""
        // The typed getSerializable overload exists from API 33. Older versions use the deprecated
        // untyped call plus a safe cast, which yields null for a missing or wrong-type value. The
        // keys match those written by createFragment.
        balanceDetailBean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable("balanceDetailBean", BalanceDetailBean::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getSerializable("balanceDetailBean") as? BalanceDetailBean
        }
    }

    override fun initDatas() {
        binding.layoutFeeAndAmount.ivAvailableBalanceHelp.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            CommonExplainDialogFragment.newInstance(
                getString(R.string.withdraw_balance_unavailable_tip_title),
                getString(R.string.withdraw_balance_unavailable_tip_content)
            ).show(childFragmentManager)
        }
        // Clears the inputs and shows the balance first, then the fee, then starts the share
        // lookup that decides whether the help icon is shown.
        displayBalanceDetailData()
        displayFee()
        checkCoinShare()
    }

    override fun initViews() {
        val amountWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val str = s.toString()
                if (TextUtils.isEmpty(str)) {
                    // Empty input uses the smaller normal-style hint look. Any text switches to
                    // 18sp and the app's number typeface.
                    binding.etWithdrawAmount.textSize = 14f
                    binding.etWithdrawAmount.typeface =
                        Typeface.defaultFromStyle(Typeface.NORMAL)
                } else {
                    binding.etWithdrawAmount.textSize = 18f
                    binding.etWithdrawAmount.typeface =
                        FontUtil.getTypeface(AppModule.provideContext())
                }
                // A leading dot is removed, so ".5" becomes "5". The deletion re-runs this watcher
                // on the new text.
                if (str.startsWith(".") && s != null) {
                    s.delete(0, 1)
                }
                s?.let { checkInputAmountLegality(it) }
                // Reads the field again after the edits above, so the total shows the trimmed,
                // corrected value.
                val withdrawAmount = binding.etWithdrawAmount.text.toString().trim { it <= ' ' }
                displayTotal(withdrawAmount)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        binding.etWithdrawAmount.addTextChangedListener(amountWatcher)
        // Keep the watcher so it can be removed in onDestroyView
        amountWatcher.add(binding.etWithdrawAmount.id.toString())

        // Fills the amount field with the full available balance. The watcher then updates the
        // total.
        binding.txWithdrawAll.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            displayWithdrawAmount()
        }
        binding.txSubmit.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            val withdrawAddress = binding.etWithdrawAddress.text.toString().trim { c -> c <= ' ' }
            val withdrawAmount = binding.etWithdrawAmount.text.toString().trim { c -> c <= ' ' }
            // Checks run in order: address, then amount above zero, then available balance above
            // zero, then amount not above that balance. Only the first failure is shown.
            if (TextUtils.isEmpty(withdrawAddress)) {
                toast(R.string.withdraw_address_hint)
            } else if (BigDecimalUtil.compareWithZero(withdrawAmount) <= 0) {
                toast(R.string.arrival_amount_error)
            } else if (BigDecimalUtil.compareWithZero(balanceDetailBean?.availableBalance) <= 0) {
                toast(
                    R.string.wallet_insufficient_balance
                )
            } else if (BigDecimalUtil.compareWith(withdrawAmount, balanceDetailBean?.availableBalance) > 0) {
                toast(R.string.wallet_insufficient_balance)
            } else {
                // All values the dialog shows are copied here, before showDialog becomes true. The
                // arrival amount is the full entered amount.
                withdrawTitle = getString(R.string.withdraw_coin_title_transfer_coinex)
                withdrawalAddress = withdrawAddress
                deductionAmount = withdrawAmount
                unit = currentCoin
                arrivalAmount = withdrawAmount
                showDialog = true
            }
        }
        
        binding.composeWithdrawDialog.setContent {
            if (showDialog) {
                // Created only while showDialog is true, so each new display starts visible again.
                val visible = remember { mutableStateOf(true) }
                val coinExAccount = getString(R.string.coin_ex_account)
                WithdrawalConfirmationDialog(
                    visible,
                    coinExAccount,
                    withdrawTitle,
                    withdrawalAddress,
                    deductionAmount,
                    unit,
                    processingFee,
                    arrivalAmount,
                    feeRatio,
                    {
                        // The dialog is hidden before the request starts. The address and amount
                        // sent are the ones captured at submit, not the current field text.
                        showDialog = false
                        withdrawVerify(withdrawalAddress, arrivalAmount)
                    },
                    {
                        showDialog = false
                    }
                )
            }
        }
    }

    override fun onDestroyView() {
        // Removes the watcher stored under the amount field's id string, the same key used when it
        // was added in initViews.
        binding.etWithdrawAmount.removeTextChangedListener(textWatcherMap?.get(binding.etWithdrawAmount.id.toString()))
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null success value is skipped. The binding check guards against a result that arrives
        // when no view is present. Errors are only logged, so the icon keeps its current
        // visibility.
        collectLatestLifecycleFlow(viewModel.shareResult) { result: Result<Boolean> ->
            if (result.isSuccess) {
                val isShare = result.getOrNull() ?: return@collectLatestLifecycleFlow
                if (isBindingAvailable()) {
                    binding.layoutFeeAndAmount.ivAvailableBalanceHelp.visibility =
                        if (isShare) View.VISIBLE else View.GONE
                }
            }
            result.exceptionOrNull()?.let {
                this@Transfer2CoinExFragment.logE(it.message)
            }
        }
        // Each verify result is passed to onVerifyResult, which acts only if a request is pending.
        collectLatestLifecycleFlow(viewModel.verifyResult) { result ->
            onVerifyResult(result)
        }
    }

    /**
     * 刷新余额详情
     */
    fun updateBalanceDetail(coin: String, balanceDetailBean: BalanceDetailBean?) {
        // The coin and balance are stored first, so a view created later shows them through
        // initDatas.
        currentCoin = coin
        this.balanceDetailBean = balanceDetailBean
        // The views are refreshed only while the fragment is added and its view exists. Otherwise
        // only the fields are updated for later display.
        if (isAdded && isBindingAvailable()) {
            // Runs the same steps as initDatas, but starts the share check first.
            checkCoinShare()
            displayBalanceDetailData()
            displayFee()
        }
    }

    companion object {
        const val TAG = "Transfer2CoinExFragment"
        const val PAGE = "/pool/main/wallet/Transfer2CoinExFragment"

        /**
         * @param currentCoin 当前币种
         */
        fun createFragment(
            currentCoin: String,
            balanceDetailBean: BalanceDetailBean
        ): Transfer2CoinExFragment {
            // These keys must match the ones read in dealArguments.
            val args = Bundle().apply {
                putString("currentCoin", currentCoin)
                putSerializable("balanceDetailBean", balanceDetailBean)
            }
            return Transfer2CoinExFragment().apply { arguments = args }
        }

    }
}
