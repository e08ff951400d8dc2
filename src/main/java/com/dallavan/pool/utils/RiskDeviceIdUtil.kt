/*
 * Derives a device identifier and caches it in preferences so that later calls return the same
 * value. getRiskDeviceId hashes ANDROID_ID, or a random UUID when it is missing, appends a fixed
 * segment and a checksum, and stores the 40-character lowercase hex result. The private hex
 * helpers convert between string and bytes around the checksum step.
 */
package com.dallavan.pool.utils

import android.content.Context
import android.provider.Settings
import androidx.compose.runtime.internal.StabilityInferred
import java.util.Locale
import java.util.UUID

@StabilityInferred(parameters = 1)
object RiskDeviceIdUtil {

    private const val SP_NAME = "risk_device_id"
    private const val KEY_DEVICE_ID = "device_id"
    private const val RANDOM_SEGMENT = "0000"

    fun getRiskDeviceId(context: Context = AppModule.provideContext()): String {
        val sp = Sp.from(context, SP_NAME)
        // A non-empty cached id returns at once, so the id stays fixed across calls even when it
        // came from a random UUID.
        sp.read().getString(KEY_DEVICE_ID, "")?.takeIf { it.isNotEmpty() }?.let { return it }

        val raw = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            ?.ifEmpty { null }
            ?: UUID.randomUUID().toString()
        val md5 = DeviceUtil.getMD5(raw)?.lowercase(Locale.ROOT).orEmpty()
        if (md5.length != 32) return ""

        val encoded = buildChecksum(md5 + RANDOM_SEGMENT).lowercase(Locale.ROOT)
        // 32 MD5 hex digits plus the four-digit segment give 18 bytes, and the checksum adds 2, so
        // a full result is 20 bytes or 40 hex chars; an empty result from a failed parse is
        // returned but not cached.
        if (encoded.length == 40) {
            sp.write().putString(KEY_DEVICE_ID, encoded).apply()
        }
        return encoded
    }

    // Appends a 16-bit one's-complement checksum of the bytes to the hex string.
    private fun buildChecksum(hex: String): String {
        val data = hexToBytes(hex) ?: return ""
        var sum = 0L
        var i = 0
        // Bytes are read in pairs as big-endian 16-bit words, which needs an even byte count; the
        // 18-byte input has one.
        while (i < data.size) {
            val hi = data[i].toInt() and 0xFF
            val lo = data[i + 1].toInt() and 0xFF
            sum += (hi shl 8) + lo
            i += 2
        }

        sum = (sum shr 16) + (sum and 0xFFFF)
        sum += sum shr 16
        // Only the low 16 bits of this inverted Long are written below.
        val checksum = sum.inv()

        val encoded = ByteArray(data.size + 2)
        data.copyInto(encoded, 0)
        encoded[data.size] = (checksum shr 8).toByte()
        encoded[data.size + 1] = checksum.toByte()
        return bytesToHex(encoded)
    }

    private fun hexToBytes(hex: String): ByteArray? {
        if (hex.isEmpty() || hex.length % 2 != 0 || !Regex("[a-fA-F0-9]+").matches(hex)) return null
        val out = ByteArray(hex.length / 2)
        for (i in out.indices) {
            val part = hex.substring(i * 2, i * 2 + 2)
            out[i] = part.toInt(16).toByte()
        }
        return out
    }

    private fun bytesToHex(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            val value = b.toInt() and 0xFF
            if (value < 0x10) sb.append('0')
            sb.append(Integer.toHexString(value))
        }
        return sb.toString()
    }
}
