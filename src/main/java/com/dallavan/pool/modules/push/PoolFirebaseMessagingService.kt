/*
 * Receives Firebase Cloud Messaging callbacks. Data messages become local notifications, and a
 * refreshed registration token is stored and then reported. Any Exception raised while handling a
 * message is caught and only logged.
 */
package com.dallavan.pool.modules.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.Logger

class PoolFirebaseMessagingService : FirebaseMessagingService() {
    companion object {
        private const val TAG = "PoolFirebaseMessagingService"
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        try {
            Logger.d(TAG, "onMessageReceived")
            // Messages with an empty data map are ignored. Each notification field is read from a
            // data key and is null when that key is absent.
            if (remoteMessage.data.isNotEmpty()) {
                Logger.d(TAG, remoteMessage.data)
                NotificationUtil.showNotification(
                    AppModule.provideContext(),
                    remoteMessage.data["title"],
                    remoteMessage.data["body"],
                    remoteMessage.data["url"],
                    remoteMessage.data["extras"]
                )
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Error in onMessageReceived", e)
            e.printStackTrace()
        }
    }


    override fun onNewToken(token: String) {
        Logger.d(TAG, "onNewToken = $token")
        // The token is saved before it is reported, first for the current account and then for the
        // other accounts.
        FCMUtils.savePushId(token)
        FCMUtils.pushReport(token)
        FCMUtils.reportPushIdForOtherAccounts(token)
    }
}
