/*
 * Collects a six-digit second-factor code for the "google_code" type or for SMS, and hands the
 * token that results to onGetToken. Loading, SMS-sent, current-type and switch-visibility state
 * come from PhishingCodeGoogleVerifyViewModel as lifecycle-aware flows. The typed code and the SMS
 * countdown live in remembered local state. User actions go back to the view model through
 * get2FASmsCode, switchVerifyType and submit2FAVerify. A successful SMS send starts a 60-second
 * countdown, which a keyed effect then ticks down.
 */
package com.dallavan.pool.modules.mine.security

import android.content.res.Configuration.UI_MODE_NIGHT_YES
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import com.dallavan.pool.base.extensions.clickableNoRipple
import com.dallavan.pool.base.hybrid.WebActivity
import com.dallavan.pool.base.hybrid.link.LinkInfo
import com.dallavan.pool.main.mine.safecenter.smschannel.SmsChannelQuery
import com.dallavan.pool.main.mine.safecenter.smschannel.pickSmsChannel
import com.dallavan.pool.ui.composable.ViaCloseBar
import com.dallavan.pool.ui.composable.ViaLoading
import com.dallavan.pool.ui.composable.button.ViaFillButton
import com.dallavan.pool.ui.composable.input.CodeType
import com.dallavan.pool.ui.composable.input.ViaCodeInput
import com.dallavan.pool.ui.theme.colorWarning
import com.dallavan.pool.ui.theme.gray01
import com.dallavan.pool.ui.theme.primaryBlue
import kotlinx.coroutines.delay

