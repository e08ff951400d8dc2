/*
 * Shows a screen where the user sets a new anti-phishing code or changes an existing one, then
 * submits it to AvoidPhishingCodeViewModel together with the given token. Typed text is filtered
 * to letters and digits and cut to ten characters. Two checklist rows and the confirm button's
 * enabled state show whether the current text meets the length and character rules. The view model
 * supplies whether a code already exists, a loading flag and a success stream. When that stream
 * emits true, the screen shows a toast worded for a new or changed code and finishes the hosting
 * Activity.
 */
package com.dallavan.pool.modules.mine.security

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.ui.composable.ViaCloseBar
import com.dallavan.pool.ui.composable.ViaLoading
import com.dallavan.pool.ui.composable.ViaVerticalDivider
import com.dallavan.pool.ui.composable.button.ViaFillButton
import com.dallavan.pool.ui.composable.input.ErrorStyle
import com.dallavan.pool.ui.composable.input.InputBackground
import com.dallavan.pool.ui.composable.input.InputStyle
import com.dallavan.pool.ui.composable.input.ViaInput
import com.dallavan.pool.ui.theme.colorWarning
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.gray03
import com.dallavan.pool.ui.theme.gray05
import com.dallavan.pool.ui.theme.getInputBorder
import com.dallavan.pool.ui.theme.primaryBlue
import kotlinx.coroutines.delay

/**
 * The token is only passed through to each submission. The typed code lives in remembered local
 * state, so it is not kept across a configuration change.
 */
