/*
 * Shows a dialog where the user picks one of the given SmsChannel entries and confirms it,
 * returning that entry's channel value. The companion show() is the entry point: it does nothing
 * once the manager has saved state or while a dialog with the same tag exists. Otherwise it stores
 * the list and callback in the fragment's fields before showing it. onCreateView renders
 * SmsChannelContent from those fields inside a ComposeView, and onStart either dismisses an empty
 * dialog or sizes its window. SmsChannelContent keeps the selection in Compose state, and its
 * confirm button hands that value back through the fragment, which then dismisses itself.
 */
package com.dallavan.pool.main.mine.safecenter.smschannel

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
import com.dallavan.pool.model.sms.SmsChannel
import com.dallavan.pool.ui.theme.PoolTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02
import com.dallavan.pool.ui.theme.gray03
import com.dallavan.pool.ui.theme.gray05
import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.ui.theme.primaryBlue

class SmsChannelDialog : DialogFragment() {
  /**
   * Called with the selected entry's channel value when the user confirms; if it is null, the call
   * is skipped and the dialog still closes.
   */
  var mOnConfirm: ((String) -> Unit)? = null
  /**
   * Only show() sets these fields, and neither is kept in the fragment's arguments, so a dialog
   * the system recreates starts with these defaults.
   */
  var mChannels: List<SmsChannel> = emptyList()

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val context = requireContext()
    return ComposeView(context).apply {
      // Ties disposal of the composition to the fragment's view lifecycle rather than to window
      // detachment, so it ends when the fragment's view is destroyed.
      setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
      setContent {
        PoolTheme {
          // Both callbacks use dismissAllowingStateLoss, so closing does not throw if it happens
          // after the host has saved its state; confirm invokes the callback first, then
          // dismisses.
          SmsChannelContent(
            channels = mChannels,
            onConfirm = { type ->
              mOnConfirm?.invoke(type)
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
    // Nothing to choose from, so close right away
    if (mChannels.isEmpty()) {
      dismissAllowingStateLoss()
      return
    }
    // The transparent window background lets the rounded Compose surface show its own corners
    // instead of the default dialog frame.
    dialog?.window?.let { window ->
      window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
      // Height stays WRAP_CONTENT; the width set here is replaced by the explicit value below.
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
      val params = window.attributes
      // 16f.dp2px() is subtracted once per side; for example, if it yields 48 on a 1080-pixel-wide
      // screen, the window is 1080 - 96 = 984 pixels wide.
      params.width = resources.displayMetrics.widthPixels - 16f.dp2px() * 2
      window.attributes = params
    }
  }

  companion object {
    private const val TAG = "SmsChannelDialog"

    fun show(fragmentManager: FragmentManager, channels: List<SmsChannel>, onConfirm: (String) -> Unit) {
      // On an early return, onConfirm is never called. Showing after state is saved would make the
      // fragment transaction throw, and the tag check stops a second copy while one with this tag
      // is already in the manager.
      if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(TAG) != null) return
      val dialog = SmsChannelDialog()
      dialog.mChannels = channels
      dialog.mOnConfirm = onConfirm
      dialog.show(fragmentManager, TAG)
    }
  }
}

/**
 * Apart from the selection, the caller supplies everything: the list and what confirming and
 * dismissing do, which lets both the dialog and the preview reuse it.
 */
@Composable
fun SmsChannelContent(
    channels: List<SmsChannel>,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // remember has no key, so the starting choice is computed once: the first entry with isDefault
    // set, else the first entry. In the preview, aws is the default, so "aws" starts selected.
    // channels must not be empty, because first() throws on an empty list.
    var selected by remember {
        mutableStateOf(
            channels.firstOrNull { it.isDefault }?.channel
                ?: channels.first().channel
        )
    }
    // This is null only if selected matches no entry, which can happen when a different list is
    // passed after the first composition; the description line then shows an empty string.
    val currentChannel = channels.firstOrNull { it.channel == selected }
    val headerBg = MaterialTheme.colorScheme.gray09
    val titleColor = MaterialTheme.colorScheme.gray01
    val tipColor2 = MaterialTheme.colorScheme.gray02
    val tipColor3 = MaterialTheme.colorScheme.gray03

    // A Box lets the close icon, drawn after the Column, sit over its top-right corner; tapping it
    // calls onDismiss just like Cancel.
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(headerBg)
                .padding(horizontal = 20.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Header
            Text(
                text = stringResource(R.string.select_sms_channel),
                fontSize = 18.sp,
                color = titleColor,
                fontWeight = FontWeight.W600,
            )

            // Tip area
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = stringResource(R.string.sms_channel_tip),
                    fontSize = 14.sp,
                    color = tipColor2,
                    fontWeight = FontWeight.W400,
                )

                // Channel selector
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each chip takes weight 1f, so the row's width minus the 8dp gaps is split
                    // evenly. Tapping a chip only updates selected, which recomposes the borders,
                    // text colors and the description below.
                    channels.forEach { channel ->
                        ChannelChip(
                            modifier = Modifier.weight(1f),
                            text = channel.displayName,
                            selected = channel.channel == selected,
                            onClick = { selected = channel.channel },
                        )
                    }
                }

                // Channel description
                Text(
                    text = currentChannel?.tips ?: "",
                    fontSize = 12.sp,
                    color = tipColor3,
                    fontWeight = FontWeight.W400,
                )
            }

            // Buttons
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                DialogButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.mine_cancel),
                    isPrimary = false,
                    onClick = onDismiss,
                )
                // The lambda reads selected at click time, so the value passed on is whichever
                // chip is highlighted when Confirm is pressed.
                DialogButton(
                    modifier = Modifier.weight(1f),
                    text = stringResource(R.string.confirm_change),
                    isPrimary = true,
                    onClick = { onConfirm(selected) },
                )
            }
        }

        // Close button
        Icon(
            painter = painterResource(R.drawable.ic_close_a3),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 10.dp, end = 10.dp)
                .size(20.dp)
                .clickable { onDismiss() },
            tint = Color.Unspecified,
        )
    }
}

