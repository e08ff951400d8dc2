/*
 * Draws the two optional dialogs whose visibility flags live on MainActivity: the
 * system-notification prompt and the IP restriction dialog. Both notification callbacks store the
 * checkbox choice and a show time, then clear the activity flag. Only the first callback also
 * opens the system notification settings.
 */
package com.dallavan.pool.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope

import com.dallavan.pool.modules.push.NotificationUtil
import com.dallavan.pool.ui.composable.IpRestrictionDialog
import com.dallavan.pool.ui.composable.SystemNotificationDialog
import com.dallavan.pool.utils.datastore.dataStoreWrite

import kotlinx.coroutines.launch

class MainActivityContent(private val activity: MainActivity) {
    companion object {
        private const val KEY_NEED_SHOW_SYSTEM_NOTIFICATION = "key_need_show_system_notification"
        private const val KEY_LAST_SHOW_SYSTEM_NOTIFICATION_TIME =
            "key_last_show_system_notification_time"
    }

    @Composable
    operator fun invoke() {
        // Reading the activity flag here means that setting it to false in either callback removes
        // the dialog on the next recomposition.
        if (activity.showSystemNotificationDialog) {
            SystemNotificationDialog(
                { isCheck ->
                    activity.lifecycleScope.launch {
                        // The stored flag is the inverse of the checkbox, so a ticked box writes
                        // false.
                        dataStoreWrite(
                            KEY_NEED_SHOW_SYSTEM_NOTIFICATION, !isCheck
                        )
                        // The time is stored in whole seconds, so 12_345 ms is stored as 12.
                        dataStoreWrite(
                            KEY_LAST_SHOW_SYSTEM_NOTIFICATION_TIME, System.currentTimeMillis() / 1000
                        )
                    }
                    // The flag is cleared right after launch returns, so the dialog closes without
                    // waiting for the two writes to finish.
                    activity.showSystemNotificationDialog = false
                    NotificationUtil.jumpNotificationSetting()
                },
                { isCheck ->
                    activity.lifecycleScope.launch {
                        dataStoreWrite(
                            KEY_NEED_SHOW_SYSTEM_NOTIFICATION, !isCheck
                        )
                        dataStoreWrite(
                            KEY_LAST_SHOW_SYSTEM_NOTIFICATION_TIME, System.currentTimeMillis() / 1000
                        )
                    }

                    activity.showSystemNotificationDialog = false
                }
            )
        }

        // remember runs outside the if, so this state keeps its value across recompositions while
        // the dialog is hidden and shown again.
        val ifUseip = remember {
            mutableStateOf(true)
        }
        if (activity.showIpTipDialog) {
            IpRestrictionDialog(ifUseip)
        }

    }
}
