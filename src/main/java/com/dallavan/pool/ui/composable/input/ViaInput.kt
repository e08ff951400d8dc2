/*
 * Draws a single-line text field with a rounded grey frame, a placeholder hint, an optional
 * trailing icon or suffix text, and an error or warning line below it. The caller owns the text:
 * value comes in and each edit goes out through onValueChange. The composable itself keeps only
 * focus and password-masking state. inputStyle sets the keyboard type, masking and trailing icon;
 * inputState sets the border color, cursor color and the message row. With requestFocus set, one
 * FocusRequester is attached to the field and later fired from a launched effect.
 */
package com.dallavan.pool.ui.composable.input

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dallavan.pool.R
import com.dallavan.pool.ui.theme.amount
import com.dallavan.pool.ui.theme.error
import com.dallavan.pool.ui.theme.error01
import com.dallavan.pool.ui.theme.error02
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray03
import com.dallavan.pool.ui.theme.gray04
import com.dallavan.pool.ui.theme.gray07
import com.dallavan.pool.ui.theme.inputHint
import com.dallavan.pool.ui.theme.primaryBlueColor
import com.dallavan.pool.ui.theme.transparent
import com.dallavan.pool.ui.theme.warning01
import kotlinx.coroutines.delay

/**
 * The trailing icon shows only when trailing is true, and trailingText shows only when trailing is
 * false and the text is non-empty, so passing both with trailing true hides the text.
 * supportingText appears only in the Error or Warning state. onClear is called only by the clear
 * icon of Edit and Amount, and value stays unchanged until the caller resets it.
 */
