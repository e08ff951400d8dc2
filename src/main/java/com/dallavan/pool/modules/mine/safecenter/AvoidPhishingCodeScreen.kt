/*
 * Lets the user set or change an anti-phishing code. A Compose screen collects the code, checks it
 * live against two rules, and hands it with a token to AvoidPhishingCodeViewModel. The view
 * model's flows drive the screen: whether a code already exists picks the title and the success
 * toast, a loading flag shows ViaLoading, and a success event finishes the host Activity.
 * Filtering in onValueChange and the two validity flags together decide when the OK button is
 * enabled. ConditionItem draws one rule row whose icon tint shows whether that rule is met.
 */
package com.dallavan.pool.modules.mine.safecenter

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.border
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
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.ui.composable.ViaLoading
import com.dallavan.pool.core.ui.composable.ViaVerticalDivider
import com.dallavan.pool.core.ui.composable.button.ViaFillButton
import com.dallavan.pool.core.ui.composable.input.ErrorStyle
import com.dallavan.pool.core.ui.composable.input.InputBackground
import com.dallavan.pool.core.ui.composable.input.InputStyle
import com.dallavan.pool.core.ui.composable.input.ViaInput
import com.dallavan.pool.core.ui.theme.colorWarning
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.gray03
import com.dallavan.pool.core.ui.theme.gray05
import com.dallavan.pool.core.ui.theme.gray06
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.ui.composable.ViaCloseBar
import kotlinx.coroutines.delay

/**
 * The screen never reads the token itself. It passes the token unchanged to
 * setOrUpdatePhishingCode on submit. LocalContext must be an Activity, because both the close bar
 * and the success path cast it in order to finish.
 */
