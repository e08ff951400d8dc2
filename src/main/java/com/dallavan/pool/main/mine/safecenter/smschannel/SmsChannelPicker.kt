package com.dallavan.pool.main.mine.safecenter.smschannel

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.api.CommonApi
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.base.network.BizException
import com.dallavan.pool.base.network.getOrThrow
import com.dallavan.pool.widget.dialog.ProgressDialogFragment
import kotlinx.coroutines.launch

/**
 * Queries the SMS channels for the given criteria: no channel yields null, a single channel is
 * picked directly, and several channels are offered in a selection dialog.
 */
fun FragmentActivity.pickSmsChannel(
    query: SmsChannelQuery,
    onPicked: (String?) -> Unit
) {
    lifecycleScope.launch {
        val progress = ProgressDialogFragment.newInstance(false)
        progress.show(supportFragmentManager)
        val channels = try {
            CommonApi.API.getSmsChannels(query.toBody()).getOrThrow()
        } catch (e: BizException) {
            toast(e.message)
            // A business error only shows a toast; onPicked is not called in that case.
            return@launch
        } finally {
            // Runs on success and on the early return alike, so the progress dialog always closes.
            progress.dismissAllowingStateLoss()
        }
        when (channels.size) {
            // Null tells the caller that no channel is available.
            0 -> onPicked(null)
            1 -> onPicked(channels.first().channel)
            else -> SmsChannelDialog.show(supportFragmentManager, channels, onPicked)
        }
    }
}