@Composable
fun PhishingCodeVerifyScreen(
    onGetToken: (String) -> Unit = {},
    onCloseClick: () -> Unit = {}
) {
    val context = LocalContext.current
    // Holds the filtered input and is cleared whenever the verify type is switched, so a code
    // typed for one type is never submitted for the other.
    val code = remember { mutableStateOf("") }
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val viewModel = viewModel<PhishingCodeGoogleVerifyViewModel>()
    val status = viewModel.operateLoadingStatusFlow.collectAsStateWithLifecycle()
    val isSendSmsCodeSuccess = viewModel.isSendSmsCodeSuccess.collectAsStateWithLifecycle()
    val curVerifyType = viewModel.currentVerifyTypeFlow.collectAsStateWithLifecycle()
    val showSwitchVerifyText = viewModel.showSwitchVerifyTextFlow.collectAsStateWithLifecycle()
    // Null means no SMS code has been requested in the current type; any number means one was
    // sent. The value stays at 0 once the countdown finishes, so SMS mode still counts as
    // requested.
    val countdownTime = remember {
        mutableStateOf<Int?>(null)
    }
    // Keyed on the success flag, so the countdown starts at 60 when the flag turns true. Resetting
    // the flag through resetSmsCodeSuccess lets a later send flip it back to true and relaunch
    // this effect; otherwise the key would not change and the countdown would not restart.
    LaunchedEffect(isSendSmsCodeSuccess.value) {
        if (isSendSmsCodeSuccess.value) {
            countdownTime.value = 60
            viewModel.resetSmsCodeSuccess()
        }
    }
    // Ticks the SMS countdown down once per second
    LaunchedEffect(countdownTime.value) {
        // Each new value relaunches the effect. For example, 60 waits one second and becomes 59,
        // which changes the key and runs again, down to 0, where nothing more is scheduled.
        // Setting the value to null during the delay cancels the running effect, so no stale tick
        // is written.
        countdownTime.value?.let {
            if (it > 0) {
                delay(1000)
                countdownTime.value = it.minus(1)
            }
        }
    }
    // Both branches require exactly six characters; the isNotEmpty check adds nothing to that. In
    // SMS mode "123456" still leaves Next disabled while countdownTime is null, that is, until a
    // code has been sent.
    val isNextEnable = when (curVerifyType.value) {
        "google_code" -> {
            code.value.isNotEmpty() && code.value.length == 6
        }

        else -> {
            code.value.isNotEmpty() && code.value.length == 6 && countdownTime.value != null
        }
    }
    // A ripple-free click anywhere on the scaffold clears focus, so tapping outside the input
    // drops its focus.
    Scaffold(modifier = Modifier.clickable(
        indication = null,
        interactionSource = remember { MutableInteractionSource() },
    ) {
        focusManager.clearFocus()
    }, topBar = {
        ViaCloseBar(onCloseClick)
    }, content = { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .paint(
                    painterResource(id = R.drawable.ic_anti_fishing_top_image),
                    contentScale = ContentScale.FillBounds
                )
                .padding(paddingValues)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(id = R.string.google_code),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.gray01,
                fontSize = 28.sp,
                fontWeight = FontWeight.W500,
                textAlign = TextAlign.Start,
                lineHeight = 28.sp
            )
            Text(
                text = stringResource(id = R.string.anti_phishing_code_des),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp, bottom = 24.dp),
                color = MaterialTheme.colorScheme.colorWarning,
                fontSize = 12.sp,
                textAlign = TextAlign.Start,
                lineHeight = 14.sp
            )
            // Every edit passes through filterMaxDigitsInput with a limit of 6, which keeps the
            // value in step with the length check in isNextEnable.
            ViaCodeInput(
                modifier = Modifier.fillMaxWidth(),
                value = code.value,
                onValueChange = {
                    code.value = filterMaxDigitsInput(it, 6)
                },
                codeType = if (curVerifyType.value == "google_code") CodeType.GOOGLE else CodeType.SMS,
                isRequestFocus = true,
                onSMSGetCode = if (curVerifyType.value == "google_code") null else {
                    {
                        // The SMS channel picker needs a FragmentActivity. If the context is not
                        // one, tapping "get code" does nothing. The chosen channel is passed to
                        // get2FASmsCode, whose success later sets isSendSmsCodeSuccess.
                        val activity = context as? FragmentActivity
                        activity?.apply {
                            pickSmsChannel(activity, SmsChannelQuery.Current) {
                                viewModel.get2FASmsCode(it)
                            }
                        }
                    }
                },
                countdownSeconds = if (curVerifyType.value == "google_code") null else countdownTime.value
            )
            if (showSwitchVerifyText.value) {
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
                    Text(
                        text = if (curVerifyType.value == "google_code") stringResource(
                            id = R.string.phone_verify
                        ) else stringResource(
                            id = R.string.google_verify
                        ),
                        modifier = Modifier
                            .padding(vertical = 8.dp)
                            .clickableNoRipple {
                                // reset code value
                                code.value = ""
                                // Clearing the countdown together with the code means the newly
                                // selected type starts with Next disabled until six digits are
                                // entered again and, for SMS, a code is sent.
                                countdownTime.value = null
                                viewModel.switchVerifyType()
                            },
                        color = MaterialTheme.colorScheme.primaryBlue,
                        fontSize = 14.sp,
                        textAlign = TextAlign.End,
                        lineHeight = 16.sp
                    )
                }
            }
            // The larger gap when the switch text is hidden roughly takes up the space that text
            // and its padding would use, so the button sits at a similar height either way.
            Spacer(modifier = Modifier.height(if (showSwitchVerifyText.value) 28.dp else 60.dp))
            // Focus is cleared and the keyboard hidden before submitting. The view model invokes
            // the lambda with a token string, which is forwarded to onGetToken.
            ViaFillButton(text = stringResource(id = R.string.next_step), enable = isNextEnable, onClick = {
                focusManager.clearFocus()
                keyboardController?.hide()
                viewModel.submit2FAVerify(code.value) {
                    onGetToken.invoke(it)
                }
            })
            // The help link under the button follows the current type: a Google guide URL for
            // "google_code" and a phone guide URL otherwise. The plain context is passed to
            // forward2Web.
            Text(
                text = if (curVerifyType.value == "google_code") stringResource(
                    id = R.string.pool_integrate_text_18
                ) else stringResource(id = R.string.pool_integrate_text_182),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 20.dp)
                    .clickableNoRipple {
                        val activity = context
                        if (curVerifyType.value == "google_code") {
                            WebActivity.forward2Web(activity, LinkInfo.URL_GOOGLE_GUIDE)
                        } else {
                            WebActivity.forward2Web(activity, LinkInfo.URL_PHONE_GUIDE)
                        }
                    },
                color = MaterialTheme.colorScheme.primaryBlue,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp
            )
        }
    }
    )
    // Drawn after the Scaffold so the loading indicator sits on top of the screen content while
    // the operate-loading flow is true.
    if (status.value) {
        ViaLoading()
    }
}

/**
 * Renders the screen in light and night UI modes using the default no-op callbacks.
 */
@Preview
@Preview(uiMode = UI_MODE_NIGHT_YES)
@Composable
private fun PhishingCodeVerifyScreenPreview() {
    PhishingCodeVerifyScreen()
}