@Composable
fun ViaInput(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    hintText: String,
    inputStyle: InputStyle,
    inputState: InputState,
    supportingText: String = "",
    trailing: Boolean = true,
    trailingText: String = "",
    requestFocus: Boolean = false,
    onClear: () -> Unit = { },
) {
    // remember keeps one requester across recompositions, so the modifier and the launched effect
    // below refer to the same object.
    val focusRequester = remember { FocusRequester() }
    // Set by onFocusChanged and read in the decoration box, so the border is drawn only while the
    // field has focus.
    var isFocused by remember { mutableStateOf(false) }
    // Starts true, so a Password field begins masked; only the eye icon flips it, and the caller
    // never sees it.
    var isPwdMode by remember { mutableStateOf(true) }
    // With Warning the focus border is transparent, so a focused field in that state shows no
    // visible outline.
    val borderColor = when (inputState) {
        InputState.Error -> error01
        InputState.Warning -> transparent
        InputState.None -> primaryBlueColor
    }
    // The outer modifier parameter goes on the Column, while this one goes on the text field
    // itself; it is a var so focusRequester can be appended conditionally.
    var modify = Modifier
        .fillMaxWidth()
        .background(
            transparent,
            shape = MaterialTheme.shapes.medium
        )
    // The requester is attached only in this case, matching the requestFocus call below, which
    // also runs only when requestFocus is true.
    if (requestFocus) {
        modify = modify.focusRequester(focusRequester)
    }
    val textFieldModifier = modify
        .onFocusChanged { isFocused = it.isFocused }

    val textStyle = TextStyle(
        color = MaterialTheme.colorScheme.gray01,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        lineHeight = 16.sp,
    )
    // The keyboard type only shapes the soft keyboard; every edit still reaches onValueChange
    // unfiltered, so any check on Amount text is up to the caller.
    val keyboardOptions = when (inputStyle) {
        InputStyle.Edit -> KeyboardOptions.Default
        InputStyle.Password -> if (isPwdMode) KeyboardOptions(keyboardType = KeyboardType.Password) else KeyboardOptions.Default
        InputStyle.Amount -> KeyboardOptions(keyboardType = KeyboardType.Decimal)
    }
    // The masking affects display only: value still holds the real characters, and unmasking shows
    // them again without any change to state.
    val visualTransformation = when (inputStyle) {
        InputStyle.Edit -> VisualTransformation.None
        InputStyle.Password -> if (isPwdMode) PasswordVisualTransformation() else VisualTransformation.None
        InputStyle.Amount -> VisualTransformation.None
    }
    // The cursor turns error02 in the Error state, the same color as the error message, and
    // otherwise matches the text gray.
    val brush = SolidColor(if (inputState == InputState.Error) error02 else MaterialTheme.colorScheme.gray01)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The decoration box applies the border, then clip, then background, then padding, so the
        // grey fill follows the rounded shape and the 16 by 14 dp padding sits inside it around
        // the text.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = textFieldModifier,
            textStyle = textStyle,
            singleLine = true,
            keyboardOptions = keyboardOptions,
            visualTransformation = visualTransformation,
            cursorBrush = brush,
            decorationBox = { innerTextField ->
                val textInputModifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                Row(
                    modifier = (if (isFocused) textInputModifier.border(
                        1.dp,
                        borderColor,
                        shape = MaterialTheme.shapes.medium
                    ) else textInputModifier)
                        .clip(MaterialTheme.shapes.medium)
                        .background(
                            MaterialTheme.colorScheme.gray07,
                            MaterialTheme.shapes.medium
                        )
                        .padding(horizontal = 16.dp, vertical = 14.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // The hint is stacked over the inner field at top-start, so it sits where the
                    // first typed character will appear.
                    Box(
                        contentAlignment = Alignment.TopStart,
                    ) {
                        innerTextField()
                        // The check is on emptiness, not focus, so the hint stays visible in a
                        // focused field until the first character is entered.
                        if (value.isEmpty()) {
                            Text(
                                text = hintText,
                                color = MaterialTheme.colorScheme.gray04,
                                fontSize = 14.sp,
                                maxLines = 1,
                                style = MaterialTheme.typography.inputHint
                            )
                        }
                    }
                    // The 4 dp spacer is added whenever trailing is true, even for Edit or Amount
                    // with an empty value, where no icon follows it.
                    if (trailing) {
                        Spacer(modifier = Modifier.width(4.dp))
                        when (inputStyle) {
                            InputStyle.Edit, InputStyle.Amount -> {
                                // The clear icon appears only when there is text to clear.
                                if (value.isNotEmpty()) {
                                    Image(
                                        painter = painterResource(id = R.drawable.icon_input_clear),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .size(18.dp)
                                            .clickable {
                                                // This only notifies the caller; the field empties
                                                // once the caller passes an empty value back.
                                                onClear()
                                            },
                                        contentScale = ContentScale.None,
                                    )
                                }
                            }

                            // For Password the eye icon is always shown while trailing is true,
                            // whether or not any text is entered.
                            InputStyle.Password -> {
                                // The show icon is drawn while the text is masked, and the hide
                                // icon while it is visible.
                                Image(
                                    painter = painterResource(
                                        id = if (isPwdMode) R.drawable.icon_pwd_show else R.drawable.icon_pwd_hide
                                    ),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(18.dp)
                                        .clickable {
                                            // Flipping this state recomposes the field, which
                                            // recomputes both keyboardOptions and
                                            // visualTransformation from the new value.
                                            isPwdMode = !isPwdMode
                                        },
                                    contentScale = ContentScale.None,
                                )
                            }
                        }

                    }
                    // For example, the Amount preview passes trailing false and trailingText
                    // "BTC", which yields a 4 dp gap and a bold gray "BTC" suffix at the end of
                    // the row.
                    if (trailingText.isNotEmpty() && !trailing) {
                        Spacer(modifier = Modifier.width(4.dp))
                        Text(
                            text = trailingText,
                            color = MaterialTheme.colorScheme.gray03,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.W700,
                            style = MaterialTheme.typography.amount
                        )
                    }
                }
            }
        )
        // 错误或警告提示
        when (inputState) {
            // The Error row has a 2 dp gap and explicit size and line height on top of the error
            // typography.
            InputState.Error -> {
                Spacer(modifier = Modifier.height(2.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Text(
                        text = supportingText,
                        color = error02,
                        fontSize = 12.sp,
                        lineHeight = 16.8.sp,
                        style = MaterialTheme.typography.error
                    )
                }
            }

            // The Warning row has a 3 dp gap and uses the labelMedium style with warning01 for its
            // color.
            InputState.Warning -> {
                Spacer(modifier = Modifier.height(3.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    Text(text = supportingText, color = warning01, style = MaterialTheme.typography.labelMedium)
                }
            }

            // Nothing is added, so the column is only as tall as the decorated field.
            InputState.None -> {}
        }

        // 自动获取焦点
        if (requestFocus) {
            // The Unit key starts this effect once when the block first enters composition, not on
            // each recomposition. If the block leaves composition before 500 ms pass, the
            // coroutine is cancelled and no focus request is made.
            LaunchedEffect(Unit) {
                delay(500L)
                focusRequester.requestFocus()
            }
        }
    }
}


/**
 * Both fields read and write the same inputStr, so typing in either one updates both.
 */
@Preview
@Composable
private fun ViaInputEditPreview() {
    var inputStr by remember {
        mutableStateOf("")
    }
    Column {
        ViaInput(
            value = inputStr,
            onValueChange = {
                inputStr = it
            },
            hintText = stringResource(id = R.string.enter_wallet_name),
            inputStyle = InputStyle.Edit,
            inputState = InputState.None,
            onClear = {
                inputStr = ""
            })
        Spacer(modifier = Modifier.height(10.dp))
        ViaInput(
            value = inputStr,
            onValueChange = {
                inputStr = it
            },
            hintText = stringResource(id = R.string.minimum_amount, 0.001),
            inputStyle = InputStyle.Amount,
            inputState = InputState.None,
            trailing = false,
            trailingText = "BTC",
            onClear = {
                inputStr = ""
            })
    }
}

/**
 * Shows the eye toggle and the error line with its message text. onClear keeps its empty default,
 * which goes unused here because Password has no clear icon.
 */
@Preview(showBackground = true)
@Composable
private fun ViaInputPwdPreview() {
    var inputStr by remember {
        mutableStateOf("")
    }
    ViaInput(
        value = inputStr,
        onValueChange = {
            inputStr = it
        },
        hintText = stringResource(id = R.string.enter_password),
        inputStyle = InputStyle.Password,
        inputState = InputState.Error,
        supportingText = stringResource(id = R.string.error_password_tips),
    )
}

/**
 * With the Warning state, a focused field shows no colored border, and the tip text appears in
 * warning01 below it.
 */
@Preview
@Composable
private fun ViaInputWarningPreview() {
    var inputStr by remember {
        mutableStateOf("")
    }
    ViaInput(
        value = inputStr,
        onValueChange = {
            inputStr = it
        },
        hintText = stringResource(id = R.string.enter_password_repeat),
        inputStyle = InputStyle.Edit,
        inputState = InputState.Warning,
        supportingText = stringResource(id = R.string.generate_password_tips_1),
    )
}
