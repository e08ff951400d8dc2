/*
 * Declares the LoggedIn and LoggedOut login changes; LoggedOut carries a nullable userId.
 */
package com.dallavan.pool.account

interface LoginChange {
    data object LoggedIn : LoginChange

    data class LoggedOut(
        val userId: String?,
    ) : LoginChange
}
