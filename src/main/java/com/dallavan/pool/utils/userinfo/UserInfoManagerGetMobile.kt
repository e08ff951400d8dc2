/*
 * Reads the mobile field from getUserInfo(), giving null when that returns null.
 */
package com.dallavan.pool.utils.userinfo

suspend fun UserInfoManager.getMobile(): String? {
    return getUserInfo()?.mobile
}
