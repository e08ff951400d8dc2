/*
 * Returns the user's isHas_payment_password flag, or false without user info.
 */
package com.dallavan.pool.utils.userinfo

suspend fun isHasPaymentPwd(): Boolean {
    val loginData = UserInfoManager.getUserInfo()
    return loginData?.isHas_payment_password ?: false
}
