package com.dallavan.pool.modules.security.smschannel

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dallavan.pool.base.extensions.dp2px
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.modules.security.model.SmsChannel

class SmsChannelDialog : DialogFragment() {
    /**
     * 点击确认回调，入参为channel
     */
    private var mOnConfirm: ((channel: String) -> Unit)? = null

    private var mChannels: List<SmsChannel> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PoolTheme {
                    SmsChannelContent(
                        channels = mChannels,
                        onConfirm = {
                            mOnConfirm?.invoke(it)
                            dismissAllowingStateLoss()
                        },
                        onCancel = { dismissAllowingStateLoss() }
                    )
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Channels live only in a field, so a dialog the system recreates comes back with an empty
        // list; close it instead of showing an empty picker.
        if (mChannels.isEmpty()) {
            dismissAllowingStateLoss()
            return
        }
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            attributes = attributes.apply {
                // Leaves 16dp on each side; at 1080px wide and 3x density this is 1080 - 2*48 =
                // 984px.
                width = resources.displayMetrics.widthPixels - 2 * dp2px(16f)
            }
        }
    }

    companion object {
        private const val TAG = "SmsChannelDialog"

        /**
         * @param channels 可用验证通道
         * @param onConfirm 点击确认回调，入参为channel
         */
        fun show(
            fragmentManager: FragmentManager,
            channels: List<SmsChannel>,
            onConfirm: (channel: String) -> Unit
        ) {
            // Showing after state is saved would throw, and a fragment already under TAG means a
            // dialog is open; both cases drop the call.
            if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(TAG) != null) return
            SmsChannelDialog().apply {
                mChannels = channels
                mOnConfirm = onConfirm
            }.show(fragmentManager, TAG)
        }
    }
}
