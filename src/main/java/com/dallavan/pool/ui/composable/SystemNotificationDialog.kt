/*
 * Shows a modal dialog asking the user to turn on system notifications: a header image chosen by
 * app language, a title, three bullet tips, Cancel and Open buttons, and a "no more reminders"
 * checkbox. The checkbox value lives only in the dialog's remembered state. It is passed to
 * whichever callback fires, so the caller decides whether to stop showing the prompt.
 * onCancelClick serves both the Cancel button and a dismiss request. onToOpenClick serves the Open
 * button. SystemNotificationTip draws each bullet row, and the preview composes the dialog with
 * its default no-op callbacks.
 */
package com.dallavan.pool.ui.composable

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import com.dallavan.pool.core.ui.composable.button.ViaOutlinedTextButton
import com.dallavan.pool.core.ui.composable.button.ViaTextButton
import com.dallavan.pool.core.ui.theme.dialogContent
import com.dallavan.pool.core.ui.theme.dialogTitle
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray04
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.utils.LanguageUtil

@Preview
@Composable
private fun PreviewSystemNotificationDialog() {
    SystemNotificationDialog()
}

@Composable
fun SystemNotificationDialog(
    onToOpenClick: (Boolean) -> Unit = {},
    onCancelClick: (Boolean) -> Unit = {}
) {
    // Held with remember, so it survives recomposition but starts unchecked again each time the
    // dialog enters composition.
    var isCheckedRemind by remember { mutableStateOf(false) }
    val context = LocalContext.current
    // The Simplified Chinese image is the fallback: if no branch below matches, for example a
    // French locale, this value is used unchanged.
    var drawRes = R.drawable.ic_system_notification_cn
    // Branches are tested top to bottom and the first match wins, so the order of the LanguageUtil
    // checks matters if a locale satisfies more than one of them.
    when {
        LanguageUtil.isSimpleChineseLanguage(context) -> {
            drawRes = R.drawable.ic_system_notification_cn
        }
        LanguageUtil.isTraditionalChinese(context) -> {
            drawRes = R.drawable.ic_system_notification_tw
        }
        LanguageUtil.isEnglish(context) -> {
            drawRes = R.drawable.ic_system_notification_en
        }
        LanguageUtil.isRussia(context) -> {
            drawRes = R.drawable.ic_system_notification_ru
        }
        // Korean has no LanguageUtil helper here, so the configuration's language code is compared
        // directly with "ko".
        context.resources.configuration.locale.language == "ko" -> {
            drawRes = R.drawable.ic_system_notification_ko
        }
    }
    // Tapping outside cannot close the dialog. Any other dismiss request, such as back, reports
    // the checkbox value through onCancelClick, the same as the Cancel button.
    // usePlatformDefaultWidth is off so the fixed 335dp column width below is used instead of the
    // platform dialog width.
    Dialog(
        onDismissRequest = {
            onCancelClick(isCheckedRemind)
        },
        DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false)
    ) {
        PhoneDensity {
            Column(
                modifier = Modifier
                    .width(335.dp)
                    .clip(MaterialTheme.shapes.medium)
                    .background(MaterialTheme.colorScheme.gray09)
                ,
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                // The image spans the full 335dp column and is fixed at 110dp tall, whatever the
                // chosen drawable's own proportions.
                Image(
                    painter = painterResource(id = drawRes),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(110.dp)
                )
                Spacer(modifier = Modifier.height(24.dp))
                Text(
                    text = stringResource(id = R.string.t_system_notification),
                    modifier = Modifier.padding(horizontal = 16.dp).align(Alignment.CenterHorizontally),
                    color = MaterialTheme.colorScheme.gray01,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.dialogTitle
                )
                Spacer(modifier = Modifier.height(20.dp))
                // The three tips are spaced 8dp apart, with 20dp above them and 28dp below them
                // before the buttons.
                SystemNotificationTip(string = stringResource(id = R.string.t_system_notification_location))
                Spacer(modifier = Modifier.height(8.dp))
                SystemNotificationTip(string = stringResource(id = R.string.t_system_notification_see))
                Spacer(modifier = Modifier.height(8.dp))
                SystemNotificationTip(string = stringResource(id = R.string.t_system_notification_desc))
                Spacer(modifier = Modifier.height(28.dp))
                // Both buttons use weight 1f, so they split the width left after padding and the
                // spacer. With a 335dp column that is 335 − 32 − 8 = 295dp, so each button is
                // 147.5dp wide.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ViaOutlinedTextButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(id = R.string.t_cancel),
                        height = 40.dp,
                        onClick = {
                            onCancelClick(isCheckedRemind)
                        }
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    ViaTextButton(
                        modifier = Modifier.weight(1f),
                        text = stringResource(id = R.string.t_system_notification_open),
                        height = 40.dp,
                        onClick = {
                            onToOpenClick(isCheckedRemind)
                        }
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
                ViaRoundCheckbox(
                    label = stringResource(id = R.string.t_system_notification_no_more_reminders),
                    checked = isCheckedRemind,
                    onCheckedChange = {
                        isCheckedRemind = !isCheckedRemind
                    }
                )
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }
}

/**
 * Draws one bullet line: a 4dp gray dot, an 8dp gap, then the text. The row is padded 16dp on each
 * side to line up with the title and buttons.
 */
@Composable
private fun SystemNotificationTip(string: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ViaCircleDot(
            size = 4.dp,
            color = MaterialTheme.colorScheme.gray04
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = string,
            color = MaterialTheme.colorScheme.gray02,
            style = MaterialTheme.typography.dialogContent
        )
    }
}
