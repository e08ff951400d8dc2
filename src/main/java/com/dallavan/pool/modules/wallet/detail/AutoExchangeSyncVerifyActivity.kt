/*
 * Runs a 2FA check before syncing auto-exchange settings to several accounts. The sync parameters
 * are read from the intent into fields. When a code is submitted through submit2FAVerify, those
 * fields and the code go to MultiAccountSyncViewModel. The result flow collected in initDatas
 * closes the screen with RESULT_OK on success, or shows the error message.
 */
package com.dallavan.pool.modules.wallet.detail

import androidx.activity.viewModels
import androidx.compose.runtime.internal.StabilityInferred
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.modules.security.verify.BaseOnly2FAVerify
import com.dallavan.pool.modules.wallet.detail.model.ExchangeSettingSyncBody
import com.dallavan.pool.modules.wallet.detail.viewmodel.MultiAccountSyncViewModel

/**
 * 同步自动兑换设置前的 2FA 验证
 */
@StabilityInferred(parameters = 0)
class AutoExchangeSyncVerifyActivity : BaseOnly2FAVerify() {

    private val mSyncViewModel by viewModels<MultiAccountSyncViewModel>()
    private var coin: String = ""
    private var money: String = ""
    private var isAutoExchange: Boolean = false
    private var userIds: ArrayList<String> = arrayListOf()

    override fun dealIntent() {
        super.dealIntent()
        // This is set after super.dealIntent(), so it replaces any value the base call assigned.
        mBusiness = "sync_exchange_setting"
        // Missing extras fall back to an empty string, false or an empty list, so the request body
        // never holds nulls.
        coin = intent.getStringExtra("coin").orEmpty()
        money = intent.getStringExtra("money").orEmpty()
        isAutoExchange = intent.getBooleanExtra("isAutoExchange", false)
        userIds = intent.getStringArrayListExtra("userIds") ?: arrayListOf()
    }

    override fun initDatas() {
        super.initDatas()
        collectLatestLifecycleFlow(mSyncViewModel.syncResult) { result ->
            dismissProgressDialog()
            // On failure the screen stays open and only the exception message is toasted.
            if (result.isSuccess) {
                toast(R.string.success)
                setResult(RESULT_OK)
                finish()
            }
            result.exceptionOrNull()?.let { e ->
                toast(e.message)
            }
        }
    }

    override fun submit2FAVerify(verifyCode: String, verifyType: String) {
        val body = ExchangeSettingSyncBody(
            coin = coin,
            money = money,
            autoExchange = isAutoExchange,
            userIds = userIds,
            verifyType = verifyType,
            verifyCode = verifyCode
        )
        // The progress dialog shown here is dismissed by the syncResult collector on both success
        // and failure.
        showProgressDialog(false)
        mSyncViewModel.syncExchangeSetting(body)
    }
}
