/*
 * Reads the account field from getUserInfo(), giving null when that returns null.
 */
package com.dallavan.pool.utils.userinfo

suspend fun UserInfoManager.getAccount(): String? {
    return getUserInfo()?.account
}
