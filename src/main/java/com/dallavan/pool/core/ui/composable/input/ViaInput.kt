/*
 * Renders a single-line text field with an optional hint, a trailing clear or show-password icon
 * or a trailing label, and an optional error or warning line underneath. The caller owns the text:
 * each keystroke goes out through onValueChange, and the field shows only the value passed back
 * in. The only state kept inside is focus, password masking and a focus requester. InputStyle
 * picks the keyboard, masking and trailing icon. ErrorStyle picks the message under the field and
 * whether the border turns red. The previews at the end show the edit, amount, password and
 * warning variants.
 */
package com.dallavan.pool.core.ui.composable.input

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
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
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.core.ui.R
import com.dallavan.pool.core.ui.theme.colorRed
import com.dallavan.pool.core.ui.theme.colorRedPressed
import com.dallavan.pool.core.ui.theme.colorWarning
import com.dallavan.pool.core.ui.theme.error
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.core.ui.theme.gray04
import com.dallavan.pool.core.ui.theme.gray07
import com.dallavan.pool.core.ui.theme.gray09
import com.dallavan.pool.core.ui.theme.inputHint
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.core.ui.theme.transparent
import com.dallavan.pool.ui.theme.dallaVanAmountFamily
import kotlinx.coroutines.delay

/**
 * 一般输入框
 */
