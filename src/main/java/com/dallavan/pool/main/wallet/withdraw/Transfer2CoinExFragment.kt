/*
 * Lets the user send a coin balance out to an external system. It shows the available balance,
 * checks the typed address and amount, and asks for confirmation in a Compose dialog. It then
 * posts a withdraw-verify request and, on success, saves fresh user info and opens the
 * verification screen. dealArguments reads the arguments written by createFragment, and
 * updateBalanceDetail can later replace the coin and balance. The submit handler copies the inputs
 * into fields and sets a Compose state flag; the dialog reads those fields, and its confirm
 * callback starts the network chain, which runs on the IO dispatcher and updates the UI back in
 * lifecycleScope.
 */
package com.dallavan.pool.main.wallet.withdraw

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.R
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.BaseBindingFragment
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.NetRequestManager
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.databinding.FragmentTransfer2CoinexBinding
import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.wallet.BalanceDetailBean
import com.dallavan.pool.model.withdraw.WithdrawVerifyBody
import com.dallavan.pool.modules.assets.WithdrawalConfirmationDialog
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.textview.FontUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * external transfer to coinex
 */
class Transfer2CoinExFragment : BaseBindingFragment<FragmentTransfer2CoinexBinding>() {
    /**
     * Coin symbol added to every amount label and sent with each request; it stays empty until the
     * arguments or updateBalanceDetail set it.
     */
    var currentCoin: String = ""

    /**
     * Source of availableBalance for the balance checks and the withdraw-all button; when it is
     * null the available label is empty and withdraw-all does nothing.
     */
    var balanceDetailBean: BalanceDetailBean? = null
    /**
     * These fixed type and external-system strings go into both the verify body and the
     * verification screen's arguments.
     */
    private val mWithdrawType = "external_withdraw"
    private val mExternalSystem = "CoinEx"
    /**
     * Compose snapshot state, so setting it from the click handler recomposes
     * composeWithdrawDialog and shows or hides the dialog.
     */
    private var showDialog by mutableStateOf(false)
    /**
     * Snapshot taken on submit and read by the dialog, so edits to the inputs after submit do not
     * change what is confirmed.
     */
    private var withdrawTitle: String = ""
    private var withdrawalAddress: String = ""
    private var deductionAmount: String = ""
    private var unit: String = ""
    /**
     * Never reassigned in this class, so the fee label and the dialog show "0".
     */
    private var processingFee: String = "0"  //提现手续费
    private var arrivalAmount: String = ""
    private var feeRatio: String = "0"  //提现手续费率

