/*
 * Shows a modal yes/no confirmation for multi-account actions. MultiAccountConfirmDialog hosts
 * MultiAccountConfirmContent inside a Compose Dialog, wrapped in PhoneDensity. The content lays
 * out an optional title, a styled message and a pair of cancel and confirm buttons. boldSpan
 * builds the AnnotatedString that callers pass as that message. The dialog keeps no visibility
 * state, so the caller must stop composing it in onCancel or onConfirm for it to close.
 */
package com.dallavan.pool.modules.mine.multiaccount

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.core.ui.composable.button.ViaOutlinedTextButton
import com.dallavan.pool.core.ui.composable.button.ViaTextButton
import com.dallavan.pool.core.ui.theme.PoolTheme
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray02
import com.dallavan.pool.core.ui.theme.gray09

@Composable
fun MultiAccountConfirmDialog(
    title: String,
    content: AnnotatedString,
    cancelText: String,
    confirmText: String,
    onCancel: () -> Unit,
    onConfirm: () -> Unit
) {
    // A back press reaches onDismissRequest and so runs the same onCancel as the cancel button,
    // while taps outside are ignored. Turning off the platform default width lets the content's
    // fixed 320dp width apply instead.
    Dialog(
        onDismissRequest = onCancel,
        properties = DialogProperties(
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        )
    ) {
        PhoneDensity {
            MultiAccountConfirmContent(title, content, cancelText, confirmText, onCancel, onConfirm)
        }
    }
}

/**
 * 生成 [content] 中包含 [bold] 的部分将以 W700 加粗显示
 */
fun boldSpan(content: String, bold: String): AnnotatedString {
    // An empty bold is forced to -1 because indexOf("") returns 0, which would add a zero-length
    // span. Only the first match is styled: content "abcab" with bold "ab" gives index 0 and span
    // [0, 2), and the second "ab" stays plain.
    val index = if (bold.isEmpty()) -1 else content.indexOf(bold)
    if (index < 0) {
        // No match, or an empty bold, yields the text with no styling at all.
        return AnnotatedString(content)
    }
    return buildAnnotatedString {
        append(content)
        addStyle(
            style = SpanStyle(fontWeight = FontWeight.W700),
            start = index,
            end = index + bold.length
        )
    }
}

@Composable
internal fun MultiAccountConfirmContent(
    title: String,
    content: AnnotatedString,
    cancelText: String,
    confirmText: String,
    onCancel: () -> Unit,
    onConfirm: () -> Unit
) {
    // Clipping comes before the background so the gray09 fill follows the 16dp rounded corners.
    // The padding comes after it, so it insets the children inside the filled card.
    Column(
        modifier = Modifier
            .width(320.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(MaterialTheme.colorScheme.gray09)
            .padding(horizontal = 20.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (title.isNotEmpty()) {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 18.sp,
                fontWeight = FontWeight.W700,
                textAlign = TextAlign.Center,
                lineHeight = 18.sp,
            )
            Spacer(modifier = Modifier.height(24.dp))
        }
        // The missing title changes three things. The message is left-aligned instead of centred,
        // it gets 8dp of top padding, and the gap above the buttons shrinks from 32dp to 24dp.
        val noTitle = title.isEmpty()
        Text(
            text = content,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = if (noTitle) 8.dp else 0.dp),
            color = MaterialTheme.colorScheme.gray02,
            fontSize = 14.sp,
            textAlign = if (noTitle) TextAlign.Start else TextAlign.Center,
            lineHeight = 24.sp,
        )
        Spacer(modifier = Modifier.height(if (noTitle) 24.dp else 32.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons use weight 1f, so they share the row equally. The card is 320dp wide,
            // less 40dp of horizontal padding, which leaves 280dp; less the 8dp gap that is 272dp,
            // or 136dp per button.
            ViaOutlinedTextButton(
                modifier = Modifier.weight(1f),
                text = cancelText,
                height = 44.dp,
                shape = RoundedCornerShape(40.dp),
                fontWeight = FontWeight.W500,
                fontSize = 14.sp,
                onClick = onCancel,
            )
            ViaTextButton(
                modifier = Modifier.weight(1f),
                text = confirmText,
                height = 44.dp,
                fontSize = 16.sp,
                onClick = onConfirm,
            )
        }
    }
}

/**
 * Previews the layout with a title, where the message is centred and its phrase is bolded through
 * boldSpan.
 */
@Preview(locale = "zh-rCN")
@Composable
private fun MultiAccountConfirmContentPreview() {
    PoolTheme {
        MultiAccountConfirmContent(
            title = "确认取消锁定？",
            content = boldSpan("取消锁定后，您矿机对应的同地址账户将可以申请锁定/解除锁定。", "同地址账户"),
            cancelText = "放弃",
            confirmText = "确认",
            onCancel = {},
            onConfirm = {}
        )
    }
}

/**
 * Previews the layout with an empty title, which shows the left-aligned message and the shorter
 * gap above the buttons.
 */
@Preview(locale = "zh-rCN")
@Composable
private fun MultiAccountConfirmContentNoTitlePreview() {
    PoolTheme {
        MultiAccountConfirmContent(
            title = "",
            content = boldSpan("锁定后对应的同地址账户将被冻结，无法收益与提币。", "同地址账户"),
            cancelText = "放弃",
            confirmText = "确认",
            onCancel = {},
            onConfirm = {}
        )
    }
}
