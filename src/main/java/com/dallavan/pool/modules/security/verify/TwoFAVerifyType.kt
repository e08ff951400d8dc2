package com.dallavan.pool.modules.security.verify

/**
 * Verification channels, each with its integer code; the codes skip 2.
 */
enum class TwoFAVerifyType(val type: Int) {
    // google
    GOOGLE(0),

    // 短信
    SMS(1),

    // 邮箱
    EMAIL(3)
}
