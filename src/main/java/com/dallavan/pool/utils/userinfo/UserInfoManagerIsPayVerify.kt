/*
 * Returns the user's isIs_payment_verify flag, or false without user info.
 */
package com.dallavan.pool.utils.userinfo

suspend fun isPayVerify(): Boolean {
    val loginData = UserInfoManager.getUserInfo()
    return loginData?.isIs_payment_verify ?: false
}
