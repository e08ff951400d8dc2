/*
 * Renders a single-line verification-code field: an icon, a divider, a text field that fills the
 * remaining width and, for SMS codes with a click handler, a trailing get-code/countdown/resend
 * button, with an optional error line below. The caller owns both the text and the countdown. The
 * component only reports edits through onValueChange and clicks through onGetCodeClick, and keeps
 * just its own focus flag. That focus flag, together with value and errorText, decides the border
 * color and whether the hint is drawn. When autoFocus is true the field gets a FocusRequester and
 * is focused once after composition. The preview wires several instances to local state and
 * simulates a one-second countdown.
 */
package com.dallavan.pool.core.ui.composable.input

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.core.ui.R
import com.dallavan.pool.core.ui.composable.ViaVerticalDivider
import com.dallavan.pool.core.ui.theme.colorRedPressed
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray04
import com.dallavan.pool.core.ui.theme.gray06
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.core.ui.theme.transparent
import kotlinx.coroutines.delay

/**
 * Via验证码输入框组件
 *
 * 用于输入各种验证码，支持不同类型的验证码，并支持倒计时
 *
 * @param modifier 修饰符
 * @param value 当前输入值
 * @param onValueChange 值变化回调
 * @param codeType 验证码类型
 * @param errorText 错误文本，为空时不显示错误状态
 * @param autoFocus 是否自动获取焦点
 * @param onGetCodeClick 获取验证码按钮点击回调（仅短信验证码类型有效）
 * @param countdownSeconds 倒计时秒数（null表示不显示倒计时，0表示可重发）
 */
@Composable
fun ViaCodeInput(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    codeType: CodeType,
    errorText: String = "",
    autoFocus: Boolean = false,
    onGetCodeClick: (() -> Unit)? = null,
    countdownSeconds: Int? = null
) {
    // Local focus flag, written only by onFocusChanged on the text field. It feeds both the border
    // color choice and the hint visibility check, so it is held as state that triggers
    // recomposition rather than as a plain variable.
    val isFocused = remember { mutableStateOf(false) }
    // Remembered so the same requester survives recomposition. It is attached to the field only
    // when autoFocus is true, and the LaunchedEffect at the bottom requests focus only under that
    // same condition.
    val focusRequester = remember { FocusRequester() }

    // Icon, hint and keyboard type all come from the CodeType value, so this layout is driven
    // entirely by those three properties of whichever type is passed.
    val iconPainter = painterResource(codeType.iconResId)
    val hint = stringResource(codeType.hintTextResId)
    val keyboardType = codeType.defaultKeyboardType

    // 右侧操作按钮（仅短信验证码类型）
    val rightContent: (@Composable () -> Unit)? = when {
        // The button exists only for SMS with a non-null handler; for any other type, or SMS
        // without a handler, rightContent is null and nothing is drawn at the row's end.
        // countdownSeconds maps as follows: null gives the enabled get-code label, a positive
        // number such as 42 gives "42s" in gray and disabled, and 0 or any negative value gives
        // the enabled resend label.
        codeType == CodeType.SMS && onGetCodeClick != null -> {
            {
                // 文本、是否可点击、文字颜色
                val (buttonText, clickEnabled, textColor) = when {
                    // 默认状态：显示"获取验证码"
                    countdownSeconds == null -> Triple(
                        stringResource(R.string.get_verify_code),
                        true,
                        MaterialTheme.colorScheme.primaryBlue
                    )

                    // 倒计时状态：显示剩余秒数
                    countdownSeconds > 0 -> Triple(
                        "${countdownSeconds}s",
                        false,
                        MaterialTheme.colorScheme.gray04
                    )

                    // 可重发状态：显示"重新发送"
                    else -> Triple(
                        stringResource(R.string.input_capcha_rsend_sms_capcha),
                        true,
                        MaterialTheme.colorScheme.primaryBlue
                    )
                }
                // Clicks are gated by clickEnabled, so during a countdown taps do nothing and the
                // caller's handler is not called again until the count reaches 0.
                Text(
                    text = buttonText,
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .clickable(enabled = clickEnabled, onClick = onGetCodeClick),
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W500,
                        color = textColor,
                        lineHeight = 16.sp
                    )
                )
            }
        }

        else -> null
    }

    // Error wins over everything: with errorText "bad" the border is red even while focused.
    // Otherwise a focused or non-empty field is blue, so a pre-filled value stays blue after focus
    // leaves; only an empty, unfocused, error-free field is gray.
    val borderColor = when {
        errorText.isNotEmpty() -> MaterialTheme.colorScheme.colorRedPressed
        isFocused.value || value.isNotEmpty() -> MaterialTheme.colorScheme.primaryBlue
        else -> MaterialTheme.colorScheme.gray06
    }

    Column(modifier = modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(
                    color = MaterialTheme.colorScheme.transparent,
                    shape = RoundedCornerShape(16.dp)
                )
                .border(1.dp, borderColor, RoundedCornerShape(16.dp))
                .padding(start = 8.dp, end = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // contentDescription is null, so accessibility services treat the icon as decorative.
            Image(
                painter = iconPainter,
                contentDescription = null,
                contentScale = ContentScale.Fit
            )

            Spacer(modifier = Modifier.width(8.dp))

            ViaVerticalDivider(
                modifier = Modifier
                    .height(36.dp)
                    .width(1.dp),
                color = MaterialTheme.colorScheme.gray06,
                thickness = 1.dp
            )

            // The following Box takes weight 1f, so the text field fills whatever width the icon,
            // spacers, divider and optional button leave, and the button sits at the row's end.
            Spacer(modifier = Modifier.width(12.dp))

            // 输入框区域占据剩余宽度
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(56.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // onFocusChanged copies every focus change into isFocused, including the one
                // caused by the auto-focus request. The text is shown unmasked because
                // visualTransformation is None, and the keyboard type comes from the code type.
                BasicTextField(
                    value = value,
                    onValueChange = onValueChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(if (autoFocus) Modifier.focusRequester(focusRequester) else Modifier)
                        .onFocusChanged { focusState ->
                            isFocused.value = focusState.isFocused
                        },
                    textStyle = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W500,
                        color = MaterialTheme.colorScheme.gray01,
                        lineHeight = 16.sp
                    ),
                    keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
                    singleLine = true,
                    visualTransformation = VisualTransformation.None,
                    cursorBrush = SolidColor(MaterialTheme.colorScheme.primaryBlue),
                    decorationBox = { innerTextField ->
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            // The inner field is drawn first and the hint second inside the same
                            // CenterStart Box, so the hint overlays the empty field at the same
                            // start position.
                            innerTextField()

                            // The hint hides as soon as the field gains focus, even before any
                            // character is typed, and stays hidden whenever value is non-empty.
                            if (value.isEmpty() && !isFocused.value) {
                                Text(
                                    text = hint,
                                    color = MaterialTheme.colorScheme.gray04,
                                    fontSize = 14.sp,
                                    lineHeight = 16.sp
                                )
                            }
                        }
                    }
                )
            }


            // 右侧操作按钮
            rightContent?.invoke()
        }

        // 错误文本
        if (errorText.isNotEmpty()) {
            // Shown only for a non-empty errorText, matching the red-border rule, so an empty
            // string means no error state at all.
            Text(
                text = errorText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 8.dp),
                style = TextStyle(
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.error,
                    lineHeight = 14.sp
                )
            )
        }

        // 自动获取焦点
        LaunchedEffect(autoFocus) {
            // Keyed on autoFocus, the effect runs on first composition and again only if autoFocus
            // changes; switching it to false does not clear focus.
            if (autoFocus) {
                // Waits 300 ms, then requests focus through the requester attached above, which is
                // attached only when autoFocus is true.
                delay(300)
                focusRequester.requestFocus()
            }
        }
    }
}


