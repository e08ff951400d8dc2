/*
 * Shows a modal notice that one wallet action is paused for a given coin, with an icon, a centered
 * message and two buttons. The caller owns a Boolean state that decides whether the dialog is
 * composed at all. This code reads that state but never writes it, so the dialog only closes when
 * the caller's callbacks set it to false. The key picks which string resource is formatted with
 * the coin name. A back press goes to the same handler as the left button, and taps outside are
 * ignored.
 */
package com.dallavan.pool.modules.assets

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.ui.composable.button.OutlineButtonStyle
import com.dallavan.pool.ui.composable.button.ViaFillButton
import com.dallavan.pool.ui.composable.button.ViaOutlineButton
import com.dallavan.pool.ui.theme.ViaTypography
import com.dallavan.pool.ui.theme.gray02
import com.dallavan.pool.ui.theme.gray09

/**
 * Renders the dialog visible for an external withdraw of BTC, with no-op handlers.
 */
@Preview
@Composable
fun PreviewWalletPauseTipDialog() {
    // remember keeps the state across recompositions of the preview.
    val visibleState = remember { mutableStateOf(true) }
    WalletPauseTipDialog(visibleState, "BTC", "IS_EXTERNAL_WITHDRAW", {}, {})
}

@Composable
fun WalletPauseTipDialog(
    visibleState: MutableState<Boolean>,
    currentCoin: String,
    currentKey: String,/* IS_WITHDRAW,IS_INNER_WITHDRAW,IS_DEPOSIT,IS_EXTERNAL_WITHDRAW */
    onResumeNotificationClick: () -> Unit,
    onConfirmClick: () -> Unit,
) {
    // When the value is false nothing is composed, so the Dialog leaves the screen as soon as the
    // caller flips the state.
    if (visibleState.value) {

        // Each known key formats its own string with currentCoin as the argument; for example
        // "IS_DEPOSIT" with "BTC" gives the deposit text for BTC. Any other key gives an empty
        // tip, leaving only the icon and buttons.
        val tip = when (currentKey) {
            "IS_DEPOSIT" -> stringResource(R.string.wallet_pause_deposit, currentCoin)
            "IS_INNER_WITHDRAW" -> stringResource(R.string.wallet_pause_inside_withdraw, currentCoin)
            "IS_EXTERNAL_WITHDRAW" -> stringResource(R.string.wallet_pause_outside_withdraw, currentCoin)
            "IS_WITHDRAW" -> stringResource(R.string.wallet_pause_withdraw, currentCoin)
            else -> ""
        }
        // onDismissRequest reuses onConfirmClick, so a back press acts like the left button.
        // dismissOnClickOutside=false stops outside taps from closing the dialog, and
        // usePlatformDefaultWidth=false lets the fixed 320.dp column width apply instead of the
        // platform default width.
        Dialog(
            onDismissRequest = onConfirmClick,
            properties = DialogProperties(
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
            ),
        ) {
            PhoneDensity {
                // clip comes before background so the fill is drawn inside the rounded medium
                // shape. padding comes after background, so the padding stays inside the colored
                // area.
                Column(
                    Modifier
                        .width(320.dp)
                        .clip(MaterialTheme.shapes.medium)
                        .background(MaterialTheme.colorScheme.gray09)
                        .padding(horizontal = 20.dp, vertical = 24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {

                    // A null contentDescription marks the icon as decorative for accessibility
                    // services.
                    Image(
                        painter = painterResource(id = R.drawable.ic_wallet_pause),
                        contentDescription = null
                    )

                    Spacer(modifier = Modifier.height(20.dp))
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = tip,
                        style = ViaTypography.titleLarge,
                        color = MaterialTheme.colorScheme.gray02,
                        textAlign = TextAlign.Center,
                    )
                    Spacer(modifier = Modifier.height(32.dp))
                    // Both buttons use weight(1f), so after the 8.dp spacer they split the
                    // remaining width equally: 320 - 40 of padding - 8 = 272, which gives each
                    // button 136.dp.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The left button only acknowledges through onConfirmClick and does not
                        // change visibleState itself.
                        ViaOutlineButton(
                            Modifier.weight(1f),
                            stringResource(id = R.string.common_i_known),
                            style = OutlineButtonStyle.Gray,
                            onClick = onConfirmClick
                        )

                        Spacer(modifier = Modifier.width(8.dp))

                        // The right button only calls onResumeNotificationClick, and the dialog
                        // stays shown unless that handler hides it.
                        ViaFillButton(
                            Modifier.weight(1f),
                            stringResource(id = R.string.resume_notification),
                            onClick = onResumeNotificationClick
                        )
                    }

                }
            }
        }

    }
}
