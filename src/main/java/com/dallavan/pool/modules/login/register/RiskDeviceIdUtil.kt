/*
 * Builds a device identifier once and then returns the copy cached in a preferences store. The
 * source is the Android ID, or a random UUID when that is missing. Its MD5 hex has a fixed segment
 * appended, and buildChecksum decodes the result to bytes, adds a 16-bit checksum and re-encodes
 * it as hex.
 */
package com.dallavan.pool.modules.login.register

import android.content.Context
import android.provider.Settings

import com.dallavan.pool.core.common.AppModule
import com.dallavan.pool.utils.DeviceUtil
import com.dallavan.pool.utils.Sp

import java.util.UUID

object RiskDeviceIdUtil {
    private const val SP_NAME = "risk_device_id"
    private const val KEY_DEVICE_ID = "device_id"
    private const val RANDOM_SEGMENT = "0000"

    fun getRiskDeviceId(context: Context = AppModule.provideContext()): String {
        val sp = Sp.from(context, SP_NAME)
        // Any stored non-empty value is returned as is, so a UUID-based ID stays the same once it
        // has been saved.
        val cached = sp.read().getString(KEY_DEVICE_ID, "")
        if (!cached.isNullOrEmpty()) {
            return cached
        }

        val androidId: String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val source = if (androidId.isNullOrEmpty()) UUID.randomUUID().toString() else androidId
        val md5 = DeviceUtil.getMD5(source)?.lowercase() ?: ""
        if (md5.length != 32) return ""
        // The 32 MD5 chars plus the 4-char segment make 36 hex chars, or 18 bytes. The checksum
        // adds 2 bytes, so a well-formed result is 40 chars, which is the only length that gets
        // stored.
        val deviceId = buildChecksum("$md5$RANDOM_SEGMENT").lowercase()
        if (deviceId.length == 40) {
            sp.write().putString(KEY_DEVICE_ID, deviceId).apply()
        }
        return deviceId
    }

    // Appends a one's-complement sum of the 16-bit words to the decoded bytes.
    private fun buildChecksum(hex: String): String {
        val bytes = hexToBytes(hex) ?: return ""
        var sum = 0L
        for (i in bytes.indices step 2) {
            val word = ((bytes[i].toInt() and 0xff) shl 8) + (bytes[i + 1].toInt() and 0xff)
            sum += word.toLong()
        }
        // Folds the carries into the low 16 bits twice. For example, a sum of 0x1FFFE becomes 0x1
        // + 0xFFFE = 0xFFFF.
        var carry = (sum shr 16) + (sum and 0xffff)
        carry += (carry shr 16)
        val checksum = carry.inv()
        val out = ByteArray(bytes.size + 2)
        bytes.copyInto(out, 0, 0, bytes.size)
        out[bytes.size] = (checksum shr 8).toByte()
        out[bytes.size + 1] = checksum.toByte()
        return bytesToHex(out)
    }

    private fun hexToBytes(hex: String): ByteArray? {
        // Returns null for empty, odd-length or non-hex input, and buildChecksum then returns an
        // empty string.
        if (hex.isEmpty() || hex.length % 2 != 0) return null
        if (!hex.matches(Regex("[a-fA-F0-9]+"))) return null
        val out = ByteArray(hex.length / 2)
        for (i in out.indices) {
            val start = i * 2
            out[i] = hex.substring(start, start + 2).toInt(16).toByte()
        }
        return out
    }

    private fun bytesToHex(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            val value = b.toInt() and 0xff
            // toHexString drops the leading zero, so single-digit bytes are padded to two chars.
            if (value < 0x10) sb.append('0')
            sb.append(Integer.toHexString(value))
        }
        return sb.toString()
    }
}
