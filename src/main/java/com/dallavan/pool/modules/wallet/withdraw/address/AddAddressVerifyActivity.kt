/*
 * Reads the coin, address and remark from the intent, then, when the user submits the base
 * verification form, sends them with the verification type and code to WithdrawFormViewModel to
 * add an address-book entry. onVerifySubmit builds its body from the fields that dealIntent fills.
 * The result flow collected in initDatas closes the progress dialog opened at submit. On success
 * it returns RESULT_OK with success, remark and address extras and finishes; on failure it shows
 * the error message.
 */
package com.dallavan.pool.modules.wallet.withdraw.address

import android.content.Intent
import androidx.activity.viewModels
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.modules.security.verify.BaseVerifyActivity
import com.dallavan.pool.modules.wallet.withdraw.WithdrawFormViewModel
import com.dallavan.pool.modules.wallet.withdraw.model.AddAddressBookBody

/**
 * 添加地址薄验证界面.
 */
class AddAddressVerifyActivity : BaseVerifyActivity() {
    companion object {
        private const val TAG = "AddAddressVerifyActivity"
    }

    private var mCoin = ""
    private var mWithdrawAddress = ""
    private var mRemark = ""
    private val mWithdrawViewModel by viewModels<WithdrawFormViewModel>()
    override fun dealIntent() {
        // A missing extra becomes an empty string, so the request body never holds null for these
        // fields.
        mCoin = intent.getStringExtra("coin") ?: ""
        mWithdrawAddress = intent.getStringExtra("withdrawAddress") ?: ""
        mRemark = intent.getStringExtra("remark") ?: ""
        // Sets the inherited business key that identifies this verification as adding a withdraw
        // address-book entry.
        mBusiness = "add_withdraw_address_book"
    }

    override fun initDatas() {
        super.initDatas()
        //添加提现地址后的验证结果
        collectLatestLifecycleFlow(mWithdrawViewModel.submitResult) {
            // The dialog is dismissed before either branch, so it closes on both success and
            // failure.
            dismissProgressDialog()
            it.onSuccess { result ->
                //添加地址薄成功，关闭页面
                logD(TAG, "添加地址薄成功")
                val intent = Intent()
                intent.putExtra("success", true)
                intent.putExtra("remark", mRemark)
                intent.putExtra("address", mWithdrawAddress)
                setResult(RESULT_OK, intent)
                finish()
            }
            it.onFailure { exception ->
                toast(exception.message)
            }
        }
    }

    /**
     * 用户提交验证
     */
    override fun onVerifySubmit(
        pwd: String?,
        emailCode: String?,
        verifyType: String?,
        verifyCode: String?
    ) {
        showProgressDialog(false)
        // A null verify code or verify type is sent as an empty string.
        val body = AddAddressBookBody(
            mCoin, mWithdrawAddress, mRemark, verifyCode ?: "", verifyType ?: ""
        )
        mWithdrawViewModel.addAddressBook(body)
    }
}
