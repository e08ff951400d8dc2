/*
 * Shows a modal notification-permission prompt: a banner picked by the device language, a title,
 * three bulleted tips, cancel and open buttons, and a "do not remind" checkbox. The checkbox state
 * lives only inside the dialog and is handed to whichever callback fires, so the caller decides
 * how to store the opt-out. A back press also goes through the cancel callback. The bullet rows
 * come from the private tip helper at the end.
 */
package com.dallavan.pool.modules.common

import androidx.annotation.DrawableRes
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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.ui.composable.ViaCircleDot
import com.dallavan.pool.ui.composable.ViaRoundCheckbox
import com.dallavan.pool.ui.composable.button.ViaFillButton
import com.dallavan.pool.ui.composable.button.ViaOutlineButton
import com.dallavan.pool.ui.theme.dialogContent
import com.dallavan.pool.ui.theme.dialogTitle
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02
import com.dallavan.pool.ui.theme.gray04
import com.dallavan.pool.ui.theme.gray09
import com.dallavan.pool.utils.LanguageUtil

/**
 *  <pre>
 *  desc: system notification dialog
 *  </pre>
 */
@Preview
@Composable
private fun PreviewSystemNotificationDialog() {
    // Uses the default no-op callbacks, so the buttons and checkbox do nothing beyond redrawing in
    // the preview.
    SystemNotificationDialog()
}

/**
 * Both callbacks receive the checkbox value at the moment of the click. Neither closes the dialog,
 * so the caller must stop composing it to hide it.
 */
@Composable
fun SystemNotificationDialog(
    onToOpenClick: (Boolean) -> Unit = {},
    onCancelClick: (Boolean) -> Unit = {}
) {
    // Starts unchecked each time the dialog enters composition. Because it uses remember rather
    // than a saved state, a configuration change such as rotation resets it to false.
    val isRemindChecked = remember { mutableStateOf(false) }

    // The checks run top to bottom and the first match wins. Korean is detected from the raw
    // locale language code "ko" rather than through LanguageUtil. Any other language falls back to
    // the simplified Chinese banner.
    @DrawableRes val drawableId = if (LanguageUtil.isSimpleChineseLanguage(LocalContext.current)) {
        R.drawable.ic_notice_images_cn
    } else if (LanguageUtil.isTraditionalChinese(LocalContext.current)) {
        R.drawable.ic_notice_images_tw
    } else if (LanguageUtil.isEnglish(LocalContext.current)) {
        R.drawable.ic_notice_images_en
    } else if (LanguageUtil.isRussia(LocalContext.current)) {
        R.drawable.ic_notice_images_ru
    } else if (LocalContext.current.resources.configuration.locale.language == "ko") {
        R.drawable.ic_notice_images_ko
    } else {
        R.drawable.ic_notice_images_cn
    }

    // With dismissOnClickOutside false, taps outside are ignored and only a back press reaches
    // onDismissRequest. Turning off usePlatformDefaultWidth lets the fixed 335dp column width
    // apply instead of the platform's dialog width.
    Dialog(
        onDismissRequest = { onCancelClick(isRemindChecked.value) },
        properties = DialogProperties(
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        PhoneDensity {
            Column(
                modifier = Modifier
                    .width(335.dp)
                    .clip(MaterialTheme.shapes.medium)
                    .background(MaterialTheme.colorScheme.gray09),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {

                // The banner spans the full 335dp width at a fixed 110dp height. With a null
                // contentDescription, screen readers treat it as decorative.
                Image(
                    painter = painterResource(id = drawableId),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(110.dp)
                )

                Spacer(modifier = Modifier.height(24.dp))

                Text(
                    text = stringResource(id = R.string.notice_live_broadcast_live_tip),
                    modifier = Modifier
                        .padding(horizontal = 16.dp)
                        .align(Alignment.CenterHorizontally),
                    color = MaterialTheme.colorScheme.gray01,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.dialogTitle
                )

                Spacer(modifier = Modifier.height(20.dp))

                // Each tip is its own padded row, with 8dp gaps between the three.
                SystemNotificationTip(stringResource(id = R.string.notice_mining_us_assistant))
                Spacer(modifier = Modifier.height(8.dp))
                SystemNotificationTip(stringResource(id = R.string.notice_valuable_market_window))
                Spacer(modifier = Modifier.height(8.dp))
                SystemNotificationTip(stringResource(id = R.string.notice_market_alert_reminder))

                Spacer(modifier = Modifier.height(28.dp))

                // Each button has weight 1, so they split the width left after padding and the gap
                // equally: 335 minus 32dp of padding minus the 12dp spacer leaves 291dp, or
                // 145.5dp per button.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ViaOutlineButton(
                        modifier = Modifier.weight(1F),
                        text = stringResource(id = R.string.common_button_cancel),
                        onClick = { onCancelClick(isRemindChecked.value) }
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    ViaFillButton(
                        modifier = Modifier.weight(1F),
                        text = stringResource(id = R.string.notice_to_open),
                        onClick = { onToOpenClick(isRemindChecked.value) }
                    )
                }

                Spacer(modifier = Modifier.height(12.dp))

                // Tapping only flips the local state. Nothing is reported until a button is
                // pressed or the dialog is dismissed.
                ViaRoundCheckbox(
                    text = stringResource(id = R.string.common_button_not_remind),
                    checked = isRemindChecked.value,
                    onClick = { isRemindChecked.value = !isRemindChecked.value }
                )

                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }
}

/**
 * Draws one bullet row: a 4dp dot, an 8dp gap, then the text. The row uses the same 16dp side
 * padding as the title and buttons, so everything lines up.
 */
@Composable
private fun SystemNotificationTip(
    text: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ViaCircleDot(size = 4.dp, MaterialTheme.colorScheme.gray04)
        Spacer(modifier = Modifier.width(8.dp))
        // No line limit is set, so a long translation wraps. Because of the vertical centering,
        // the dot then sits at the middle of the whole text block rather than beside its first
        // line.
        Text(
            text = text,
            color = MaterialTheme.colorScheme.gray02,
            style = MaterialTheme.typography.dialogContent
        )
    }
}
