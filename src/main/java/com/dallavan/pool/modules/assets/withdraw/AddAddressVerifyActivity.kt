/*
 * Collects a coin, withdraw address and remark from the launching intent. When the inherited
 * verification flow submits a code, it sends them with that code to add an address-book entry. On
 * success it returns RESULT_OK with success, remark and address extras and closes. On a
 * BizException it hides the progress dialog, shows the message and stays open. dealIntent has to
 * fill the fields before onVerifySubmit runs, or the request carries empty strings.
 */
package com.dallavan.pool.modules.assets.withdraw

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.main.mine.safecenter.base.BaseVerifyActivity
import com.dallavan.pool.model.withdraw.AddAddressBookBody
import kotlinx.coroutines.launch

class AddAddressVerifyActivity : BaseVerifyActivity() {

    companion object {
        private const val TAG = "AddAddressVerifyActivity"
    }

    private var mCoin: String = ""
    private var mWithdrawAddress: String = ""
    private var mRemark: String = ""

    override fun dealIntent() {
        mCoin = intent.getStringExtra("coin") ?: ""
        mWithdrawAddress = intent.getStringExtra("withdrawAddress") ?: ""
        mRemark = intent.getStringExtra("remark") ?: ""
        mBusiness = "add_withdraw_address_book"
    }

    override fun onVerifySubmit(pwd: String?, emailCode: String?, verifyType: String?, verifyCode: String?) {
        showProgressDialog(false)

        // A null verifyCode or verifyType is sent as an empty string; pwd and emailCode are not
        // part of this request.
        val addAddressBookBody = AddAddressBookBody(mCoin, mWithdrawAddress, mRemark, verifyCode ?: "", verifyType ?: "")
        lifecycleScope.launch {
            try {
                // getOrThrow turns a failed response into a BizException, which is the only
                // exception type caught below.
                val addWithdrawAddressBookResult = IPoolApi.API.addWithdrawAddressBook(addAddressBookBody).getOrThrow()
                logD(TAG, "添加地址薄成功: $addWithdrawAddressBookResult")
                dismissProgressDialog()
                // The caller gets the remark and address back, so it can update its own list
                // without reloading.
                val intent = Intent()
                intent.putExtra("success", true)
                intent.putExtra("remark", mRemark)
                intent.putExtra("address", mWithdrawAddress)
                setResult(Activity.RESULT_OK, intent)
                finish()

            } catch (bizException: BizException) {
                dismissProgressDialog()
                toast(bizException.message)
            }
        }

    }
}
