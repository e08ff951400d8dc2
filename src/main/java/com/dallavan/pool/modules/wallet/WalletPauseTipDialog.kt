/*
 * Shows a fixed-width modal saying that an operation on a coin is paused, with one message and two
 * buttons. The key picks a format string, and the coin name is filled into it. The dialog keeps no
 * state of its own, so it stays on screen until the caller stops composing it, usually from inside
 * one of the two callbacks. A back press or other dismiss request goes to the confirm callback,
 * and taps outside the dialog are ignored.
 */
package com.dallavan.pool.modules.wallet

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.core.ui.composable.button.OutlineButtonStyle
import com.dallavan.pool.core.ui.composable.button.ViaFillButton
import com.dallavan.pool.core.ui.composable.button.ViaOutlineButton
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray09

/**
 * Renders the external-withdraw case with a sample coin and no-op callbacks, so only that message
 * is visible in the preview.
 */
@Preview
@Composable
fun PreviewWalletPauseTipDialog() {
    WalletPauseTipDialog(
        currentCoin = "BTC",
        currentKey = "IS_EXTERNAL_WITHDRAW",
        onResumeNotificationClick = {},
        onConfirmClick = {}
    )
}

@Composable
fun WalletPauseTipDialog(
    currentCoin: String,
    currentKey: String,
    onResumeNotificationClick: () -> Unit,
    onConfirmClick: () -> Unit
) {
    // Keys match exactly and are case-sensitive. Each known key passes the coin as the format
    // argument, so "IS_DEPOSIT" with "BTC" fills the deposit text with BTC. Any other key gives an
    // empty string, which leaves only the image and the buttons.
    val pauseTip = when (currentKey) {
        "IS_DEPOSIT" -> {
            stringResource(id = R.string.coin_operation_pause_tip_deposit, currentCoin)
        }

        "IS_EXTERNAL_WITHDRAW" -> {
            stringResource(
                id = R.string.coin_operation_pause_tip_withdraw_external,
                currentCoin
            )
        }

        "IS_INNER_WITHDRAW" -> {
            stringResource(id = R.string.coin_operation_pause_tip_withdraw_inside, currentCoin)
        }

        "IS_WITHDRAW" -> {
            // The plain withdraw key uses the trading-service-unavailable text instead of a
            // withdraw-specific one, but it still passes the coin as the argument.
            stringResource(id = R.string.trading_service_unavailable_tip, currentCoin)
        }

        else -> {
            ""
        }
    }

    Dialog(
        onDismissRequest = onConfirmClick,
        properties = DialogProperties(
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        PhoneDensity {
            Column(
                modifier = Modifier
                    .width(320.dp)
                    .clip(MaterialTheme.shapes.medium)
                    .background(color = MaterialTheme.colorScheme.gray09)
                    .padding(horizontal = 20.dp, vertical = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null content description makes accessibility services treat the image as
                // decorative.
                Image(painter = painterResource(id = R.mipmap.chains_paused), null)
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    text = pauseTip,
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.gray02,
                    fontSize = 16.sp,
                    lineHeight = 20.sp,
                    textAlign = TextAlign.Center
                )
                Spacer(modifier = Modifier.height(32.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // Both buttons have weight 1f, so they split the row width left after the 8.dp
                    // spacer equally.
                    ViaOutlineButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(id = R.string.I_Know),
                        style = OutlineButtonStyle.Gray
                    ) {
                        onConfirmClick()
                    }

                    Spacer(modifier = Modifier.width(8.dp))
                    // This is the only path to onResumeNotificationClick. The dialog does not
                    // close itself here, so the caller must stop showing it.
                    ViaFillButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(id = R.string.resume_notifications),
                        onClick = { onResumeNotificationClick() }
                    )
                }
            }
        }
    }
}
