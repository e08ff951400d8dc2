/*
 * Shows a dialog in which the user picks one verification channel and confirms it.
 * SmsChannelDialog.show stores the channels and a confirm callback on a new fragment, whose
 * ComposeView renders SmsChannelContent inside PoolTheme. SmsChannelContent keeps the selected
 * channel id as local state, changes it on ChannelChip taps, shows that channel's tips, and hands
 * the id to onConfirm from the OK button. Confirm invokes the stored callback and then dismisses,
 * while Cancel and the close icon only dismiss.
 */
package com.dallavan.pool.modules.security.smschannel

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
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.core.ui.theme.gray05
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.core.ui.theme.primaryBlue

class SmsChannelDialog : DialogFragment() {
    /**
     * 点击确认回调，入参为channel
     */
    private var mOnConfirm: ((channel: String) -> Unit)? = null

    /**
     * Set only by show(). A fragment the system recreates keeps this empty default, and onStart
     * treats that as a reason to close.
     */
    private var mChannels: List<SmsChannel> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view lifecycle is destroyed, so the
            // content and its callbacks do not outlive the view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                PoolTheme {
                    // The callback runs before dismissal. dismissAllowingStateLoss lets the dialog
                    // close even after the host has saved its state, instead of throwing.
                    SmsChannelContent(
                        channels = mChannels,
                        onConfirm = {
                            mOnConfirm?.invoke(it)
                            dismissAllowingStateLoss()
                        },
                        onDismiss = { dismissAllowingStateLoss() }
                    )
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // An instance without channels closes here instead of being laid out. SmsChannelContent
        // also needs a non-empty list, because it calls first().
        if (mChannels.isEmpty()) {
            dismissAllowingStateLoss()
            return
        }
        dialog?.window?.run {
            // The transparent window background lets the content's 16dp rounded clip show in place
            // of the default dialog frame.
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The width is the screen width minus twice 16f.dp2px(), which leaves equal side
            // margins. If dp2px returns 48 on a 1080-pixel screen, the window is 984 pixels wide.
            // This is set after setLayout, so it replaces MATCH_PARENT.
            attributes = attributes.apply {
                width = resources.displayMetrics.widthPixels - 2 * 16f.dp2px()
            }
        }
    }

    companion object {
        /**
         * The same tag adds the fragment and finds it again for the duplicate check in show.
         */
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
            // Skips showing once state is saved, because a transaction committed then throws
            // IllegalStateException. Also skips when a dialog with this tag already exists, so
            // repeated calls do not stack dialogs.
            if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(TAG) != null) return
            SmsChannelDialog().apply {
                mChannels = channels
                mOnConfirm = onConfirm
            }.show(fragmentManager, TAG)
        }
    }
}

/**
 * The selected chip gets a primaryBlue border and text at W500. An unselected chip gets a gray05
 * border and gray02 text at W400.
 */
@Composable
private fun ChannelChip(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val scheme = MaterialTheme.colorScheme
    Box(
        modifier = modifier
            .height(40.dp)
            .clip(RoundedCornerShape(8.dp))
            .border(
                width = 1.dp,
                color = if (selected) scheme.primaryBlue else scheme.gray05,
                shape = RoundedCornerShape(8.dp),
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text,
            color = if (selected) scheme.primaryBlue else scheme.gray02,
            fontSize = 14.sp,
            fontWeight = if (selected) FontWeight.W500 else FontWeight.W400,
        )
    }
}

/**
 * The 40dp corner radius equals the height, so the button's ends are fully round. Selected gives a
 * primaryBlue fill with white text, and unselected gives a gray05 outline with gray02 text.
 */
@Composable
private fun DialogButton(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val scheme = MaterialTheme.colorScheme
    Box(
        modifier = modifier
            .height(40.dp)
            .clip(RoundedCornerShape(40.dp))
            .then(
                if (selected) Modifier.background(scheme.primaryBlue)
                else Modifier.border(
                    width = 1.dp,
                    color = scheme.gray05,
                    shape = RoundedCornerShape(40.dp),
                )
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text,
            color = if (selected) Color.White else scheme.gray02,
            fontSize = 14.sp,
            fontWeight = FontWeight.W500,
        )
    }
}

/**
 * SMS channel picker content: title, channel chips, tips of the selected channel,
 * Cancel/OK buttons and a close icon.
 */
@Composable
fun SmsChannelContent(
    channels: List<SmsChannel>,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    val scheme = MaterialTheme.colorScheme
    // remember has no keys, so the initial choice is computed once: the first channel with
    // isDefault, or else the first channel. With Global (default) and CN, Global starts selected.
    // An empty list throws NoSuchElementException.
    var selectedChannel by remember {
        mutableStateOf(
            channels.firstOrNull { it.isDefault }?.channel
                ?: channels.first().channel
        )
    }

    // The Box lets the close icon overlay the card's top-end corner. The icon is declared after
    // the Column, so it draws on top.
    Box(contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(scheme.gray09)
                .padding(horizontal = 20.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.security_verify_select_sms_channel),
                color = scheme.gray01,
                fontSize = 18.sp,
                fontWeight = FontWeight.W600,
            )

            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.security_verify_select_channel),
                    color = scheme.gray02,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400,
                )

                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // Each chip has weight 1f, so the chips split the row equally after the 8dp
                    // gaps. A tap stores that chip's channel id, which recomposes every chip's
                    // selected flag and the tips text.
                    channels.forEach { option ->
                        ChannelChip(
                            modifier = Modifier.weight(1f),
                            text = option.displayName,
                            selected = option.channel == selectedChannel,
                            onClick = { selectedChannel = option.channel },
                        )
                    }
                }

                // Looks up the tips for the selected id. orEmpty leaves the text blank when no
                // channel matches.
                Text(
                    text = channels.firstOrNull { it.channel == selectedChannel }?.tips.orEmpty(),
                    color = scheme.gray03,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                )
            }

            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                DialogButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.action_cancel),
                    selected = false,
                    onClick = onDismiss,
                )
                // Passes the selected channel's id, not its display name.
                DialogButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.action_ok),
                    selected = true,
                    onClick = { onConfirm(selectedChannel) },
                )
            }
        }

        // Color.Unspecified draws the drawable in its own colors. The 20dp icon sits 10dp in from
        // the top and end edges and dismisses just like Cancel.
        Icon(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = null,
            tint = Color.Unspecified,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 10.dp, end = 10.dp)
                .size(20.dp)
                .clickable(onClick = onDismiss),
        )
    }
}

@Preview
@Composable
private fun SmsChannelContentPreview() {
    PoolTheme {
        SmsChannelContent(
            channels = listOf(
                SmsChannel("global", "Global", tips = "", isDefault = true),
                SmsChannel("cn", "CN", tips = ""),
            ),
            onConfirm = {},
            onDismiss = {},
        )
    }
}