@Composable
fun ViaInput(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    onFocusChanged: (Boolean) -> Unit = {},
    hintText: String = "",
    hintMaxLines: Int = 2,
    style: TextStyle = TextStyle(
        color = MaterialTheme.colorScheme.gray01,
        fontSize = 16.sp,
        fontWeight = FontWeight.W500,
        lineHeight = 16.sp
    ),
    inputStyle: InputStyle = InputStyle.Edit,
    errorStyle: ErrorStyle = ErrorStyle.None,
    inputBackground: InputBackground = InputBackground.Gray,
    errorText: String = "",
    trailing: Boolean = true,
    trailingText: String = "",
    trailingTextStyle: TextStyle = TextStyle(
        color = MaterialTheme.colorScheme.gray03,
        fontSize = 16.sp,
        fontWeight = FontWeight.W700,
        fontFamily = dallaVanAmountFamily
    ),
    autoFocus: Boolean = false,
    onClear: () -> Unit = {},
    enabled: Boolean = true
) {
    // Set from the text field's focus callback and passed straight on to onFocusChanged, so
    // callers learn about focus changes without keeping their own focus state.
    var focused by remember { mutableStateOf(false) }
    // Starts true, so a Password field opens masked; the eye icon flips it, and the flip changes
    // both the masking and the keyboard type below.
    var pwdMode by remember { mutableStateOf(true) }
    // Attached to the field only when autoFocus is true, and the LaunchedEffect at the end asks
    // for focus under that same flag, so focus is never requested through a requester that has no
    // node.
    val requester = remember { FocusRequester() }
    // The border turns red only when ErrorStyle.Error comes with a non-empty message; a Warning
    // never colours it. Otherwise Color(0) has zero alpha, so the 1dp border is drawn but cannot
    // be seen and the field keeps its size in every state.
    val borderColor = if (errorStyle == ErrorStyle.Error && errorText.isNotEmpty()) MaterialTheme.colorScheme.colorRedPressed else Color(0)
    Column {
        // The caller's modifier goes on the text field itself, not on the wrapping Column, so a
        // width such as fillMaxWidth sets the size of the input box.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier
                .background(Color.Transparent, shape = MaterialTheme.shapes.medium)
                .then(if (autoFocus) Modifier.focusRequester(requester) else Modifier)
                .onFocusChanged {
                focused = it.isFocused
                onFocusChanged(focused)
            },
            enabled = enabled,
            readOnly = false,
            textStyle = style,
            keyboardOptions = when (inputStyle) {
                InputStyle.Edit -> KeyboardOptions.Default
                // When the password is unmasked, the keyboard falls back to the default type as
                // well, so the keyboard matches what is shown on screen.
                InputStyle.Password -> if (pwdMode) KeyboardOptions(keyboardType = KeyboardType.Password) else KeyboardOptions.Default
                InputStyle.Amount -> KeyboardOptions(keyboardType = KeyboardType.Decimal)
            },
            singleLine = true,
            visualTransformation = when (inputStyle) {
                InputStyle.Edit -> VisualTransformation.None
                // A new PasswordVisualTransformation is built on each recomposition while masked;
                // it keeps no state, so this does not reset anything.
                InputStyle.Password -> if (pwdMode) PasswordVisualTransformation() else VisualTransformation.None
                InputStyle.Amount -> VisualTransformation.None
            },
            cursorBrush = SolidColor(MaterialTheme.colorScheme.primaryBlue),
            decorationBox = { innerTextField ->
                Row(
                    Modifier
                        .wrapContentHeight()
                        .clip(MaterialTheme.shapes.medium)
                        .background(
                            if (inputBackground == InputBackground.Gray) MaterialTheme.colorScheme.gray07 else MaterialTheme.colorScheme.transparent,
                            MaterialTheme.shapes.medium
                        )
                        .border(1.dp, borderColor, shape = MaterialTheme.shapes.medium)
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the text all the width the trailing icon or label leave
                    // free, which keeps those pinned to the end edge; the 8dp end padding keeps
                    // long text away from them.
                    Box(contentAlignment = Alignment.CenterStart, modifier = Modifier
                        .weight(1f)
                        .padding(end = 8.dp)) {
                            innerTextField()
                            // The hint is stacked over the empty inner field in the same Box and
                            // disappears as soon as the value has any character, including a
                            // space.
                            if (value.isEmpty()) {
                                Text(
                                    text = hintText,
                                    color = MaterialTheme.colorScheme.gray04,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = hintMaxLines,
                                    style = MaterialTheme.typography.inputHint
                                )
                            }
                    }
                    // With trailing true, Edit and Amount can show only the clear icon, and
                    // Password only the eye icon.
                    if (trailing) {
                        when(inputStyle) {
                            InputStyle.Edit, InputStyle.Amount -> {
                                // The clear icon appears only when there is text, and tapping it
                                // only calls onClear; the field empties only if the caller resets
                                // value in that callback.
                                if (value.isNotEmpty()) {
                                    Image(
                                        painterResource(R.drawable.ic_input_delete),
                                        null,
                                        modifier = Modifier
                                            .size(18.dp)
                                            .clickable(onClick = onClear),
                                        contentScale = ContentScale.None
                                    )
                                }
                            }
                            // The eye icon is shown even while the field is empty; it shows a
                            // closed eye while pwdMode masks the text.
                            InputStyle.Password -> {
                                Image(
                                    painterResource(if (pwdMode) R.drawable.ic_black_eye_closed else R.drawable.ic_black_eye_open),
                                    null,
                                    modifier = Modifier
                                        .size(18.dp)
                                        .clickable { pwdMode = !pwdMode },
                                    contentScale = ContentScale.None
                                )
                            }
                        }
                    }
                    // The trailing label needs trailing set to false, so with the default trailing
                    // = true a trailingText is never shown. The amount preview passes "BTC" with
                    // trailing = false for this reason.
                    if (trailingText.isNotEmpty() && !trailing) {
                        Text(text = trailingText, style = trailingTextStyle)
                    }
                }
            })
        // Error and Warning differ in spacing (2dp and 3dp), colour and size (12sp and 14sp); both
        // draw nothing when errorText is empty.
        when (errorStyle) {
            ErrorStyle.Error -> {
                if (errorText.isNotEmpty()) {
                    Spacer(Modifier.height(2.dp))
                    Text(
                        text = errorText,
                        color = MaterialTheme.colorScheme.colorRed,
                        fontSize = 12.sp,
                        lineHeight = 16.8.sp,
                        style = MaterialTheme.typography.error
                    )
                }
            }

            ErrorStyle.Warning -> {
                if (errorText.isNotEmpty()) {
                    Spacer(Modifier.height(3.dp))
                    Text(text = errorText, color = MaterialTheme.colorScheme.colorWarning, fontSize = 14.sp, lineHeight = 18.sp)
                }
            }

            ErrorStyle.None -> {}
        }
        // Keyed on autoFocus, so it runs again only when the flag changes. The 300ms wait comes
        // before the focus request, and leaving the composition during that wait cancels the
        // request.
        LaunchedEffect(autoFocus) {
            if (autoFocus) {
                delay(300)
                requester.requestFocus()
            }
        }
    }
}

