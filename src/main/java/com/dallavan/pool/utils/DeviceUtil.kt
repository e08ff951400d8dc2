/*
 * Supplies a device identifier and basic device facts such as manufacturer checks, model, brand,
 * OS version and screen size. getDeviceId first asks FCMUtils for a stored id. Otherwise it builds
 * one from ANDROID_ID, or from an MD5 of a random UUID, and hands the result to
 * FCMUtils.saveDeviceId. The remaining methods read Build fields or the window size directly and
 * keep no state of their own.
 */
package com.dallavan.pool.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import com.dallavan.pool.core.common.log.logE
import com.dallavan.pool.modules.push.FCMUtils
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID

object DeviceUtil {
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        // A non-empty value from FCMUtils.getDeviceId is returned as is, skipping ANDROID_ID and
        // the save below.
        val lastDeviceId = FCMUtils.getDeviceId()
        if (!TextUtils.isEmpty(lastDeviceId)) {
            return lastDeviceId!!
        }

        var userId: String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (TextUtils.isEmpty(userId)) {
            // With no ANDROID_ID the id is random, so it only stays stable if the value saved
            // below is returned by FCMUtils.getDeviceId on later calls.
            val uuid = UUID.randomUUID().toString()
            userId = getMD5(uuid)
        }

        // getMD5 returns null when MD5 is unavailable; turning that into an empty string keeps the
        // non-null assertion below from throwing.
        if (TextUtils.isEmpty(userId)) {
            userId = ""
        }

        FCMUtils.saveDeviceId(userId)

        return userId!!
    }

    /**
     * Each digest byte is moved from signed -128..127 into 0..255 and padded to two hex digits, so
     * byte -1 gives "ff" and byte 10 gives "0a", making a 32-character string for the 16-byte
     * digest.
     */
    fun getMD5(str: String): String? {
        return try {
            val digest = MessageDigest.getInstance("MD5")
            digest.update(str.toByteArray())
            val hashBytes = digest.digest()
            val hexString = StringBuilder()
            for (b in hashBytes) {
                var v = b.toInt()
                if (v < 0) {
                    v += 256
                }
                if (v < 16) {
                    hexString.append("0")
                }
                hexString.append(Integer.toHexString(v))
            }
            hexString.toString()
        } catch (e: NoSuchAlgorithmException) {
            logE(e.message)
            null
        }
    }

    @JvmStatic
    fun isMIUI(): Boolean {
        val manufacturer = Build.MANUFACTURER
        return "xiaomi".equals(manufacturer, ignoreCase = true) ||
            "Redmi".equals(manufacturer, ignoreCase = true)
    }

    fun getModel(): String? = Build.MODEL

    fun getBrand(): String? = Build.BRAND

    fun getOsVersion(): String? = Build.VERSION.RELEASE

    fun getOsType(): String = "android"

    /**
     * Formats the size as height then width, e.g. "2400*1080". API 30+ uses the current window
     * bounds, older versions the real metrics of the default display, and any exception yields "".
     */
    fun getRealResolution(context: Context): String {
        try {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val metrics = windowManager.currentWindowMetrics
                val bounds = metrics.bounds
                return bounds.height().toString() + "*" + bounds.width()
            } else {
                val defaultDisplay = windowManager.defaultDisplay
                val dm = DisplayMetrics()
                defaultDisplay.getRealMetrics(dm)
                return dm.heightPixels.toString() + "*" + dm.widthPixels
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }
}
