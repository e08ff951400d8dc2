/*
 * Returns the user's isHas_totp_auth flag, or false without user info.
 */
package com.dallavan.pool.utils.userinfo

suspend fun isHasTotpAuth(): Boolean {
    val loginData = UserInfoManager.getUserInfo()
    return loginData?.isHas_totp_auth ?: false
}
