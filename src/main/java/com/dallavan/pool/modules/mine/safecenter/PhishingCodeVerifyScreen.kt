/*
 * Shows a verification screen where the user types a six-character code, either from an
 * authenticator (type "google_code") or from SMS, and passes the string returned by the view
 * model's submit callback to onGetToken. The screen keeps the typed input and the SMS countdown
 * locally. The view model supplies the loading flag, the current verify type, whether the switch
 * link shows, and a one-shot flag that an SMS was sent. In SMS mode, a sent SMS starts a 60-second
 * countdown and enables confirm. Switching type clears the input and countdown before asking the
 * view model to switch.
 */
package com.dallavan.pool.modules.mine.safecenter

import android.content.res.Configuration
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.focus.FocusManager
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
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.filterMaxDigitsInput
import com.dallavan.pool.ui.composable.ViaLoading
import com.dallavan.pool.core.ui.composable.button.ViaFillButton
import com.dallavan.pool.core.ui.composable.input.CodeType
import com.dallavan.pool.core.ui.composable.input.ViaCodeInput
import com.dallavan.pool.core.ui.extensions.clickableNoRipple
import com.dallavan.pool.core.ui.theme.colorWarning
import com.dallavan.pool.core.ui.theme.gray01
import com.dallavan.pool.core.ui.theme.primaryBlue
import com.dallavan.pool.modules.security.smschannel.SmsChannelQuery
import com.dallavan.pool.modules.security.smschannel.pickSmsChannel
import com.dallavan.pool.modules.web.WebActivity
import com.dallavan.pool.ui.composable.ViaCloseBar
import kotlinx.coroutines.delay
import com.dallavan.pool.config.HelpUrls