    /**
     * Keys match those written by createFragment. On API 33 and above the typed getSerializable is
     * used; below it the untyped result is cast with as?, so a missing or mismatched value gives
     * null instead of throwing.
     */
    override fun dealArguments() {
        currentCoin = arguments?.getString("currentCoin") ?: ""
        balanceDetailBean = arguments?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getSerializable("balanceDetailBean", BalanceDetailBean::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializable("balanceDetailBean") as? BalanceDetailBean
            }
        }
    }

    override fun initDatas() {
        displayBalanceDetailData()
        displayFee()
    }

    override fun initViews() {
        // Runs on every edit: restyles the field, strips a leading dot, limits decimals to 8 and
        // refreshes the total.
        object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val inputNodeWallet = s.toString()
                if (inputNodeWallet.isEmpty()) {
                    // An empty field goes back to the smaller default-style text; any text
                    // switches to 18sp and the app font.
                    binding.etWithdrawAmount.textSize = 14f
                    binding.etWithdrawAmount.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                } else {
                    binding.etWithdrawAmount.textSize = 18f
                    val typeface = FontUtil.getTypeface(AppModule.provideContext())
                    binding.etWithdrawAmount.typeface = typeface
                }
                // Typing "." first gives empty text, and pasting ".5" gives "5". Editing s inside
                // afterTextChanged runs this watcher again on the new text.
                if (inputNodeWallet.startsWith(".") && null != s) {
                    s.delete(0, 1)
                }
                s?.let {
                    checkInputAmountLegality(it)
                }

                // Reads the field back instead of using inputNodeWallet, so the total reflects any
                // deletions made above.
                val withdrawAmount = binding.etWithdrawAmount.text.toString().trim()
                displayTotal(withdrawAmount)
            }
        }.let {
            binding.etWithdrawAmount.addTextChangedListener(it)
            // Stored under the view id string so onDestroyView can find and remove this same
            // watcher.
            add(it, binding.etWithdrawAmount.id.toString())
        }

        binding.txWithdrawAll.setOnClickListener {
            // Repeated taps that ClickUtils reports as too fast are ignored.
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }

            displayWithdrawAmount()
        }

        binding.txSubmit.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }

            //Beneficiary address, without leading or trailing blanks
            val withdrawAddress = binding.etWithdrawAddress.text.toString().trim()
            //Withdrawal Amount
            val withdrawAmount = binding.etWithdrawAmount.text.toString().trim()

            // Checks run in this order and stop at the first failure: empty address, amount not
            // above zero, no available balance, amount above the available balance. For example,
            // an amount of 2 with availableBalance 1.5 fails only the last check.
            if (TextUtils.isEmpty(withdrawAddress)) {
                this@Transfer2CoinExFragment.toast(R.string.address_empty_hint)
                return@setOnClickListener
            }

            if (BigDecimalUtil.compareWithZero(withdrawAmount) <= 0) {
                this@Transfer2CoinExFragment.toast(R.string.amount_empty_hint)
                return@setOnClickListener
            }

            if (BigDecimalUtil.compareWithZero(balanceDetailBean?.availableBalance) <= 0) {
                this@Transfer2CoinExFragment.toast(
                    R.string.balance_insufficient_alarm
                )
                return@setOnClickListener
            }
            if (BigDecimalUtil.compareWith(withdrawAmount, balanceDetailBean?.availableBalance) > 0) {
                this@Transfer2CoinExFragment.toast(R.string.balance_insufficient_alarm)
                return@setOnClickListener
            }

            withdrawTitle = getString(R.string.address_evaluate_success)
            withdrawalAddress = withdrawAddress
            deductionAmount = withdrawAmount
            unit = currentCoin
            // The arrival amount equals the entered amount because no fee is subtracted; onConfirm
            // submits this value.
            arrivalAmount = withdrawAmount
            showDialog = true
        }
        binding.composeWithdrawDialog.setContent {
            // The dialog's own showDialog is a fresh state that is always true, so visibility
            // depends on the fragment's flag, which both callbacks clear.
            if (showDialog) {
                WithdrawalConfirmationDialog(
                    showDialog = remember { mutableStateOf(true) },
                    title = getString(R.string.confirm),
                    withdrawTitle = withdrawTitle,
                    fromAddress = withdrawalAddress,
                    deductionAmount = deductionAmount,
                    unit = unit,
                    processingFee = processingFee,
                    arrivalAmount = arrivalAmount,
                    feeRatio = feeRatio,
                    onConfirm = {
                        showDialog = false
                        withdrawVerify(withdrawalAddress, arrivalAmount)
                    },
                    onCancel = {
                        showDialog = false
                    }
                )
            }
        }
    }

    /**
     * 数字处理：小数位超过8位时删除最后一位
     **/
    private fun checkInputAmountLegality(s: Editable) {
        // Removes only one character per call, but each deletion runs the watcher again, so a
        // pasted "1.1234567891" is cut one digit at a time down to "1.12345678". Text with no dot,
        // or ending in a dot, is left unchanged.
        val temp = s.toString().trim()
        val posDot = temp.indexOf(".")
        if (posDot != -1) {
            if (posDot + 1 < temp.length) {
                val decimals = temp.substring(posDot + 1)
                if (decimals.length > 8) {
                    s.delete(temp.length - 1, temp.length)
                }
            }
        }
    }

    /**
     * 刷新钱包balance信息
     **/
    private fun displayBalanceDetailData() {
        // Formatted without scientific notation, so a very small balance appears as plain
        // decimals.
        balanceDetailBean?.let {
            val avaibaleAmount = it.availableBalance
            binding.txAvailableAmount.text =
                getString(
                    R.string.withdrawable_amount,
                    BigDecimalUtil.formatValueWithoutScience(avaibaleAmount) + " " + currentCoin
                )
        } ?: run {
            binding.txAvailableAmount.text = ""
        }

        // Clears both inputs so a new coin or balance never keeps old entries; if the watcher is
        // already attached, this also resets the total to "0".
        binding.etWithdrawAddress.setText("")
        binding.etWithdrawAmount.setText("")
    }

    /**
     * 显示手续费
     **/
    private fun displayFee() {
        binding.txFeeAmount.text = "$processingFee $currentCoin"
    }

    /**
     * 显示提现总额
     * @param withdrawAmount 提现金额
     **/
    private fun displayTotal(withdrawAmount: String?) {
        // The total is just the entered amount, or "0" when empty, with no fee added; input "1.5"
        // shows "1.5" followed by currentCoin.
        var total = if (TextUtils.isEmpty(withdrawAmount)) {
            "0"
        } else {
            withdrawAmount
        }

        binding.txTotalAmount.text = "$total $currentCoin"
    }

    private fun displayWithdrawAmount() {
        val bean = balanceDetailBean ?: return
        val avaibaleAmount =
            BigDecimalUtil.formatValueWithoutScience(bean.availableBalance)

        // setText runs the watcher, which may trim decimals beyond 8, so the cursor index below
        // comes from the text read back afterwards and lands at its end.
        binding.etWithdrawAmount.setText(avaibaleAmount)

        val withdrawAmount = binding.etWithdrawAmount.text.toString()
        val trimmedWithdrawAmount = withdrawAmount.trim()

        binding.etWithdrawAmount.setSelection(if (avaibaleAmount.isNotEmpty()) trimmedWithdrawAmount.length else 0)
    }

    /**
     * Second step after a successful verify: fetches user info on IO, saves it, then opens the
     * verification screen with the same values sent in the verify body. Only a BizException from
     * getOrThrow is caught and shown as a toast, and navigation is skipped if the fragment has no
     * context by then.
     */
    private fun getUserInfo(
        address: String,
        amount: String
    ) {
        lifecycleScope.launch {
            val requestLogin = withContext(Dispatchers.IO) {
                NetRequestManager.getService(IPoolApi::class.java).getUserInfo()
            }
            dismissProgressDialog()
            try {
                val loginData: LoginData = requestLogin.getOrThrow()
                UserInfoManager.saveUserInfo(loginData)

                context?.let {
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
            } catch (e: BizException) {
                toast(e.message)
            }
        }
    }

    /**
     * First network step: shows progress, posts the verify body on IO, and dismisses progress back
     * in lifecycleScope. Success leads into getUserInfo; a BizException ends the flow with a
     * toast.
     */
    private fun withdrawVerify(
        address: String,
        amount: String
    ) {
        showProgressDialog(false)
        lifecycleScope.launch {
            val request = withContext(Dispatchers.IO) {
                NetRequestManager.getService(IPoolApi::class.java).withdrawVerify(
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
            dismissProgressDialog()

            try {
                request.getOrThrow()
                getUserInfo(address, amount)
            } catch (e: BizException) {
                toast(
                    e.message
                )
            }
        }
    }

    /**
     * Replaces the coin and balance after creation. Views are refreshed only while the fragment is
     * added; otherwise only the fields change.
     */
    fun updateBalanceDetail(coin: String, balanceDetailBean: BalanceDetailBean?) {
        this.currentCoin = coin
        this.balanceDetailBean = balanceDetailBean
        if (isAdded) {
            displayBalanceDetailData()
            displayFee()
        }
    }

    override fun onDestroyView() {
        // Removes the watcher added in initViews, looked up by the same id-string key.
        binding.etWithdrawAmount.removeTextChangedListener(textWatcherMap?.get(binding.etWithdrawAmount.id.toString()))

        super.onDestroyView()
    }

    companion object {
        const val TAG = "Transfer2CoinExFragment"
        const val PAGE = "/pool/main/wallet/Transfer2CoinExFragment"

        /**
         * Writes the two argument keys that dealArguments reads back.
         */
        fun createFragment(
            currentCoin: String,
            balanceDetailBean: BalanceDetailBean
        ): Transfer2CoinExFragment {
            val bundle = Bundle()
            bundle.putString("currentCoin", currentCoin)
            bundle.putSerializable("balanceDetailBean", balanceDetailBean)

            val transferCoinExFragment = Transfer2CoinExFragment()
            transferCoinExFragment.arguments = bundle

            return transferCoinExFragment
        }
    }

}
