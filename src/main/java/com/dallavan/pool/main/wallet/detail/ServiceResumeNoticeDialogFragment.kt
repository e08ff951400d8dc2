/*
 * A dialog, with zero left and right padding, that shows and changes whether the wallet recovery
 * notice is on for one key and coin pair. newInstance stores key and coin in the arguments, and
 * initializeViews reads them back. requestDatas then fetches the current state from the pool API
 * and puts it on the switch and in switchFlag. On confirm, an update is sent only when the switch
 * differs from switchFlag. A BizException from either call is shown as a toast and logged.
 */
package com.dallavan.pool.main.wallet.detail

import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.R
import com.dallavan.pool.api.IPoolApi
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.databinding.DialogServiceResumeNoticeBinding
import com.dallavan.pool.model.wallet.RecoveryNoticeBody
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.base.BaseBindingDialogFragment
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams
import kotlinx.coroutines.launch

@StabilityInferred(parameters = 0)
class ServiceResumeNoticeDialogFragment :
    BaseBindingDialogFragment<DialogServiceResumeNoticeBinding>() {
    private var key: String? = null
    private var coin: String? = null

    /**
     * Switch state last loaded from the server. It stays false until requestDatas succeeds, so if
     * that query fails, a checked switch counts as a change.
     */
    private var switchFlag: Boolean = false

    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = 0F.dp2px()
        paddingParams.right = 0F.dp2px()
    }

    override fun initializeViews(contentView: View) {
        super.initializeViews(contentView)
        // Missing arguments become "", which the isNullOrEmpty checks treat the same as null.
        key = arguments?.getString("key") ?: ""
        coin = arguments?.getString("coin") ?: ""
    }

    override fun registerListener() {
        super.registerListener()
        binding.tvConfirm.setOnClickListener {
            if (ClickUtils.isFastClick(it)) return@setOnClickListener
            // Without both values no request body can be built, so the dialog just closes.
            if (key.isNullOrEmpty() || coin.isNullOrEmpty()) {
                dismiss()
                return@setOnClickListener
            }
            // Nothing changed since the setting was loaded
            if (binding.switchView.isChecked == switchFlag) {
                dismiss()
                return@setOnClickListener
            }
            // The dialog stays open until the call returns, then dismisses both on success and on
            // BizException.
            lifecycleScope.launch {
                try {
                    // key and coin were checked non-empty above, so the !! hold here.
                    val body = RecoveryNoticeBody(key!!, coin!!, binding.switchView.isChecked)
                    logD(TAG, "setWalletRecoveryNotice: body = $body")
                    getOrThrow(IPoolApi.getAPI().setWalletRecoveryNotice(body))
                    if (binding.switchView.isChecked) {
                        toast(context?.getString(R.string.setting_notice_recovery_success))
                    } else {
                        toast(context?.getString(R.string.setting_notice_recovery_remove))
                    }

                    dismiss()
                } catch (bizException: BizException) {
                    toast(bizException.message)
                    logE(bizException.message)
                    dismiss()
                }
            }
        }
    }

    override fun requestDatas() {
        super.requestDatas()
        // Skips the query without key or coin, which leaves switchFlag false.
        if (key.isNullOrEmpty() || coin.isNullOrEmpty()) return
        lifecycleScope.launch {
            try {
                val result = getOrThrow(IPoolApi.getAPI().queryWalletRecoveryNotice(key!!, coin!!))
                logD(TAG, "requestData: result = $result  | key = $key | coin = $coin")
                binding.switchView.isChecked = result.switch
                // Recorded so a confirm without a toggle dismisses without sending a request.
                switchFlag = result.switch
            } catch (bizException: BizException) {
                toast(bizException.message)
                logE(bizException.message)
            }
        }
    }

    companion object {
        const val TAG = "ServiceResumeNoticeDialogFragment"

        /**
         * Stores key and coin under the same argument names that initializeViews reads.
         */
        fun newInstance(key: String, coin: String): ServiceResumeNoticeDialogFragment {
            val args = Bundle().apply {
                putString("key", key)
                putString("coin", coin)
            }
            return ServiceResumeNoticeDialogFragment().also {
                it.arguments = args
            }
        }
    }
}
