/*
 * Shows the wallet recovery-notice switch for one key and coin pair, and saves the switch if the
 * user changes it. newInstance puts the key and coin into the arguments, and initializeViews reads
 * them back. requestDatas asks the view model for the current state. onQueryResult shows that
 * state and keeps it in switchFlag. Confirm sends setNotice only when the switch differs from
 * switchFlag, and onSetResult then reports the outcome.
 */
package com.dallavan.pool.modules.wallet.detail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.base.extensions.collectLatestLifecycleFlow
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.common.log.logD
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.databinding.DialogServiceResumeNoticeBinding
import com.dallavan.pool.utils.ClickUtils
import com.dallavan.pool.widget.dialog.base.DialogPaddingParams
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ServiceResumeNoticeDialogFragment :
    Hilt_ServiceResumeNoticeDialogFragment<DialogServiceResumeNoticeBinding>() {
    /**
     * An empty string here means the value is missing, and requestDatas and the confirm handler
     * both skip their work on it.
     */
    private var key: String? = null
    private var coin: String? = null
    // Switch state as last reported by the server
    private var switchFlag = false

    private val viewModel by viewModels<RecoveryNoticeViewModel>()

    companion object {
        const val TAG = "ServiceResumeNoticeDialogFragment"
        // The bundle keys "key" and "coin" must match the keys read in initializeViews.
        fun newInstance(key: String, coin: String): ServiceResumeNoticeDialogFragment {
            val bundle = Bundle()
            bundle.putString("key", key)
            bundle.putString("coin", coin)
            val dialog = ServiceResumeNoticeDialogFragment()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun createDialogPaddingParams(paddingParams: DialogPaddingParams) {
        paddingParams.left = 0f.dp2px()
        paddingParams.right = 0f.dp2px()
    }

    override fun initializeViews(contentView: View) {
        super.initializeViews(contentView)
        // A missing argument becomes "", so the checks below handle it the same way as null.
        this.key = arguments?.getString("key") ?: ""
        this.coin = arguments?.getString("coin") ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both result flows are connected here, so query and set outcomes reach onQueryResult and
        // onSetResult.
        collectLatestLifecycleFlow(
            viewModel.queryResult,
            ::onQueryResult
        )
        collectLatestLifecycleFlow(
            viewModel.setResult,
            ::onSetResult
        )
    }

    override fun registerListener() {
        super.registerListener()
        binding.tvConfirm.setOnClickListener { v ->
            if (ClickUtils.isFastClick(v)) {
                return@setOnClickListener
            }
            val key = this.key
            if (key.isNullOrEmpty()) {
                this.dismiss()
                return@setOnClickListener
            }
            val coin = this.coin
            if (coin.isNullOrEmpty()) {
                this.dismiss()
                return@setOnClickListener
            }
            // An unchanged switch closes the dialog without a request; for example, the server
            // reported on and the switch is still on.
            if (binding.switchView.isChecked == switchFlag) {
                this.dismiss()
                return@setOnClickListener
            }
            logD(
                TAG,
                "setWalletRecoveryNotice: key = $key, coin = $coin, on = ${binding.switchView.isChecked}"
            )
            // The dialog stays open until onSetResult handles the reply.
            viewModel.setNotice(key, coin, binding.switchView.isChecked)
        }
    }

    override fun requestDatas() {
        super.requestDatas()
        val key = this.key ?: return
        if (key.isEmpty()) {
            return
        }
        val coin = this.coin ?: return
        if (coin.isEmpty()) {
            return
        }
        viewModel.queryNotice(key, coin)
    }

    /**
     * switchFlag changes only on success, so after a failed query it stays false and a checked
     * switch counts as a change.
     */
    private fun onQueryResult(result: Result<Boolean>) {
        result.onSuccess { on ->
            logD(TAG, "requestData: on = $on  | key = $key | coin = $coin")
            binding.switchView.isChecked = on
            switchFlag = on
        }
        result.onFailure { throwable ->
            toast(throwable.message)
            logE(throwable.message)
        }
    }

    private fun onSetResult(result: Result<Unit>) {
        result.onSuccess {
            // The message follows the switch as it is now, which matches the value just sent.
            if (binding.switchView.isChecked) {
                toast(context?.getString(R.string.resume_notice))
            } else {
                toast(context?.getString(R.string.cancel))
            }
        }
        result.onFailure { throwable ->
            toast(throwable.message)
            logE(throwable.message)
        }
        // Runs after both success and failure, so the dialog closes either way.
        dismiss()
    }

}
