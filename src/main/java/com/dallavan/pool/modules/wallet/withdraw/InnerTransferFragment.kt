/*
 * Runs an in-app transfer form for one coin, with the coin and its balance bean coming from
 * arguments or from updateBalanceDetail. A text watcher keeps the typed amount to at most eight
 * decimals and mirrors it into the total line. Submit checks the address and amount, copies them
 * into fields read by a Compose confirmation dialog, and opens it by setting showDialog.
 * Confirming stores the pending address and amount and asks the view model to verify them.
 * onViewCreated collects the verify result, which opens WithDrawVerifyActivity on success, and the
 * share result, which shows or hides the balance help icon.
 */
package com.dallavan.pool.modules.wallet.withdraw

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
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
import com.dallavan.pool.databinding.FragmentInnerTransferBinding
import com.dallavan.pool.modules.wallet.WithdrawalConfirmationDialog
import com.dallavan.pool.modules.wallet.model.BalanceDetailBean
import com.dallavan.pool.modules.wallet.withdraw.model.WithdrawVerifyBody
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.widget.dialog.CommonExplainDialogFragment
import com.dallavan.pool.widget.textview.FontUtil

/**
 * 划转 - 内部转账
 */
class InnerTransferFragment : BaseBindingFragment<FragmentInnerTransferBinding>() {
    companion object {
        const val TAG = "InnerTransferFragment"
        const val PAGE = "/pool/main/wallet/InnerTransferFragment"
        private const val ARG_CURRENT_COIN = "currentCoin"
        private const val ARG_BALANCE_DETAIL_BEAN = "balanceDetailBean"

        /**
         * Packs the coin and bean into the arguments bundle that dealArguments reads back, so
         * BalanceDetailBean has to be Serializable.
         */
        fun createFragment(
            currentCoin: String, balanceDetailBean: BalanceDetailBean
        ): InnerTransferFragment {
            val fragment = InnerTransferFragment()
            val bundle = Bundle().apply {
                putString(ARG_CURRENT_COIN, currentCoin)
                putSerializable(ARG_BALANCE_DETAIL_BEAN, balanceDetailBean)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private val viewModel: WithdrawFormViewModel by viewModels()
    /**
     * Holds the address and amount while a verification request is in flight; it is set in
     * withdrawVerify and cleared in onVerifyResult, which ignores any result that arrives while it
     * is null.
     */
    private var mPendingWithdraw: Pair<String, String>? = null
    /**
     * Both values are passed unchanged to forward2WithdrawVerify.
     */
    private val mWithdrawType = "withdraw"
    private val mExternalSystem = ""

    var currentCoin: String = ""

    var balanceDetailBean: BalanceDetailBean? = null

    /**
     * 提现手续费
     */
    private var processingFee: String = "0"

    // 费率
    private var feeRatio: String = "0"

    /**
     * Compose state: assigning it recomposes the composeWithdrawDialog content. The plain fields
     * below are read during that recomposition, so the submit handler assigns them before setting
     * this to true.
     */
    private var showDialog by mutableStateOf(false)
    private var withdrawTitle = ""
    private var withdrawalAddress = ""
    private var deductionAmount = ""
    private var unit = ""
    private var arrivalAmount = ""
    override fun dealArguments() {
        currentCoin = arguments?.getString(ARG_CURRENT_COIN) ?: ""
        // From API 33 the typed getSerializable is used; older versions use the untyped call with
        // a safe cast, so a value of another type gives null instead of throwing.
        balanceDetailBean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(
                ARG_BALANCE_DETAIL_BEAN, BalanceDetailBean::class.java
            )
        } else {
            (arguments?.getSerializable(ARG_BALANCE_DETAIL_BEAN) as? BalanceDetailBean)
        }
    }

    override fun initDatas() {
        displayBalanceDetailData()
        displayFee()
        checkCoinShare()
    }

    /**
     * Hides the help icon first, so it stays hidden until the share result for this coin succeeds
     * with true.
     */
    private fun checkCoinShare() {
        binding.layoutFeeAndAmount.ivAvailableBalanceHelp.visibility = View.GONE
        viewModel.checkShare(currentCoin)
    }

    override fun initViews() {

        binding.layoutFeeAndAmount.ivAvailableBalanceHelp.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            val dialog =
                CommonExplainDialogFragment.newInstance(
                    getString(R.string.available_balance_explain_title),
                    getString(R.string.available_balance_explain_content)
                )
            dialog.show(childFragmentManager)
        }

        // EditText设置监听

        binding.etWithdrawAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Runs on every edit, including edits this method makes to s itself: each delete
            // re-enters the watcher before the outer call goes on.
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                if (TextUtils.isEmpty(text)) {
                    binding.etWithdrawAmount.textSize = 14f
                    binding.etWithdrawAmount.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                } else {
                    binding.etWithdrawAmount.textSize = 18f
                    binding.etWithdrawAmount.typeface =
                        FontUtil.getTypeface(AppModule.provideContext())
                }

                // 去掉开头的小数点
                if (text.startsWith(".")) {
                    // For input ".5" the delete leaves "5", and the nested call handles that text.
                    s?.delete(0, 1)
                }

                // 判断输入的金额合法性
                s?.let { checkInputAmountLegality(it) }

                // 获取当前输入
                val newText = binding.etWithdrawAmount.text.toString()

                // 要返回去除空格的数据
                val data = newText.trim { it <= ' ' }
                // The view is read again because the delete and the decimal check may have changed
                // the text after text was taken.
                displayTotal(data)
            }
        }.also { it.add(binding.etWithdrawAmount.id.toString()) })

        // 全部提现按钮监听
        binding.txWithdrawAll.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            displayWithdrawAmount()
        }

        // Validation goes in order: the address must be non-empty, then not an email, then the
        // amount must be above zero, then the balance must be above zero, then the amount must not
        // exceed the balance. The first failure shows a toast and stops.
        binding.txSubmit.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            // 提现地址
            val userInputAddress = binding.etWithdrawAddress.text.toString().trim()
            // 提现金额
            val withdrawAmount = binding.etWithdrawAmount.text.toString().trim()

            // 地址不能为空
            if (TextUtils.isEmpty(userInputAddress)) {
                toast(R.string.err_invalid_address)
                return@setOnClickListener
            }

            // 地址不能为邮件地址
            if (RegexUtil.isEmailAddress(userInputAddress)) {
                toast(R.string.err_invalid_address)
                return@setOnClickListener
            }

            // 提现金额必须大于0
            if (BigDecimalUtil.compareWithZero(withdrawAmount) <= 0) {
                toast(R.string.please_input_transfer_amount)
                return@setOnClickListener
            }

            // 当前币种可用余额必须大于0
            var availableBalance = balanceDetailBean!!.availableBalance
            if (BigDecimalUtil.compareWithZero(availableBalance) <= 0) {
                toast(R.string.this_coin_no_balance)
                return@setOnClickListener
            }
            // Only a strictly larger amount is rejected: with a balance of 5, an amount of 5
            // passes.
            if (BigDecimalUtil.compareWith(withdrawAmount, availableBalance) > 0) {
                toast(R.string.wallet_insufficient_balance)
                return@setOnClickListener
            }
            withdrawTitle = getString(R.string.inner_transfer_title)
            withdrawalAddress = userInputAddress
            // The deducted and arrival amounts are both set to the typed amount; the fee shown
            // beside them is not subtracted here.
            deductionAmount = withdrawAmount
            unit = currentCoin
            arrivalAmount = withdrawAmount
            showDialog = true
        }

        binding.composeWithdrawDialog.setContent {
            if (showDialog) {
                // This state is created only while showDialog is true. Setting showDialog to false
                // removes the block from composition, so the next opening starts again with true.
                val show = remember { mutableStateOf(true) }
                WithdrawalConfirmationDialog(
                    show = show,
                    title = getString(R.string.withdraw2),
                    amount = withdrawTitle,
                    address = withdrawalAddress,
                    deductionAmount = deductionAmount,
                    unit = unit,
                    fee = processingFee,
                    paymentAmount = arrivalAmount,
                    feeRatio = feeRatio,
                    onConfirm = {
                        showDialog = false
                        withdrawVerify(withdrawalAddress, arrivalAmount)
                    },
                    onCancel = { showDialog = false },
                )
            }
        }
    }

    /**
     * The watcher is looked up in textWatcherMap under the view-id key used when it was added, and
     * removed before super so the binding is still reachable.
     */
    override fun onDestroyView() {
        binding.etWithdrawAmount.removeTextChangedListener(
            textWatcherMap?.get(
                binding.etWithdrawAmount.id.toString()
            )
        )
        super.onDestroyView()
    }

    /**
     * 检查输入的金额合法性
     */
    private fun checkInputAmountLegality(s: Editable) {
        // Only the last character is removed when there are more than eight decimals. Because the
        // delete re-enters the watcher, pasted "1.1234567891" (ten decimals) loses one character
        // per pass until "1.12345678" remains.
        var temp = s.toString()
        // 小数点
        val posDot = temp.indexOf(".")
        // Input without a dot has no length limit here.
        if (posDot == -1) return

        if (posDot + 1 < temp.length) {
            val tokens = temp.substring(posDot + 1)
            when {
                tokens.length > 8 -> s.delete(temp.length - 1, temp.length)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collectLatestLifecycleFlow(viewModel.shareResult) { result ->
            result.onSuccess {
                // Guards against a share result that arrives when the binding is not available.
                if (isBindingAvailable()) {
                    binding.layoutFeeAndAmount.ivAvailableBalanceHelp.visibility =
                        if (it) View.VISIBLE else View.GONE
                }
            }
            result.onFailure {
                logE(it.message)
            }
        }

        collectLatestLifecycleFlow(viewModel.verifyResult) { result ->
            onVerifyResult(result)
        }
    }

    private fun onVerifyResult(result: Result<Unit>) {
        // With no pending request the method returns early, so the progress dialog is left as it
        // is.
        val pending = mPendingWithdraw ?: return
        val (userInputAddress, withdrawAmount) = pending
        mPendingWithdraw = null
        dismissProgressDialog()
        result.onSuccess {
            // If the fragment is detached, context is null and no navigation happens.
            context?.let {
                WithDrawVerifyActivity.forward2WithdrawVerify(
                    it,
                    currentCoin,
                    userInputAddress,
                    withdrawAmount,
                    true,
                    mWithdrawType,
                    mExternalSystem
                )
            }
        }
        result.onFailure {
            toast(it.message)
        }
    }

    /**
     * 展示当前币种余额数据
     */
    private fun displayBalanceDetailData() {
        balanceDetailBean?.let {
            val availableBalance = it.availableBalance
            // formatValueWithoutScience keeps large or tiny balances out of exponent form, so the
            // label reads like "0.00001 BTC".
            @Suppress("SetTextI18n")
            binding.layoutFeeAndAmount.tvAvailableBalanceAmount.text =
                BigDecimalUtil.formatValueWithoutScience(availableBalance) + " " + currentCoin
        }

        // 清空数据
        binding.etWithdrawAddress.setText("")
        // Clearing the amount fires the watcher, which puts the text size back to 14 and the total
        // back to the "--" placeholder.
        binding.etWithdrawAmount.setText("")
    }

    /**
     * 展示手续费数据
     */
    @SuppressLint("SetTextI18n")
    private fun displayFee() {
        binding.layoutFeeAndAmount.tvFeeAmount.text = "$processingFee $currentCoin"
    }

    /**
     * 显示总计
     *
     * @param data 提现金额
     */
    @SuppressLint("SetTextI18n")
    private fun displayTotal(data: String) {
        if (TextUtils.isEmpty(data)) {
            // An empty amount shows the "--" placeholder followed by the coin.
            binding.layoutFeeAndAmount.tvTotalAmount.text = "-- $currentCoin"
        } else {
            binding.layoutFeeAndAmount.tvTotalAmount.text = "$data $currentCoin"
        }
    }

    /**
     * 显示提现数据
     */
    @SuppressLint("SetTextI18n")
    private fun displayWithdrawAmount() {
        balanceDetailBean?.let {
            val availableBalance = it.availableBalance
            val data =
                BigDecimalUtil.formatValueWithoutScience(availableBalance)

            // 重置输入框
            binding.etWithdrawAmount.setText(data)
            val content: String = binding.etWithdrawAmount.text.toString()
            var start = 0
            // Trims characters at or below a space from both ends by hand: start moves forward
            // until it meets a visible character, then end moves back. "  1.5 " gives start 2, end
            // 4 and result "1.5".
            var end = content.length - 1
            var isStart = true
            while (start <= end) {
                val c = if (isStart) content[start] else content[end]
                if (c <= ' ') {
                    if (isStart) {
                        start++
                    } else {
                        end--
                    }
                } else {
                    if (isStart) {
                        isStart = false
                    } else {
                        break
                    }
                }
            }
            val result: String = content.substring(start, end + 1)
            // The caret goes to the trimmed length, which is the end of the text when there is no
            // leading whitespace, and to 0 when the formatted balance is empty.
            binding.etWithdrawAmount.setSelection(if (!TextUtils.isEmpty(data)) result.length else 0)
        }
    }


    private fun withdrawVerify(address: String, amount: String) {
        // The progress dialog opened here is closed by onVerifyResult only when a pending pair
        // exists.
        showProgressDialog(false)
        mPendingWithdraw = address to amount
        viewModel.verifyWithdraw(
            WithdrawVerifyBody(currentCoin, address, amount, true)
        )
    }

    /**
     * 内部转账界面选中币种后, 更新相关数据
     */
    fun updateBalanceDetail(coin: String, bDetailBean: BalanceDetailBean) {
        // Coin and bean are stored even when the fragment is not added, so initDatas can display
        // them later. The views are refreshed only while the fragment is added and its view exists.
        currentCoin = coin
        balanceDetailBean = bDetailBean
        if (!isAdded || !isBindingAvailable()) return
        // Re-hides the help icon for the new coin and asks for its share state again before the
        // balance and fee labels are redrawn.
        checkCoinShare()
        displayBalanceDetailData()
        displayFee()
    }
}
