/*
 * Renders a single-line code entry row whose leading icon, hint text and keyboard type all come
 * from the given CodeType. The border color is driven by the error text, by a local focus flag and
 * by whether the value is empty. For the SMS type with a click callback, a trailing text button
 * takes its label and enabled state from the caller's countdown value. The caller owns both the
 * text and the countdown, and the field only reports edits and clicks back. The preview shows the
 * three code types and runs its countdown with a LaunchedEffect keyed on the count.
 */
package com.dallavan.pool.ui.composable.input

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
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

import com.dallavan.pool.R
import com.dallavan.pool.core.ui.composable.input.CodeType
import com.dallavan.pool.core.ui.composable.ViaVerticalDivider
import com.dallavan.pool.ui.theme.error01
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray04
import com.dallavan.pool.ui.theme.inputBorder
import com.dallavan.pool.ui.theme.primaryBlue
import com.dallavan.pool.ui.theme.transparent

import kotlinx.coroutines.delay

/**
 * The value is hoisted, so the field shows only what the caller passes back. Each edit goes to
 * onValueChange unfiltered, with no length or character limit applied here, and keyboardType is
 * only a hint to the soft keyboard.
 */
@Composable
fun ViaCodeInput(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    codeType: CodeType,
    errorMessage: String = "",
    autoFocus: Boolean = false,
    // SMS verification code parameters
    onGetCodeClick: (() -> Unit)? = null,
    countdownSeconds: Int? = null
) {
    // Starts false and is updated only by onFocusChanged. An empty field therefore first appears
    // with the gray border and the placeholder.
    var isFocused by remember { mutableStateOf(false) }
    // Remembered so the requester attached to the text field is the same one the auto-focus effect
    // later calls.
    val focusRequester = remember { FocusRequester() }

    // The icon, hint and keyboard type are looked up from codeType on every composition, so
    // changing the type swaps all three together.
    val typeIcon = painterResource(id = codeType.iconResId)
    val hintText = stringResource(id = codeType.hintTextResId)
    val keyboardType = codeType.defaultKeyboardType

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Input box container
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(
                    MaterialTheme.colorScheme.transparent,
                    RoundedCornerShape(16.dp)
                )
                .border(
                    width = 1.dp,
                    color = when {
                        // The error check comes first, so a focused field with text still gets a
                        // red border whenever errorMessage is non-empty.
                        errorMessage.isNotEmpty() -> error01 // Error state - Red border
                        // Gray is used only when the field is both unfocused and empty. A focused
                        // empty field and an unfocused filled field both fall through to blue.
                        !isFocused && value.isEmpty() -> MaterialTheme.colorScheme.inputBorder // Unfocused empty state - Gray border
                        else -> MaterialTheme.colorScheme.primaryBlue // Focused or has content - Blue border
                    },
                    shape = RoundedCornerShape(16.dp)
                )
                .padding(start = 8.dp, top = 0.dp, end = 16.dp, bottom = 0.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // #region ① Type icon
            Image(
                painter = typeIcon,
                contentDescription = null,
                contentScale = ContentScale.Fit
            )
            // #endregion

            Spacer(modifier = Modifier.width(8.dp))

            // #region ② Separator line (Vertical divider)
            ViaVerticalDivider(
                modifier = Modifier
                    .height(36.dp)
                    .width(1.dp),
                color = MaterialTheme.colorScheme.inputBorder,
                thickness = 1.dp
            )
            // #endregion

            Spacer(modifier = Modifier.width(12.dp))

            // #region ④ Input field
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(56.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // The focus requester is attached only when autoFocus is true. This matches the
                // effect below, which calls requestFocus only in that case.
                BasicTextField(
                    value = value,
                    onValueChange = onValueChange,
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(if (autoFocus) Modifier.focusRequester(focusRequester) else Modifier)
                        .onFocusChanged { isFocused = it.isFocused },
                    textStyle = TextStyle(
                        color = MaterialTheme.colorScheme.gray01,
                        fontSize = 14.sp,
                        lineHeight = 16.sp,
                        fontWeight = FontWeight.W500
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = keyboardType
                    ),
                    singleLine = true,
                    visualTransformation = VisualTransformation.None,
                    decorationBox = { innerTextField ->
                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            // The inner field is drawn first, so the placeholder is stacked over
                            // it at the same start-aligned position inside the Box.
                            innerTextField()

                            // Placeholder
                            if (value.isEmpty() && !isFocused) {
                                // The hint disappears as soon as the field gains focus, even if it
                                // is still empty.
                                Text(
                                    text = hintText,
                                    color = MaterialTheme.colorScheme.gray04,
                                    fontSize = 14.sp,
                                    lineHeight = 16.sp
                                )
                            }
                        }
                    },
                    cursorBrush = SolidColor(MaterialTheme.colorScheme.primaryBlue)
                )
            }
            // #endregion

            // #region ⑤ "Get the code" button (only in SMS type)
            if (codeType == CodeType.SMS && onGetCodeClick != null) {
                // These are declared without values because every branch below assigns all three,
                // which satisfies definite assignment.
                val buttonText: String
                val buttonEnabled: Boolean
                val buttonTextColor: Color

                // For example, null shows the "get code" label, enabled. A value of 60 shows
                // "60s", disabled and gray. A value of 0 shows the retry label, enabled again.
                // Negative values also take the retry branch.
                if (countdownSeconds == null) {
                    // Initial state - Can click
                    buttonText = stringResource(id = R.string.auth_get_sms_code)
                    buttonEnabled = true
                    buttonTextColor = MaterialTheme.colorScheme.primaryBlue
                } else if (countdownSeconds > 0) {
                    // Counting down
                    buttonText = "${countdownSeconds}s"
                    // Passed to clickable below, so taps are ignored while the count is above
                    // zero.
                    buttonEnabled = false
                    buttonTextColor = MaterialTheme.colorScheme.gray04
                } else {
                    // Ready to resend
                    buttonText = stringResource(id = R.string.auth_get_sms_code_retry)
                    buttonEnabled = true
                    buttonTextColor = MaterialTheme.colorScheme.primaryBlue
                }

                // onGetCodeClick is smart-cast to non-null here because of the enclosing null
                // check, so it can be passed directly as the click handler.
                Text(
                    text = buttonText,
                    modifier = Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 0.dp)
                        .clickable(enabled = buttonEnabled, onClick = onGetCodeClick),
                    style = TextStyle(
                        color = buttonTextColor,
                        fontSize = 14.sp,
                        lineHeight = 16.sp,
                        fontWeight = FontWeight.W500
                    )
                )
            }
            // #endregion
        }

        // #region ⑥ Error message
        if (errorMessage.isNotEmpty()) {
            // The message text uses the theme's error color, while the border above uses error01,
            // so the two reds can differ.
            Text(
                text = errorMessage,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp, start = 8.dp, end = 0.dp, bottom = 0.dp),
                style = TextStyle(
                    color = MaterialTheme.colorScheme.error,
                    fontSize = 12.sp,
                    lineHeight = 14.sp
                )
            )
        }
        // #endregion

        // Auto-focus effect
        LaunchedEffect(autoFocus) {
            // The effect is keyed on autoFocus, so it reruns when the flag changes. If the
            // composable leaves composition during the delay, the coroutine is cancelled and focus
            // is never requested.
            if (autoFocus) {
                // Waits 300 ms before requesting focus.
                delay(300)
                focusRequester.requestFocus()
            }
        }
    }
}

