/*
 * True only when account_type equals "main"; missing user info gives false.
 */
package com.dallavan.pool.utils.userinfo

suspend fun isMainAccount(): Boolean {
    val loginData = UserInfoManager.getUserInfo()
    return loginData?.account_type == "main"
}
