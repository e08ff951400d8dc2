package com.dallavan.pool.event

/**
 * Login state changed: [status] 0 is a login, 1 a logout of the user [id].
 */
class UserStatusEvent @JvmOverloads constructor(val status: Int, val id: String? = null) {
    val code: Int get() = status

    fun getEventStatus(): Int = status
}