/**
 * When selected, the border and text turn primaryBlue and the weight rises to W500; otherwise the
 * border is gray05 and the text is gray02 at W400.
 */
@Composable
private fun ChannelChip(
    modifier: Modifier = Modifier,
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val primaryBlue = MaterialTheme.colorScheme.primaryBlue
    val gray05 = MaterialTheme.colorScheme.gray05
    val gray02 = MaterialTheme.colorScheme.gray02

    // clip comes before clickable, so the press ripple stays inside the 8dp rounded outline.
    Box(
        modifier = modifier
            .height(40.dp)
            .clip(RoundedCornerShape(8.dp))
            .border(
                width = 1.dp,
                color = if (selected) primaryBlue else gray05,
                shape = RoundedCornerShape(8.dp),
            )
            .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = if (selected) primaryBlue else gray02,
            fontSize = 14.sp,
            fontWeight = if (selected) FontWeight.W500 else FontWeight.W400,
        )
    }
}

/**
 * Primary buttons are filled with primaryBlue and have white text; others are transparent with a
 * gray05 outline and gray02 text.
 */
@Composable
private fun DialogButton(
    modifier: Modifier = Modifier,
    text: String,
    isPrimary: Boolean,
    onClick: () -> Unit,
) {
    val primaryBlue = MaterialTheme.colorScheme.primaryBlue
    val gray02 = MaterialTheme.colorScheme.gray02
    val gray05 = MaterialTheme.colorScheme.gray05

    // A 40dp corner radius on a 40dp-tall box is clamped to half the height, giving fully rounded
    // ends; then() adds exactly one of the fill or the outline.
    Box(
        modifier = modifier
            .height(40.dp)
            .clip(RoundedCornerShape(40.dp))
            .then(
                if (isPrimary) {
                    Modifier.background(primaryBlue)
                } else {
                    Modifier.border(
                        width = 1.dp,
                        color = gray05,
                        shape = RoundedCornerShape(40.dp),
                    )
                }
            )
            .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = if (isPrimary) Color.White else gray02,
            fontSize = 14.sp,
            fontWeight = FontWeight.W500,
        )
    }
}

/**
 * Light-theme preview with two entries; the first has isDefault set to true, so it starts selected
 * and its tips show as the description.
 */
@Preview
@Composable
private fun SmsChannelContentPreview() {
    PoolTheme(darkTheme = false) {
        SmsChannelContent(
            channels = listOf(
                SmsChannel(channel = "aws", displayName = "AWS", tips = "Amazon web service system text message.", isDefault = true),
                SmsChannel(channel = "twilio", displayName = "Twilio", tips = "Twilio point-to-point text message.", isDefault = false),
            ),
            onConfirm = {},
            onDismiss = {},
        )
    }
}