@Composable
fun PhishingCodeVerifyScreen(
    onGetToken: (String) -> Unit = {},
    onCloseClick: () -> Unit = {}
) {
    val ctx = LocalContext.current
    // Holds the typed code; every edit passes through filterMaxDigitsInput with a limit of 6
    // before being stored.
    val input = remember { mutableStateOf("") }
    val focusManager: FocusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current

    val model: PhishingCodeGoogleVerifyViewModel = viewModel()
    val isLoading = model.operateLoadingStatusFlow.collectAsStateWithLifecycle()

    val isSendSmsCodeSuccess = model.isSendSmsCodeSuccess.collectAsStateWithLifecycle() // 发送短信验证码成功
    val curVerifyType = model.currentVerifyTypeFlow.collectAsStateWithLifecycle()
    val showSwitchVerifyText = model.showSwitchVerifyTextFlow.collectAsStateWithLifecycle()
    // Null means no SMS has been sent since the screen opened or since the last type switch. It
    // stays at 0 after counting down rather than returning to null, so confirm remains allowed in
    // SMS mode.
    val smsCountdown = remember { mutableStateOf<Int?>(null) }

    // Keyed on the flag, so it only runs when the flag changes. Resetting it to false right away
    // lets a later successful send flip it to true again and restart the countdown at 60; without
    // the reset a second send would leave the key unchanged.
    LaunchedEffect(isSendSmsCodeSuccess.value) {
        if (isSendSmsCodeSuccess.value) {
            smsCountdown.value = 60
            model.resetSmsCodeSuccess()
        }
    }

    // Counts the SMS resend timer down by one every second
    LaunchedEffect(smsCountdown.value) {
        // Each decrement changes the key and relaunches this effect, giving a chain 60 → 59 → … →
        // 0 one second apart. If the value changes mid-delay, for example to null on a type
        // switch, the running effect is cancelled and no stale decrement is written.
        val countdown = smsCountdown.value
        if (countdown != null && countdown > 0) {
            delay(1000)
            smsCountdown.value = countdown - 1
        }
    }

    // Example: "12345" disables confirm in both modes. In SMS mode "123456" stays disabled while
    // smsCountdown is null, that is until a send has succeeded.
    val isButtonEnabled = if (curVerifyType.value == "google_code") {
        input.value.isNotEmpty() && input.value.length == 6
    } else {
        input.value.isNotEmpty() && input.value.length == 6 && smsCountdown.value != null
    }

    val interactionSource = remember {
        MutableInteractionSource()
    }
    // The indication-free click on the whole scaffold clears focus when the user taps outside the
    // input, without drawing a ripple.
    Scaffold(
        modifier = Modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                focusManager.clearFocus()
            },
        topBar = {
            ViaCloseBar(onCloseClick)
        }
    ) { paddingValues: PaddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .paint(
                    painter = painterResource(id = R.drawable.img_phishing_bg),
                    contentScale = ContentScale.FillBounds
                )
                .padding(paddingValues)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.authentication_verification),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 28.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Start,
                lineHeight = 28.sp
            )
            Text(
                text = stringResource(R.string.secure_google_code_resolution),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp, bottom = 24.dp),
                color = MaterialTheme.colorScheme.colorWarning,
                fontSize = 12.sp,
                textAlign = TextAlign.Start,
                lineHeight = 14.sp
            )
            // In authenticator mode onGetCodeClick and countdownSeconds are null, so the input has
            // no get-code action or timer. In SMS mode it receives the live countdown value.
            ViaCodeInput(
                modifier = Modifier.fillMaxWidth(),
                value = input.value,
                onValueChange = { text -> input.value = filterMaxDigitsInput(text, 6) },
                codeType = if (curVerifyType.value == "google_code") {
                    CodeType.GOOGLE
                } else {
                    CodeType.SMS
                },
                autoFocus = true,
                onGetCodeClick = if (curVerifyType.value == "google_code") null else {
                    {
                        // If the context is not a FragmentActivity the click does nothing.
                        // Otherwise pickSmsChannel runs with SmsChannelQuery.Current, and the
                        // value it returns is passed to get2FASmsCode, whose success later drives
                        // isSendSmsCodeSuccess.
                        val activity = ctx as? FragmentActivity
                        if (activity != null) {
                            activity.pickSmsChannel(SmsChannelQuery.Current) { code ->
                                model.get2FASmsCode(code)
                            }
                        }
                    }
                },
                countdownSeconds = if (curVerifyType.value == "google_code") null else smsCountdown.value
            )
            // The switch link only appears when the view model allows it; its label is chosen from
            // the current verify type.
            if (showSwitchVerifyText.value) {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
                    Text(
                        text = if (curVerifyType.value == "google_code") {
                            stringResource(id = R.string.google_verify)
                        } else {
                            stringResource(
                                id = R.string.sms_verify
                            )
                        },
                        modifier = Modifier
                            .padding(vertical = 8.dp)
                            .clickableNoRipple {
                                // Clearing input and countdown first stops a code typed for one
                                // type from being submitted under the other. It also means SMS
                                // mode needs a fresh successful send before confirm enables.
                                input.value = ""
                                smsCountdown.value = null
                                model.switchVerifyType()
                            },
                        color = MaterialTheme.colorScheme.primaryBlue,
                        fontSize = 14.sp,
                        textAlign = TextAlign.End,
                        lineHeight = 16.sp
                    )
                }
            }
            // The taller gap when the switch link is hidden keeps the confirm button roughly in
            // place in both layouts.
            Spacer(modifier = Modifier.height(if (showSwitchVerifyText.value) 28.dp else 60.dp))
            ViaFillButton(
                text = stringResource(id = R.string.confirm),
                enabled = isButtonEnabled,
                onClick = {
                    focusManager.clearFocus()
                    keyboardController?.hide()
                    model.submit2FAVerify(input.value) {
                        onGetToken(it)
                    }
                }
            )

            Text(
                text = if (curVerifyType.value == "google_code") {
                    stringResource(id = R.string.how_to_get_google_code)
                } else {
                    stringResource(id = R.string.how_to_get_sms_code)
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 20.dp)
                    .clickableNoRipple {
                        // The help link opens the page matching the current verify type in
                        // WebActivity.
                        if (curVerifyType.value == "google_code") {
                            WebActivity.forward2Web(ctx, HelpUrls.GOOGLE_CODE_HELP_URL)
                        } else {
                            WebActivity.forward2Web(ctx, HelpUrls.SMS_CODE_HELP_URL)
                        }
                    },
                color = MaterialTheme.colorScheme.primaryBlue,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp
            )
        }
    }
    // Drawn after the Scaffold so the loading overlay appears above the screen content while an
    // operation is in progress.
    if (isLoading.value) {
        ViaLoading()
    }
}

@Preview
@Preview(uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun PhishingCodeVerifyScreenPreview() {
    // Uses the default no-op callbacks; the screen still obtains its view model through
    // viewModel().
    PhishingCodeVerifyScreen()
}