/**
 * Preview of the edit and amount variants and of a field with no background; a preview shows
 * ViaInput with the theme colours from MaterialTheme.
 */
@Composable
@Preview(showBackground = true)
private fun ViaInputEditPreview() {
    var textN by remember { mutableStateOf("") }
    var textT by remember { mutableStateOf("2") }
    Column(Modifier.background(MaterialTheme.colorScheme.gray09).padding(10.dp)) {
        // The first two fields both read and write textN, so text typed in one also appears in the
        // other.
        ViaInput(
            modifier = Modifier.fillMaxWidth(),
            value = textN,
            onValueChange = { textN = it },
            hintText = stringResource(id = R.string.input_email),
            inputStyle = InputStyle.Edit,
            errorStyle = ErrorStyle.None,
            onClear = { textN = "" }
        )
        Spacer(Modifier.height(10.dp))
        // The Amount style opens a decimal keyboard and, because trailing is false, shows the
        // "BTC" label in place of the clear icon.
        ViaInput(
            modifier = Modifier.fillMaxWidth(),
            value = textN,
            onValueChange = { textN = it },
            hintText = stringResource(R.string.please_input_threshold_amount, 0.001),
            inputStyle = InputStyle.Amount,
            errorStyle = ErrorStyle.None,
            trailingText = "BTC",
            trailing = false,
            onClear = { textN = "" }
        )
        Spacer(Modifier.height(10.dp))
        // This field gets no modifier, so its width comes from its content and padding and it
        // keeps its value even with no clear icon.
        ViaInput(
            value = textT,
            onValueChange = { textT = it },
            inputStyle = InputStyle.Edit,
            errorStyle = ErrorStyle.None,
            inputBackground = InputBackground.None,
            trailing = false
        )
    }
}

/**
 * Preview of a masked password field in the Error style: the red border and the red message show
 * together because errorText is not empty.
 */
@Composable
@Preview(showBackground = true)
private fun ViaInputPwdPreview() {
    var textN by remember { mutableStateOf("") }
    Box(Modifier.background(MaterialTheme.colorScheme.gray09).padding(10.dp)) {
        ViaInput(
            modifier = Modifier.fillMaxWidth(),
            value = textN,
            onValueChange = { textN = it },
            hintText = stringResource(id = R.string.input_chat_id),
            inputStyle = InputStyle.Password,
            errorStyle = ErrorStyle.Error,
            errorText = stringResource(R.string.tx_id_error)
        )
    }
}

/**
 * Preview of the Warning style: the message appears under the field in the warning colour, while
 * the border stays invisible.
 */
@Composable
@Preview(showBackground = true)
private fun ViaInputWarningPreview() {
    var textN by remember { mutableStateOf("") }
    Box(Modifier.background(MaterialTheme.colorScheme.gray09).padding(10.dp)) {
        ViaInput(
            modifier = Modifier.fillMaxWidth(),
            value = textN,
            onValueChange = { textN = it },
            hintText = stringResource(id = R.string.know_risk),
            inputStyle = InputStyle.Edit,
            errorStyle = ErrorStyle.Warning,
            errorText = stringResource(R.string.email_code_error)
        )
    }
}