/**
 * Shows five fields in light and dark mode: Google, SMS with a simulated countdown, two
 * phishing-code fields (one empty, one pre-filled) and a phishing field whose error text mirrors
 * its value.
 */
@Preview(name = "ViaCodeInput - Light", showBackground = true)
@Preview(name = "ViaCodeInput - Dark", uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
@Composable
fun ViaCodeInputPreview() {
    // Each field gets its own remembered string, so typing in the preview edits only that field.
    val googleCodeState = remember { mutableStateOf("") }
    val smsCodeState = remember { mutableStateOf("") }
    // Starts at null so the SMS button first shows the get-code label; the click handler sets it
    // to 60.
    val countdownSeconds = remember { mutableStateOf<Int?>(null) }
    val errorCodeState = remember { mutableStateOf("") }

    // Pre-filled value, so this field starts with a blue border and no hint even when unfocused.
    val gemCodeState = remember { mutableStateOf("GEM") }
    val errorTextState = remember { mutableStateOf("error") }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp)
    ) {
        // Google认证码
        ViaCodeInput(
            modifier = Modifier.fillMaxWidth(),
            value = googleCodeState.value,
            onValueChange = { googleCodeState.value = it },
            codeType = CodeType.GOOGLE
        )

        Spacer(modifier = Modifier.height(16.dp))

        // 短信验证码（带倒计时）
        ViaCodeInput(
            modifier = Modifier.fillMaxWidth(),
            value = smsCodeState.value,
            onValueChange = { smsCodeState.value = it },
            codeType = CodeType.SMS,
            onGetCodeClick = {
                // 模拟开始倒计时
                countdownSeconds.value = 60
            },
            countdownSeconds = countdownSeconds.value
        )

        // 模拟倒计时逻辑
        LaunchedEffect(countdownSeconds.value) {
            // The effect is keyed on the countdown value, so each write restarts it. For example,
            // 60 waits one second and writes 59, which relaunches the effect, and so on down to 0.
            // At 0 the condition fails, the loop stops and the button switches to resend; null
            // stops it the same way.
            val currentValue = countdownSeconds.value
            if (currentValue != null && currentValue > 0) {
                delay(1000)
                countdownSeconds.value = currentValue - 1
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // 反钓鱼码
        ViaCodeInput(
            modifier = Modifier.fillMaxWidth(),
            value = errorCodeState.value,
            onValueChange = { errorCodeState.value = it },
            codeType = CodeType.PHISHING
        )
        Spacer(modifier = Modifier.height(16.dp))

        // gem
        ViaCodeInput(
            modifier = Modifier.fillMaxWidth(),
            value = gemCodeState.value,
            onValueChange = { gemCodeState.value = it },
            codeType = CodeType.PHISHING,
        )
        Spacer(modifier = Modifier.height(16.dp))

        // The same state is passed as both value and errorText, so typing changes the error
        // message, and clearing the field removes the error line and red border.
        ViaCodeInput(
            modifier = Modifier.fillMaxWidth(),
            value = errorTextState.value,
            onValueChange = { errorTextState.value = it },
            codeType = CodeType.PHISHING,
            errorText = errorTextState.value
        )
    }
}
