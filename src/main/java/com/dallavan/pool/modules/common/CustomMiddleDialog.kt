/*
 * Shows centered dialogs that a tap outside or a back press cannot close. The first overload hosts
 * any composable in a Dialog that is freed from the platform's default width, and its default
 * content is a sample warning layout. The second overload is composed only while visibleState is
 * true. It draws a 320dp-wide rounded card with the caller's content in a padded column and an
 * optional close icon overlaid at the top end. Closing is left entirely to onCloseClick, since
 * nothing here sets visibleState to false.
 */
package com.dallavan.pool.modules.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.dallavan.pool.R
import com.dallavan.pool.ui.composable.button.ViaFillButton
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray02
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.Preview
import com.dallavan.pool.ui.composable.PhoneDensity
import com.dallavan.pool.ui.theme.gray09

/**
 * This overload has no visibility flag, so the dialog stays up for as long as it is composed.
 */
@Composable
fun CustomMiddleDialog(
    content: @Composable () -> Unit = {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.tips_warning),
                contentDescription = null,
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = "Title",
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 16.sp,
                fontWeight = FontWeight.W500
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = "Content",
                color = MaterialTheme.colorScheme.gray02,
                fontSize = 16.sp,
                lineHeight = 24.sp,
                textAlign = TextAlign.Start
            )
            Spacer(Modifier.height(24.dp))
            ViaFillButton(text = stringResource(id = R.string.btn_ok))
        }
    },
) {
    // The empty onDismissRequest means back presses and outside taps change nothing.
    // usePlatformDefaultWidth = false lets the content set its own width.
    Dialog(
        onDismissRequest = {}, DialogProperties(usePlatformDefaultWidth = false)
    ) {
        content()
    }
}

/**
 * CustomMiddleDialog提供中间位置的弹框，居中展示，宽度固定320dp，
 * @param visibleState 控制弹框显示与隐藏
 * @param hintClose 是否隐藏右上角的关闭按钮，默认显示
 * @param onCloseClick 点击close时间
 * @param customContent 自定义内容
 */
@Composable
fun CustomMiddleDialog(modifier: Modifier = Modifier, visibleState: MutableState<Boolean>,
                       hintClose: Boolean = false,
                       onCloseClick : () -> Unit,
                       customContent: @Composable () -> Unit) {
    if (visibleState.value) {
        // Outside taps are disabled and onDismissRequest is empty. The dialog therefore disappears
        // only when the caller sets visibleState to false.
        Dialog(onDismissRequest = { },
            properties = DialogProperties(
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false)
        ) {
            // The card's TopEnd alignment puts the close icon in the top-right corner. The icon is
            // drawn after the content column, so it sits on top of the column and takes taps in
            // that corner.
            PhoneDensity {
                // 弹框容器
                Box(modifier = Modifier
                    .width(320.dp)
                    .clip(MaterialTheme.shapes.medium)
                    .background(color = MaterialTheme.colorScheme.gray09),
                    contentAlignment = Alignment.TopEnd) {
                    // 内容
                    Column(
                        modifier = modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 24.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        customContent()
                    }
                    // When hintClose is true there is no close icon, so the dialog offers no
                    // built-in way to close. The caller's content must change visibleState itself.
                    if (!hintClose) {
                        // close button
                        Image(
                            modifier = Modifier
                                .padding(10.dp)
                                .clickable { onCloseClick() },
                            painter = painterResource(id = R.drawable.ic_back_close),
                            contentDescription = null)
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun PreviewCustomMiddleDialog() {
    // The state starts as true so the preview renders the empty card with its close icon.
    val state = remember { mutableStateOf(true) }
    CustomMiddleDialog(visibleState = state, onCloseClick = {}) {

    }
}
