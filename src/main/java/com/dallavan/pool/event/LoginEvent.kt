package com.dallavan.pool.event

/**
 * Login state changed: [type] 0 is a login, 1 a logout of [userId].
 */
class LoginEvent @JvmOverloads constructor(val type: Int, val userId: String? = null) {
    val status: Int get() = type

    val code: Int get() = type
}
