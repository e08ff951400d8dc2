/*
 * Returns the user's isIs_signin_verify flag, or false without user info.
 */
package com.dallavan.pool.utils.userinfo

suspend fun isSignAuth(): Boolean {
    val loginData = UserInfoManager.getUserInfo()
    return loginData?.isIs_signin_verify ?: false
}