@Composable
fun AvoidPhishingCodeScreen(token: String) {
    val context = LocalContext.current
    // Holds the code typed so far. remember keeps it across recompositions but not across
    // configuration changes, since rememberSaveable is not used.
    var input by remember { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // One view model instance supplies all three flows read below and receives the submit call.
    val viewModel: AvoidPhishingCodeViewModel = hiltViewModel()
    // Both values are collected only while the lifecycle is at least STARTED, and each change
    // recomposes the title, the toast choice or the loading view.
    val hasPhishingCode by viewModel.hasPhishingCodeFlow.collectAsStateWithLifecycle()
    val operateLoading by viewModel.operateLoadingStatusFlow.collectAsStateWithLifecycle()

    // On success, show the matching toast and close the screen
    LaunchedEffect(viewModel.setOrUpdatePhishingCodeSuccessFlow) {
        // Collection restarts only if the flow instance changes. An emitted false is ignored and
        // leaves the screen open.
        viewModel.setOrUpdatePhishingCodeSuccessFlow.collect { success ->
            if (success) {
                // hasPhishingCode is a delegated State, so it is read here at the moment the
                // success value arrives, not when the effect started. True gives the edit toast,
                // false gives the set toast.
                val text = if (hasPhishingCode) {
                    context.getString(R.string.toast_edit_antiphishing_success)
                } else {
                    context.getString(R.string.toast_set_antiphishing_success)
                }

                toast(text)
                (context as Activity).finish()
            }
        }
    }

    // Typing can never break the upper bound, because onValueChange already cuts input to 10
    // characters, so only the lower bound matters. For example, "abc" (3) fails and "abcd" (4)
    // passes.
    val isLengthValid = input.length in 4..10
    // onValueChange drops every other character, so this check is true whenever input is not
    // empty, while isLengthValid still needs at least 4. isLetterOrDigit accepts any Unicode
    // letter or digit, not only ASCII.
    val isCharTypeValid = input.all { it.isLetterOrDigit() } && input.isNotEmpty()
    val isFormValid = isLengthValid && isCharTypeValid

    // Keyed on Unit, so this runs once when the screen enters composition. After 100 ms it focuses
    // the input so typing can start without a tap.
    LaunchedEffect(Unit) {
        delay(100)
        focusRequester.requestFocus()
    }

    // The clickable modifier has no indication, so a tap on empty space clears focus and the
    // keyboard state without showing a ripple.
    Scaffold(
        topBar = {
            ViaCloseBar { (context as Activity).finish() }
        },
        modifier = Modifier.clickable(
            indication = null,
            interactionSource = remember { MutableInteractionSource() },
            onClick = {
                focusManager.clearFocus()
            }
        )
    ) { innerPadding ->

        Column(
            modifier = Modifier
                .fillMaxSize()
                .paint(painter = painterResource(id = R.drawable.bg), contentScale = ContentScale.FillBounds)
                .padding(innerPadding)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Title
            Text(
                text = if (hasPhishingCode) stringResource(id = R.string.antiphishing_title_update) else stringResource(id = R.string.antiphishing_title_set),
                fontSize = 28.sp,
                lineHeight = 28.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Start,
                color = MaterialTheme.colorScheme.gray01,
                modifier = Modifier.fillMaxWidth()
            )

            // Description
            Text(
                text = stringResource(id = R.string.antiphishing_remind),
                fontSize = 12.sp,
                lineHeight = 14.sp,
                textAlign = TextAlign.Start,
                color = MaterialTheme.colorScheme.colorWarning,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 24.dp),
            )

            // Input
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .border(
                        width = 1.dp,
                        color = MaterialTheme.colorScheme.gray06,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .padding(
                        horizontal = 8.dp,
                        vertical = 0.dp
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_by),
                    contentDescription = null
                )

                Spacer(modifier = Modifier.width(8.dp))
                ViaVerticalDivider(
                    modifier = Modifier.height(36.dp),
                    color = MaterialTheme.colorScheme.gray06
                )
                // The focusRequester attached here is the one the startup effect requests, so it
                // must stay on this input for autofocus to work. Pasting "ab-cd_12345678" is
                // filtered to "abcd12345678" and then cut to "abcd123456".
                ViaInput(
                    modifier = Modifier
                        .height(48.dp)
                        .focusRequester(focusRequester),
                    inputStyle = InputStyle.Edit,
                    errorStyle = ErrorStyle.None,
                    inputBackground = InputBackground.None,
                    value = input,
                    onValueChange = { newValue ->
                        // Keep only letters and digits, at most 10 characters
                        input = newValue.filter { it.isLetterOrDigit() }.take(10)
                    },
                    hintText = stringResource(id = R.string.edit_input_antiphishing_hint)
                )
            }

            // The two rule rows follow isLengthValid and isCharTypeValid on every recomposition,
            // so their icons change tint as the user types.
            ConditionItem(
                modifier = Modifier.padding(top = 8.dp),
                checked = isLengthValid,
                text = stringResource(id = R.string.edit_verify_antiphishing_length)
            )

            ConditionItem(
                modifier = Modifier.padding(top = 8.dp),
                checked = isCharTypeValid,
                text = stringResource(id = R.string.edit_verify_antiphishing_char)
            )

            Spacer(modifier = Modifier.height(60.dp))

            // The button is enabled only while both rules hold. On click it clears focus and hides
            // the keyboard before submitting. The outcome reaches the screen later through the
            // loading and success flows, not from this call.
            ViaFillButton(
                text = stringResource(id = R.string.ok),
                enabled = isFormValid,
                onClick = {
                    focusManager.clearFocus()
                    keyboardController?.hide()

                    viewModel.setOrUpdatePhishingCode(input, token)
                },
            )
        }

    }
    // ViaLoading is composed after the Scaffold only while the view model reports an operation in
    // progress, and it leaves composition when the flag turns false.
    if (operateLoading) {
        ViaLoading()
    }
}

/**
 * Draws one rule row: the icon is tinted primaryBlue when checked is true and gray05 otherwise,
 * followed by the rule text in gray03. checked defaults to false, so a caller that omits it shows
 * an unmet rule.
 */
@Composable
private fun ConditionItem(
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    text: String
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            painter = painterResource(id = R.drawable.ic_bx),
            contentDescription = null,
            colorFilter = ColorFilter.tint(if (checked) MaterialTheme.colorScheme.primaryBlue else MaterialTheme.colorScheme.gray05)
        )

        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = text,
            fontSize = 12.sp,
            lineHeight = 12.sp,
            color = MaterialTheme.colorScheme.gray03
        )
    }
}

/**
 * Shows one unmet and one met row together so both tints can be compared.
 */
@Preview(showBackground = true)
@Composable
private fun ConditionItemPreview() {
    Column(
        modifier = Modifier.padding(20.dp),
        horizontalAlignment = Alignment.Start
    ) {
        ConditionItem(
            text = stringResource(id = R.string.edit_verify_antiphishing_length)
        )
        ConditionItem(
            modifier = Modifier.padding(top = 8.dp),
            checked = true,
            text = stringResource(id = R.string.edit_verify_antiphishing_char)
        )
    }
}

/**
 * Renders the whole screen, including its view-model-driven title and rule rows, in the preview
 * pane.
 */
@Preview
@Composable
private fun AvoidPhishingCodeScreenPreview() {
    AvoidPhishingCodeScreen("")
}
