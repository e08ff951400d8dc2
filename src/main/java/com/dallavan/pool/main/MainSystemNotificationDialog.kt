/*
 * Shows the system notification prompt for the main activity and records the user's choice. Both
 * buttons persist whether to prompt again and the current time, then hide the dialog by clearing
 * the activity flag. Only the open button also jumps to the notification settings.
 */
package com.dallavan.pool.main

import androidx.compose.runtime.Composable
import androidx.lifecycle.lifecycleScope
import com.dallavan.pool.modules.push.NotificationUtil
import com.dallavan.pool.ui.composable.SystemNotificationDialog
import com.dallavan.pool.utils.datastore.dataStoreWrite
import kotlinx.coroutines.launch

@Composable
fun MainSystemNotificationDialog(activity: MainActivity) {
    SystemNotificationDialog(
        onToOpenClick = {
            activity.lifecycleScope.launch {
                run {
                    // The stored flag is the negation of the callback value, so true here stores
                    // false and turns later prompts off.
                    dataStoreWrite("key_need_show_system_notification", !it)
                    // Stored in whole epoch seconds: milliseconds divided by 1000.
                    dataStoreWrite(
                        "key_last_show_system_notification_time",
                        System.currentTimeMillis() / 1000
                    )
                }
            }
            activity.showSystemNotificationDialog = false
            NotificationUtil.jumpNotificationSetting()
        },
        onCancelClick = {
            activity.lifecycleScope.launch {
                run {
                    dataStoreWrite("key_need_show_system_notification", !it)
                    dataStoreWrite(
                        "key_last_show_system_notification_time",
                        System.currentTimeMillis() / 1000
                    )
                }
            }
            activity.showSystemNotificationDialog = false
        }
    )
}
