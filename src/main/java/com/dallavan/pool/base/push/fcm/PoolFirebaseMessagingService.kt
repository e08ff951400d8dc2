/*
 * Receives Firebase messages and token updates. Data messages become a local notification, and
 * each new token is stored and then reported to the server.
 */
package com.dallavan.pool.base.push.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dallavan.pool.utils.AppModule
import com.dallavan.pool.core.common.log.Logger

class PoolFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        try {
            Logger.d(TAG, "onMessageReceived")
            // Only data payloads are handled, so a message with empty data shows nothing. Keys
            // that are absent are passed on as null.
            if (remoteMessage.data.isNotEmpty()) {
                Logger.d(TAG, remoteMessage.data)
                // 处理消息
                val title = remoteMessage.data["title"]
                val body = remoteMessage.data["body"]
                val url = remoteMessage.data["url"]
                val extras = remoteMessage.data["extras"]
                NotificationUtil.showNotification(AppModule.provideContext(), title, body, url, extras)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Error in onMessageReceived", e)
            e.printStackTrace()
        }
    }

    override fun onNewToken(token: String) {
        Logger.d(TAG, "onNewToken = $token")
        // The token is saved whether or not the report below succeeds, so pushReportLogout can
        // always read it from storage.
        FCMUtils.savePushId(token)
        FCMUtils.pushReport(token)
    }

    companion object {
        private const val TAG = "PoolFirebaseMessagingService"
    }

}
