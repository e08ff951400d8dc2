/*
 * Shows a bottom sheet with a switch for turning the service resume notice on or off for one key
 * and coin pair, and a confirm button. The switch state, its initial value, pending toast messages
 * and dismiss events live in ServiceResumeNoticeViewModel, and the composable observes them as
 * state. Confirm compares the current switch value with the initial one and only calls setNotice
 * when they differ. The stateless ServiceResumeNoticeContent draws the switch, the tip text and
 * the button, and reports every action back through callbacks.
 */
package com.dallavan.pool.modules.assets.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.modules.assets.detail.viewmodel.ServiceResumeNoticeViewModel
import com.dallavan.pool.modules.assets.detail.viewmodel.ServiceResumeNoticeViewModelFactory
import com.dallavan.pool.modules.common.CustomBottomSheet
import com.dallavan.pool.ui.composable.ViaSwitch
import com.dallavan.pool.ui.composable.button.ViaFillButton
import com.dallavan.pool.ui.theme.PoolTheme
import com.dallavan.pool.ui.theme.colorOrange
import com.dallavan.pool.ui.theme.gray03

@Composable
fun ServiceResumeNoticeBottomSheet(
    visibleState: MutableState<Boolean>,
    key: String,
    coin: String,
    onCloseClick: () -> Unit = {},
) {
    // viewModel() returns the instance already stored for this owner, so the factory built from
    // key and coin is only used when no instance exists yet.
    val viewModel: ServiceResumeNoticeViewModel =
        viewModel(factory = ServiceResumeNoticeViewModelFactory(key, coin))
    val context = LocalContext.current
    val switchChecked by viewModel.switchChecked.collectAsStateWithLifecycle()
    val initialSwitchFlag by viewModel.initialSwitchFlag.collectAsStateWithLifecycle()
    val toastMessage by viewModel.toastMessage.collectAsStateWithLifecycle()
    val dismissEvent by viewModel.dismissEvent.collectAsStateWithLifecycle()

    // The effect restarts only when toastMessage changes; it turns the string resource id into
    // text, shows it, then calls consumeToastMessage so the view model can reset the pending
    // message.
    LaunchedEffect(toastMessage) {
        toastMessage?.let {
            toast(context.getString(it))
            viewModel.consumeToastMessage()
        }
    }
    // The sheet is hidden first, then the event is consumed, then the caller's onCloseClick runs,
    // so the caller is notified after visibility is already false.
    LaunchedEffect(dismissEvent) {
        if (dismissEvent) {
            visibleState.value = false
            viewModel.consumeDismissEvent()
            onCloseClick()
        }
    }

    // The sheet's own close action calls onCloseClick directly, so closing this way never submits
    // a switch change.
    CustomBottomSheet(
        visibleState = visibleState,
        title = stringResource(id = R.string.receive_service_resume_notice),
        onCloseClick = onCloseClick,
        isShowTitle = false,
    ) {
        ServiceResumeNoticeContent(
            checked = switchChecked,
            onSwitchCheckedChange = { viewModel.setSwitchChecked(it) },
            onConfirmClick = {
                if (key.isEmpty() || coin.isEmpty()) {
                    onCloseClick()
                } else {
                    // Only submit when the switch differs from its initial state
                    if (switchChecked == initialSwitchFlag) {
                        onCloseClick()
                    } else {
                        // Here closing waits for setNotice to invoke its callback instead of
                        // happening straight away.
                        viewModel.setNotice {
                            onCloseClick()
                        }
                    }
                }
            },
        )
    }
}

/**
 * Holds no state of its own: checked is supplied by the caller and every user action goes back out
 * through the two callbacks.
 */
@Composable
private fun ServiceResumeNoticeContent(
    checked: Boolean,
    onSwitchCheckedChange: (Boolean) -> Unit,
    onConfirmClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 24.dp)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(id = R.string.notice),
                color = MaterialTheme.colorScheme.gray03,
                fontSize = 14.sp,
                lineHeight = 20.sp,
            )
            // The switch's reported value is ignored, and the new value is computed as !checked,
            // so each toggle flips the state the caller last passed in.
            ViaSwitch(
                isChecked = checked,
                onCheckedChange = { onSwitchCheckedChange(!checked) },
                width = 36.dp,
                height = 20.dp,
            )
        }
        Spacer(modifier = Modifier.height(16.dp))
        // The 10% alpha orange background is drawn before the padding, so the 8dp and 12dp insets
        // sit inside the tinted rounded box.
        Text(
            text = stringResource(id = R.string.receive_service_resume_tips),
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = MaterialTheme.colorScheme.colorOrange.copy(alpha = 0.1f),
                    shape = RoundedCornerShape(12.dp),
                )
                .padding(vertical = 8.dp, horizontal = 12.dp),
            color = MaterialTheme.colorScheme.colorOrange,
            fontSize = 12.sp,
            lineHeight = 16.sp,
            textAlign = TextAlign.Start,
        )
        Spacer(modifier = Modifier.height(28.dp))
        ViaFillButton(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.b_confirm),
            onClick = onConfirmClick,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun ServiceResumeNoticePreview() {
    // The preview renders only the theme with no content inside it.
    PoolTheme { }
}
