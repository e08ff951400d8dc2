/*
 * Turns the switch-account view model's one-off events into UI effects: system toasts, an
 * in-screen top toast, closing the screen or starting the login flow. pendingRelogin is written
 * before the login activity starts, so it already holds the event's flag when the result comes
 * back.
 */
package com.dallavan.pool.modules.mine.multiaccount

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState

import com.dallavan.pool.R
import com.dallavan.pool.base.extensions.toast
import com.dallavan.pool.core.ui.composable.ViaTopToastState
import com.dallavan.pool.modules.login.LoginActivity

import kotlinx.coroutines.flow.FlowCollector

internal fun switchAccountEventCollector(
    context: Context,
    activity: Activity?,
    loginLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    toastState: ViaTopToastState,
    pendingRelogin: MutableState<Boolean>
): FlowCollector<SwitchAccountViewModel.Event> = FlowCollector { event ->
    when (event) {
        SwitchAccountViewModel.Event.SwitchSuccess -> {
            context.toast(R.string.switch_account_success)
            // The activity may be null; then closing is skipped, but the toast still shows.
            activity?.finish()
        }
        is SwitchAccountViewModel.Event.LaunchLogin -> {
            pendingRelogin.value = event.isRelogin
            loginLauncher.launch(LoginActivity.getAddAccountIntent(context, event.account))
        }
        SwitchAccountViewModel.Event.RemoveSuccess -> {
            context.toast(R.string.remove_account_success)
        }
        is SwitchAccountViewModel.Event.LimitReached -> {
            // Unlike the other messages, this one goes to the in-screen top toast, with maxCount
            // filled into the format string.
            toastState.show(context.getString(R.string.account_limit_reached, event.maxCount))
        }
        is SwitchAccountViewModel.Event.Toast -> {
            context.toast(event.message)
        }
    }
}
