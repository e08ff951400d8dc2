/*
 * Reads the email field from getUserInfo(), giving null when that returns null.
 */
package com.dallavan.pool.utils.userinfo

suspend fun UserInfoManager.getEmail(): String? {
    return getUserInfo()?.email
}
