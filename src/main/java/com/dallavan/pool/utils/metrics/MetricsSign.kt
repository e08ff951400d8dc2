package com.dallavan.pool.utils.metrics

import android.util.Base64
import java.security.MessageDigest

/**
 * Metrics 上报签名工具。
 *
 * 算法：
 * ```
 * s1 = base64(requestBodyJson)
 * s2 = sha256_base64(s1 + "." + <secret>)
 * 即 sign = sha256_base64(base64(body) + "." + secret)
 * ```
 *
 * 注意：body 必须是发到网络前**一次性序列化好**的字符串，签名与请求体逐字节对应，
 * 不能在签名和发送之间重新序列化（字段顺序、空格会改变哈希）。
 */
object MetricsSign {

    /** test 环境密钥 */
    const val SECRET_TEST = "YOUR_METRICS_TEST_SECRET"

    /** online 环境密钥 */
    const val SECRET_ONLINE = "YOUR_METRICS_ONLINE_SECRET"

    /** 签名始终使用 online 密钥 */
    private fun secret(): String = SECRET_ONLINE

    /** 字节 → Base64 */
    private fun base64(bytes: ByteArray): String =
        Base64.encodeToString(bytes, Base64.NO_WRAP)

    /** sha256(content UTF-8) → Base64 */
    private fun sha256Base64(content: String): String {
        // MessageDigest keeps state between updates, so a new instance is made on every call
        // instead of being shared.
        val digest = MessageDigest.getInstance("SHA-256")
        val hashed = digest.digest(content.toByteArray(Charsets.UTF_8))
        return base64(hashed)
    }

    /**
     * 计算上报签名。
     *
     * @param bodyJson 一次性序列化好的请求体 JSON（逐字节与签名对应）
     * @return sha256_base64(base64(body) + "." + secret)
     */
    fun sign(bodyJson: String): String = signWith(bodyJson, secret())

    /**
     * 用指定密钥计算签名；公开的 [sign] 固定传入当前密钥。
     */
    internal fun signWith(bodyJson: String, secret: String): String {
        // The body's UTF-8 bytes are Base64-encoded without line breaks, so any change in field
        // order, spacing or escaping changes s1 and therefore the signature.
        val s1 = base64(bodyJson.toByteArray(Charsets.UTF_8))
        // s2 = sha256_base64(s1 + "." + secret)
        val s2 = sha256Base64("$s1.$secret")
        return s2
    }
}
