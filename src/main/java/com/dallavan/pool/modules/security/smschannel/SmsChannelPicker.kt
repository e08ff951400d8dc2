/*
 * Fetches the available verification channels behind a progress dialog and reports the chosen
 * channel id through onPicked. It passes null when no channels come back, the only id when there
 * is one, and otherwise the id confirmed in SmsChannelDialog.
 */
package com.dallavan.pool.modules.security.smschannel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.network.BizException
import com.dallavan.pool.modules.security.verify.CaptchaRepository
import com.dallavan.pool.widget.dialog.ProgressDialogFragment
import kotlinx.coroutines.launch

/**
 * 选择验证通道
 */
fun FragmentActivity.pickSmsChannel(query: SmsChannelQuery, onPicked: (channel: String?) -> Unit) {
    lifecycleScope.launch {
        val progress = ProgressDialogFragment.newInstance(false)
        progress.show(supportFragmentManager)
        // finally closes the progress dialog on both success and failure. A BizException shows its
        // message and ends without calling onPicked.
        val channels = try {
            CaptchaRepository.get().fetchSmsChannels(query.toBody())
        } catch (e: BizException) {
            toast(e.message)
            return@launch
        } finally {
            progress.dismissAllowingStateLoss()
        }
        when {
            channels.isNullOrEmpty() -> onPicked(null)
            channels.size == 1 -> onPicked(channels[0].channel)
            else -> SmsChannelDialog.show(
                fragmentManager = supportFragmentManager,
                channels = channels,
                onConfirm = onPicked
            )
        }
    }
}
