package com.dallavan.pool.main

import com.dallavan.pool.utils.datastore.dataStoreRead
import kotlinx.coroutines.CoroutineScope

// Reads the stored time (in seconds) the system notification dialog was last shown, 0 if never.
val lastShowSystemNotificationTime: suspend CoroutineScope.() -> Long = {
    dataStoreRead("key_last_show_system_notification_time", 0L)
}

// Reads whether the system notification dialog should still be shown, true by default.
val needShowSystemNotification: suspend CoroutineScope.() -> Boolean = {
    dataStoreRead("key_need_show_system_notification", true)
}
