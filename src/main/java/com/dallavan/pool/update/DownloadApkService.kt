package com.dallavan.pool.update

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.dallavan.pool.core.common.log.Logger
import com.dallavan.pool.event.DownloadCompletedEvent
import com.dallavan.pool.event.DownloadFailedEvent
import com.dallavan.pool.event.DownloadProgressEvent
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * Downloads the app update that the older update dialogs start (extra "downloadUrl") into the
 * app's cache as update.apk, posting DownloadProgressEvent (percent) as it goes and
 * DownloadCompletedEvent when the file is whole, or DownloadFailedEvent after deleting the file
 * when the download fails; then stops.
 */
class DownloadApkService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url = intent?.getStringExtra("downloadUrl")
        if (url.isNullOrEmpty()) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        thread {
            download(url)
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    private fun download(url: String) {
        val file = File(cacheDir, "update.apk")
        var connection: HttpURLConnection? = null
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            val total = connection.contentLengthLong
            connection.inputStream.use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    var lastProgress = -1
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        // Without a length from the server no progress is posted, only the end.
                        if (total > 0) {
                            val progress = (done * 100 / total).toInt()
                            if (progress != lastProgress) {
                                lastProgress = progress
                                EventBus.getDefault().post(DownloadProgressEvent(progress))
                            }
                        }
                    }
                }
            }
            connection.disconnect()
            EventBus.getDefault().post(DownloadCompletedEvent())
        } catch (e: IOException) {
            Logger.e(TAG, "update download failed: ${e.message}")
            file.delete()
            EventBus.getDefault().post(DownloadFailedEvent())
        } finally {
            connection?.disconnect()
        }
    }

    private companion object {
        const val TAG = "DownloadApkService"
    }
}