@Composable
fun AvoidPhishingCodeScreen(token: String) {
    val context = LocalContext.current
    var inputCode by remember { mutableStateOf("") }
    var focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val viewModel = viewModel<AvoidPhishingCodeViewModel>()
    val hasPhishingCode by viewModel.hasPhishingCodeFlow.collectAsStateWithLifecycle()
    val isLoading by viewModel.operateLoadingStatusFlow.collectAsStateWithLifecycle()

    // Keyed on the flow object, so the collector starts once and restarts only if the view model
    // hands out a different flow instance. False values are ignored. On true, the toast text is
    // picked from hasPhishingCode as read when the value arrives, then the context is cast to
    // Activity and finished.
    LaunchedEffect(viewModel.setOrUpdatePhishingCodeSuccessFlow) {
        viewModel.setOrUpdatePhishingCodeSuccessFlow.collect { success ->
            if (success) {
                if (hasPhishingCode) {
                    toast(context.getString(R.string.changed_phishing_code_toast_title))
                } else {
                    toast(context.getString(R.string.set_phishing_code_toast_title))
                }
                (context as Activity).finish()
            }
        }
    }

    // The upper bound of 4..10 is already enforced by take(10) in onValueChange, so in practice
    // this fails only for fewer than four characters: "abc" fails and "abcd" passes.
    val isLengthValid = remember(inputCode) {
        inputCode.length in 4..10
    }
    // onValueChange already removes every character that is not a letter or digit, so in practice
    // this is false only for an empty string. Char.isLetterOrDigit accepts Unicode letters and
    // digits, not only ASCII ones, so "äöü1" passes both checks.
    val isCharTypeValid = remember(inputCode) {
        inputCode.isNotEmpty() && inputCode.all { it.isLetterOrDigit() }
    }
    // Drives the confirm button, which is enabled only when both checklist rows show as met.
    val isNextEnable = remember(isLengthValid, isCharTypeValid) {
        isLengthValid && isCharTypeValid
    }

    // Keyed on Unit, so this runs once when the screen enters composition and not on later
    // recompositions.
    LaunchedEffect(Unit) {
        // use delay to ensure that the focus request is executed after the page is initialized
        delay(100)
        focusRequester.requestFocus()
    }

    // The clickable covers the whole scaffold with a null indication, so tapping empty space
    // clears focus from the input without drawing a ripple. The remembered interaction source
    // keeps the same instance across recompositions.
    Scaffold(
        modifier = Modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null
        ) {
            focusManager.clearFocus()
        },
        topBar = {
            ViaCloseBar {
                (context as Activity).finish()
            }
        },
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .paint(painterResource(R.drawable.bg_page), contentScale = ContentScale.FillBounds)
                .padding(paddingValues)
                .padding(horizontal = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title switches between the change and set wordings whenever hasPhishingCode
            // updates from the view model.
            Text(
                text = if (hasPhishingCode) {
                    stringResource(R.string.phishing_code_screen_title)
                } else {
                    stringResource(R.string.set_phishing_code_screen_title)
                },
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 28.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Start,
                lineHeight = 28.sp,
            )
            Text(
                text = stringResource(R.string.phishing_code_screen_tips),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = 12.dp,
                        bottom = 24.dp
                    ),
                color = MaterialTheme.colorScheme.colorWarning,
                fontSize = 12.sp,
                textAlign = TextAlign.Start,
                lineHeight = 14.sp,
            )
            // A bordered 48dp row that holds the phishing icon, a divider and the text field, so
            // they appear as one input box.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .border(1.dp, MaterialTheme.colorScheme.getInputBorder(), RoundedCornerShape(12.dp))
                    .padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(painterResource(R.drawable.ic_phishing),contentDescription = null)
                Spacer(modifier = Modifier.width(8.dp))
                ViaVerticalDivider(
                    modifier = Modifier.height(36.dp),
                    color = MaterialTheme.colorScheme.getInputBorder()
                )
                // Pasting "ab-c 12xyz!!kl" keeps "abc12xyzkl" (10 characters), and pasting
                // "abcdefghijkl" keeps "abcdefghij". Error styling is turned off because validity
                // is shown by the condition rows below instead.
                ViaInput(
                    modifier = Modifier
                        .height(48.dp)
                        .focusRequester(focusRequester),
                    value = inputCode,
                    onValueChange = {
                        inputCode = it
                            .filter { char -> char.isLetterOrDigit() }
                            .take(10)
                    },
                    placeholder = stringResource(R.string.phishing_code_placeholder),
                    inputStyle = InputStyle.Edit,
                    errorStyle = ErrorStyle.None,
                    inputBackground = InputBackground.None,
                    isError = false,
                )
            }
            // Each condition row tints its check icon blue when its rule holds and gray otherwise,
            // updating on every keystroke through the remembered flags.
            ConditionItem(
                modifier = Modifier.padding(top = 8.dp),
                isValid = isLengthValid,
                label = stringResource(R.string.phishing_code_condition_1)
            )
            ConditionItem(
                modifier = Modifier.padding(top = 8.dp),
                isValid = isCharTypeValid,
                label = stringResource(R.string.phishing_code_condition_2)
            )
            Spacer(modifier = Modifier.height(60.dp))
            // The click clears focus, hides the keyboard, then sends the filtered inputCode with
            // the token. The screen does not close here; it closes only when the success flow
            // later emits true.
            ViaFillButton(
                text = stringResource(R.string.confirm),
                enabled = isNextEnable,
                onClick = {
                    focusManager.clearFocus()
                    keyboardController?.hide()
                    viewModel.setOrUpdatePhishingCode(phishingCode = inputCode, token = token)
                }
            )
        }
    }

    // Shown while the view model reports an operation in progress; it is emitted after the
    // Scaffold in the same composable.
    if (isLoading) {
        ViaLoading()
    }
}

/**
 * The preview builds the screen with its real view model obtained through viewModel().
 */
@Preview
@Composable
private fun AvoidPhishingCodeScreenPreview() {
    AvoidPhishingCodeScreen("")
}

/**
 * One checklist row: a check icon tinted by isValid, next to a label. isValid defaults to false,
 * so a row shows as unmet unless the caller says otherwise.
 */
@Composable
private fun ConditionItem(
    modifier: Modifier = Modifier,
    isValid: Boolean = false,
    label: String
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ic_status_check),
            contentDescription = null,
            colorFilter = ColorFilter.tint(
                if (isValid) MaterialTheme.colorScheme.primaryBlue else MaterialTheme.colorScheme.gray05
            )
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = label,
            color = MaterialTheme.colorScheme.gray03,
            fontSize = 12.sp,
            lineHeight = 12.sp
        )
    }
}

/**
 * Shows one unmet row and one met row, so both tint colours can be compared in a single preview.
 */
@Preview(showBackground = true)
@Composable
private fun ConditionItemPreview() {
    Column(
        modifier = Modifier.padding(20.dp),
        horizontalAlignment = Alignment.Start
    ) {
        ConditionItem(label = stringResource(R.string.phishing_code_condition_1))
        ConditionItem(
            modifier = Modifier.padding(top = 8.dp),
            isValid = true,
            label = stringResource(R.string.phishing_code_condition_2)
        )
    }
}
