/*
 * Provides a screen for sending a coin balance to another account, with the amount typed or filled
 * from the whole available balance. createFragment puts the coin and balance bean into the
 * arguments, dealArguments reads them back, and initDatas shows the balance and fee. initViews
 * wires the amount watcher, the withdraw-all button, the submit checks and the Compose dialog. The
 * submit handler copies its checked values into the dialog fields and sets showDialog; a confirm
 * then runs withdrawVerify, then getUserInfo, and finally opens WithDrawVerifyActivity.
 * updateBalanceDetail can switch the coin later and only redraws when the fragment is added.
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
import com.dallavan.pool.databinding.FragmentInnerTransferBinding
import com.dallavan.pool.model.wallet.BalanceDetailBean
import com.dallavan.pool.model.withdraw.WithdrawVerifyBody
import com.dallavan.pool.modules.assets.WithdrawalConfirmationDialog
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.utils.BigDecimalUtil
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.utils.RegexUtil
import com.dallavan.pool.account.UserInfoManager
import com.dallavan.pool.widget.textview.FontUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InnerTransferFragment : BaseBindingFragment<FragmentInnerTransferBinding>() {

    companion object {
        const val PAGE = "/pool/main/wallet/InnerTransferFragment"
        const val TAG = "InnerTransferFragment"

        /**
         * The bundle keys must match the ones dealArguments reads, or the fragment starts with an
         * empty coin and a null bean.
         */
        fun createFragment(
            currentCoin: String,
            balanceDetailBean: BalanceDetailBean,
        ): InnerTransferFragment {

            val bundle = Bundle()
            bundle.putString("currentCoin", currentCoin)
            bundle.putSerializable("balanceDetailBean", balanceDetailBean)

            val fragment = InnerTransferFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Must be set before submit is tapped, because the submit handler dereferences it with !! when
     * it checks the available balance.
     */
    var balanceDetailBean: BalanceDetailBean? = null


    /**
     * Passed as the withdraw type to WithDrawVerifyActivity after both requests succeed.
     */
    private val mWithdrawType = "withdraw"
    private val mExternalSystem = ""
    var currentCoin : String = ""

    /**
     * Compose state, so a change here recomposes the content set on composeWithdrawDialog and
     * shows or removes the confirmation dialog.
     */
    private var showDialog by mutableStateOf(false)
    private var withdrawTitle: String = ""
    private var withdrawalAddress: String = ""
    private var deductionAmount: String = ""
    private var unit: String = ""
    /**
     * Only assigned here, so the fee shown on screen and in the dialog stays "0", and so does
     * feeRatio.
     */
    private var processingFee: String = "0"
    private var arrivalAmount: String = ""
    private var feeRatio: String = "0"

    /**
     * 输入的数量是否合法，如果不合法则删除输入框的最后一位，固定规定为8位小数
     * @param s
     */
    private fun checkInputAmountLegality(s: Editable) {
        // Removes only one trailing character per call. For "1.123456789" (nine decimals) it
        // deletes the final 9, which gives "1.12345678". Because editing the Editable re-enters
        // the text watcher, a longer paste is cut one digit per pass until eight decimals remain.
        val tempStr = s.toString()
        val posDot = tempStr.indexOf(".")
        if (posDot != -1) {
            // A value ending in the dot, such as "5.", has no decimal part and is left alone.
            if (posDot + 1 < tempStr.length) {
                val xiaoshu = tempStr.substring(posDot + 1)
                if (xiaoshu.length > 8) {
                    s.delete(tempStr.length - 1, tempStr.length)
                }
            }
        }
    }

    /**
     * 显示balanceDetail数据
     */
    private fun displayBalanceDetailData() {
        balanceDetailBean?.apply {
            val availableBalance = this.availableBalance
            binding.txAvailableAmount.text = getString(
                R.string.wallet_withdraw_avaliable_amount,
                BigDecimalUtil.formatValueWithoutScience(availableBalance) + " " + currentCoin
            )
        }
        // Clearing the amount fires the watcher, which resets the total to "0" and the field to
        // the empty-state style.
        binding.etWithdrawAddress.setText("")
        binding.etWithdrawAmount.setText("")
    }

    /**
     * 显示手续费
     */
    private fun displayFee() {
        binding.txFeeAmount.text = "$processingFee $currentCoin"
    }

    /**
     * 显示总额
     */
    private fun displayTotal(withdrawAmout: String) {
        // An empty amount shows as "0 " followed by the coin, not as a bare coin name.
        val total = if (TextUtils.isEmpty(withdrawAmout)) {
            "0"
        } else {
            withdrawAmout
        }
        binding.txTotalAmount.text = "$total $currentCoin"
    }

    /**
     * 填入提现数量为可用额全金额
     */
    private fun displayWithdrawAmount() {
        balanceDetailBean?.apply {
            val availableBalance = this.availableBalance
            val available = BigDecimalUtil.formatValueWithoutScience(availableBalance)
            // setText fires the text watcher, so the total and the font update just as they would
            // for typed input.
            binding.etWithdrawAmount.setText(available)

            //获取到EditText中,包括空格的数据
            val original: String = binding.etWithdrawAmount.text.toString()
            //初始化start和end的位置
            var start = 0
            // For an empty string end is -1, the loop does not run, and the result is "".
            var end = original.length - 1
            //标志位，为true时表示前面的空白已跳过，开始从后往前去掉末尾的空白
            var flag = false

            //遍历输入框中所有的字符
            while (start <= end) {
                // The scan moves start forward past leading characters at or below a space, then
                // moves end backward past trailing ones. For " 12 ", start becomes 1 and end
                // becomes 2, which gives "12".
                val charAt =
                    if (flag) original[end] else original[start] // 当flag为true的时候，从后往前遍历：false的时候，从前往后遍历
                val isSpace = charAt <= ' ' // 判断当前字符是否为空格等字符
                if (flag) {
                    if (!isSpace) {
                        break
                    }
                    end--
                } else {
                    if (!isSpace) {
                        flag = true
                    } else {
                        start++
                    }
                }
            }

            //截取从start到end之间的数据，就是不包括前后空格的数据
            val result: String = original.subSequence(start, end + 1).toString()
            // The cursor goes after the trimmed text, or to 0 when the formatted balance is empty.
            binding.etWithdrawAmount.setSelection(if(TextUtils.isEmpty(available)) 0 else result.length)
        }
    }

    /**
     * Runs only after withdrawVerify succeeds. It refreshes the stored user info before the
     * verification screen opens, and only a BizException from getOrThrow is turned into a toast.
     */
    private fun getUserInfo(address: String, amount: String) {
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                val api = NetRequestManager.getService(IPoolApi::class.java)
                api.getUserInfo()
            }
            dismissProgressDialog()

            try {
                val loginData = result.getOrThrow()
                UserInfoManager.saveUserInfo(loginData)
                // If the fragment is no longer attached there is no context, so the user info is
                // saved but no screen opens.
                context?.let { ctx ->
                    WithDrawVerifyActivity.forward2WithdrawVerify(
                        ctx, currentCoin,
                        address, amount, true, mWithdrawType, mExternalSystem
                    )
                }
            } catch (error: BizException) {
                toast(error.message)
            }
        }
    }

    /**
     * The progress dialog shown here is dismissed once the request returns, before the result is
     * checked. A failed check stops the flow with a toast and never calls getUserInfo.
     */
    private fun withdrawVerify(address: String, amount: String) {
        showProgressDialog(false)
        lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                val body = WithdrawVerifyBody(
                    currentCoin,
                    address,
                    amount,
                    true
                )
                // The request is built and sent on the IO dispatcher. The result is unwrapped on
                // the main thread after withContext returns.
                IPoolApi.getAPI().withdrawVerify(body)
            }
            dismissProgressDialog()
            try {
                result.getOrThrow()
                getUserInfo(address, amount)
            } catch (error: BizException) {
                toast(error.message)
            }
        }
    }


    override fun dealArguments() {
        currentCoin = arguments?.getString("currentCoin") ?: ""
        balanceDetailBean = arguments?.let {
            // From API 33 the typed getSerializable overload is used, and older versions use the
            // untyped call. Both fall back to null through as? if the stored value is not a
            // BalanceDetailBean.
            if (Build.VERSION.SDK_INT >= 33) {
                (it.getSerializable(
                    "balanceDetailBean",
                    BalanceDetailBean::class.java
                ) as? BalanceDetailBean)
            } else {
                (it.getSerializable("balanceDetailBean") as? BalanceDetailBean)
            }
        }
    }

    override fun initDatas() {
        displayBalanceDetailData()
        displayFee()
    }

    override fun initViews() {

        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val inputAmount = s.toString()
                if (TextUtils.isEmpty(inputAmount)) {
                    // The empty field uses 14sp and the normal typeface, and any content switches
                    // to 18sp with the app font.
                    binding.etWithdrawAmount.textSize = 14f
                    binding.etWithdrawAmount.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                } else {
                    binding.etWithdrawAmount.textSize = 18f
                    binding.etWithdrawAmount.typeface = FontUtil.getTypeface(AppModule.provideContext())
                }

                //第一位如果为小数点，则删除
                if (inputAmount.startsWith(".")) {
                    s?.delete(0, 1)
                }

                s?.apply {
                    checkInputAmountLegality(this)
                }

                //获取到EditText中,包括空格的数据
                val original: String = binding.etWithdrawAmount.text.toString()
                //初始化start和end的位置
                var start = 0
                var end = original.length - 1
                //标志位，为true时表示前面的空白已跳过，开始从后往前去掉末尾的空白
                var flag = false

                //遍历输入框中所有的字符
                for (index in start..end) {
                    val charAt =
                        if (flag) original[end] else original[start] // 当flag为true的时候，从后往前遍历：false的时候，从前往后遍历
                    val isSpace = charAt <= ' ' // 判断当前字符是否为空格等字符
                    if (flag) {
                        if (!isSpace) {
                            break
                        }
                        end--
                    } else {
                        if (!isSpace) {
                            flag = true
                        } else {
                            start++
                        }
                    }
                }

                //截取从start到end之间的数据，就是不包括前后空格的数据
                val result: String = original.subSequence(start, end + 1).toString()
                // The total shown is the trimmed text after the decimal-limit edit above.
                displayTotal(result)
            }
        }
        binding.etWithdrawAmount.addTextChangedListener(textWatcher)
        // The watcher is stored under the view id string, and onDestroyView looks it up by the
        // same key to detach it.
        add(textWatcher, binding.etWithdrawAmount.id.toString())


        binding.txWithdrawAll.setOnClickListener {
            // Repeated taps that ClickUtils reports as fast are ignored, which avoids double fills
            // and double submits.
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            displayWithdrawAmount()
        }

        binding.txSubmit.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }

            // The checks run in a fixed order: empty address, email-like address, amount not above
            // zero, own account, then an available balance not above zero. The first failure shows
            // a toast and stops.
            val withdrawAddress = binding.etWithdrawAddress.text.toString().trim()
            val withdrawAmout = binding.etWithdrawAmount.text.toString().trim()

            if (TextUtils.isEmpty(withdrawAddress)) {
                toast(R.string.wallet_withdraw_address_tip)
                return@setOnClickListener
            }

            // An address that matches the email pattern is rejected with the same message as an
            // empty one.
            if (RegexUtil.isEmailAddress(withdrawAddress)) {
                toast(R.string.wallet_withdraw_address_tip)
                return@setOnClickListener
            }


            if (BigDecimalUtil.compareWithZero(withdrawAmout) <= 0) {
                toast(R.string.wallet_withdraw_quantity_tip)
                return@setOnClickListener
            }

            // The address is compared exactly with the logged-in account, so transfers to oneself
            // are blocked.
            if (withdrawAddress == UserInfoManager.getAccount()) {
                toast(R.string.wallet_withdraw_self_tip)
                return@setOnClickListener
            }

            if (BigDecimalUtil.compareWithZero(balanceDetailBean!!.availableBalance) <= 0) {
                toast(R.string.wallet_address_empty)
                return@setOnClickListener
            }

            withdrawTitle = getString(R.string.wallet_title_withdraw_record)
            withdrawalAddress = withdrawAddress
            deductionAmount = withdrawAmout
            unit = currentCoin
            // The arrival amount is set to the entered amount, consistent with the fee staying
            // "0".
            arrivalAmount = withdrawAmout
            showDialog = true
        }

        binding.composeWithdrawDialog.setContent {
            if (showDialog) {
                // remember is reset each time showDialog turns false and the dialog leaves
                // composition, so every new opening starts visible.
                val shouldShowDialog = remember {
                    mutableStateOf(true)
                }
                WithdrawalConfirmationDialog(
                    shouldShowDialog = shouldShowDialog,
                    hintisVisible = getString(R.string.wallet_verification_withdraw),
                    withdrawTitle = withdrawTitle,
                    withdrawalAddress = withdrawalAddress,
                    deductionAmount = deductionAmount,
                    unit = unit,
                    processingFee = processingFee,
                    arrivalAmount = arrivalAmount,
                    feeRatio = feeRatio,
                    onConfirm = {
                        showDialog = false
                        withdrawVerify(withdrawalAddress, arrivalAmount)
                    },
                    onDismiss = {
                        showDialog = false
                    }
                )
            }
        }
    }

    override fun onDestroyView() {
        // The watcher is detached before super tears down the view, while binding is still usable.
        binding.etWithdrawAmount.removeTextChangedListener(
            textWatcherMap?.get(binding.etWithdrawAmount.id.toString())
        )
        super.onDestroyView()
    }

    /**
     * 更新币种信息
     * @param coin
     * @param bDetailBean
     */
    fun updateBalanceDetail(
        coin: String,
        bDetailBean: BalanceDetailBean) {
        currentCoin = coin
        balanceDetailBean = bDetailBean
        // Before the fragment is added only the fields change. Nothing is drawn until initDatas
        // runs.
        if (isAdded) {
            displayBalanceDetailData()
            displayFee()
        }
    }
}
