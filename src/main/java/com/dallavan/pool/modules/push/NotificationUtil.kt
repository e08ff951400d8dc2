/*
 * Posts push notifications that open CloudMessageOpenClickActivity with the message's url and
 * extras when tapped. It also checks whether notifications are enabled and opens the system
 * notification settings for the app. showNotification makes sure the fallback channel exists
 * before it builds the notification, and posts it only when notifications are enabled.
 * jumpNotificationSetting first tries the app's notification settings screen and, if that throws,
 * falls back to the app details screen.
 */
package com.dallavan.pool.modules.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.dallavan.pool.R
import com.dallavan.pool.base.PageManager
import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.modules.push.CloudMessageOpenClickActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object NotificationUtil {

    private const val FCM_CHANNEL = "fcm_fallback_notification_channel"

    /**
     * On API 26 and above, creates the channel the first time it is needed, named after the app
     * and with default importance. Older versions have no channels, and the id is simply passed to
     * the builder.
     */
    private fun getOrCreateNotificationChannel(context: android.content.Context): String {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE)
                    as android.app.NotificationManager
            val existing = manager.getNotificationChannel(FCM_CHANNEL)
            if (existing == null) {
                manager.createNotificationChannel(
                    NotificationChannel(
                        FCM_CHANNEL,
                        context.getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                )
            }
        }
        return FCM_CHANNEL
    }

    /**
     * Runs the check on the IO dispatcher. Any exception is logged and reported as false, meaning
     * disabled.
     */
    suspend fun areNotificationsEnabled(context: Context): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                NotificationManagerCompat.from(context).areNotificationsEnabled()
            } catch (e: Exception) {
                logE(e.message)
                false
            }
        }
    }

    /**
     * 打开系统推送设置
     */
    fun jumpNotificationSetting() {
        val application = AppModule.provideApplication()
        val applicationInfo = application.applicationInfo
        try {
            val intent = Intent().apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                // The package name is passed under both the legacy "app_package" key and the
                // standard Settings extra key, together with the uid, so settings screens that
                // read either form can find the app.
                putExtra("app_package", applicationInfo.packageName)
                putExtra("android.provider.extra.APP_PACKAGE", applicationInfo.packageName)
                putExtra("app_uid", applicationInfo.uid)
            }
            // FLAG_ACTIVITY_NEW_TASK is set on the intent. If the start throws, for example
            // because no activity handles the action, the catch below falls back to the details
            // screen.
            PageManager.instance.topActivity.startActivity(intent)
        } catch (e: Exception) {
            logE(e.message)
            try {
                val intent = Intent().apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    // Falls back to the generic app details screen for this package. A second
                    // failure is only logged.
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    data = Uri.fromParts("package", applicationInfo.packageName, null)
                }
                PageManager.instance.topActivity.startActivity(intent)
            } catch (e: Exception) {
                logE(e.message)
            }
        }
    }

    fun showNotification(
        context: Context,
        title: String?,
        content: String?,
        url: String?,
        extras: String?
    ) {
        // NEW_TASK is set because the activity is started from a notification rather than from an
        // existing activity task.
        val intent = Intent(context, CloudMessageOpenClickActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra("url", url)
        intent.putExtra("extras", extras)
        // Masks the current millis to 31 bits to get a non-negative int, e.g. 0x18F00000005
        // becomes 5. The same value is used as the request code and the notification id, so each
        // notification keeps its own url and extras. Two notifications posted in the same
        // millisecond share the code, and the later one replaces the earlier.
        val requestCode = (System.currentTimeMillis() and 0x7FFFFFFF).toInt()
        val pendingIntent = PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Android 12 (API level 31) 及以上版本，必须指定PendingIntent的变异性
                // 使用FLAG_UPDATE_CURRENT标志，以确保每次都使用最新的Intent
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                // Android 12 以下版本
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )
        // Ensures the channel exists before the builder refers to it.
        val channel = getOrCreateNotificationChannel(context)
        val notification = NotificationCompat.Builder(context, channel)
            .setContentTitle(title)
            .setContentText(content)
            //设置通知栏点击意图
            .setContentIntent(pendingIntent)
            //设置通知的图标
            .setSmallIcon(R.drawable.ic_dallavan_logo)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            //设置自动消失
            .setAutoCancel(true)
            .build()
        val notificationManager = NotificationManagerCompat.from(context)
        // When notifications are disabled, the notification is dropped without any error.
        if (notificationManager.areNotificationsEnabled()) {
            notificationManager.notify(requestCode, notification)
        }
    }
}