/**
 * Declares two previews, one with a light background and one in night mode, from the same
 * composable.
 */
@Preview(name = "ViaCodeInput - Light", showBackground = true)
@Preview(name = "ViaCodeInput - Dark", uiMode = android.content.res.Configuration.UI_MODE_NIGHT_YES)
@Composable
fun ViaCodeInputPreview() {
    // Each field gets its own remembered state so the preview can be edited interactively.
    var googleCode by remember { mutableStateOf("") }
    var smsCode by remember { mutableStateOf("") }
    // Null means no code has been requested yet, which shows the initial button label.
    var smsCountdown by remember { mutableStateOf<Int?>(null) }
    var phishingCode1 by remember { mutableStateOf("") }
    var phishingCode2 by remember { mutableStateOf("GEM") }
    // This value starts as "error" and is also passed as the last field's errorMessage. The error
    // text therefore mirrors whatever is typed, and deleting it removes both the message and the
    // red border.
    var phishingCode3 by remember { mutableStateOf("error") }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Google Authenticator TOTP Code
        ViaCodeInput(
            modifier = Modifier.fillMaxWidth(),
            value = googleCode,
            onValueChange = { googleCode = it },
            codeType = CodeType.GOOGLE
        )

        // Adds 16 dp between the Google and SMS fields.
        Spacer(modifier = Modifier.height(16.dp))

        // SMS Verification Code (with "Get the code" button)
        ViaCodeInput(
            modifier = Modifier.fillMaxWidth(),
            value = smsCode,
            onValueChange = { smsCode = it },
            codeType = CodeType.SMS,
            onGetCodeClick = {
                // Simulate sending SMS
                smsCountdown = 60
            },
            countdownSeconds = smsCountdown
        )

        // Simulate countdown
        LaunchedEffect(smsCountdown) {
            // The delegated state is copied to a local so the null check can smart-cast, and the
            // decrement then uses the value that started this run.
            val current = smsCountdown
            if (current != null && current > 0) {
                // Each run waits one second and then decrements the count. The new value changes
                // the effect key and restarts it, stepping 60, 59 and so on down to 0. At 0 the
                // condition fails, the loop stops and the button shows retry. Another click sets
                // the count back to 60 and starts the loop again.
                delay(1000)
                smsCountdown = current - 1
            }
        }

        // Adds 16 dp between the SMS field and the first phishing field.
        Spacer(modifier = Modifier.height(16.dp))

        // Phishing Prevention Code (empty state)
        ViaCodeInput(
            modifier = Modifier.fillMaxWidth(),
            value = phishingCode1,
            onValueChange = { phishingCode1 = it },
            codeType = CodeType.PHISHING
        )

        // Adds 16 dp between the empty and the filled phishing fields.
        Spacer(modifier = Modifier.height(16.dp))

        // Phishing Prevention Code (filled state)
        ViaCodeInput(
            modifier = Modifier.fillMaxWidth(),
            value = phishingCode2,
            onValueChange = { phishingCode2 = it },
            codeType = CodeType.PHISHING
        )

        // Adds 16 dp before the phishing field that shows an error.
        Spacer(modifier = Modifier.height(16.dp))

        // Phishing Prevention Code (with error message)
        ViaCodeInput(
            modifier = Modifier.fillMaxWidth(),
            value = phishingCode3,
            onValueChange = { phishingCode3 = it },
            codeType = CodeType.PHISHING,
            errorMessage = phishingCode3
        )
    }
}
