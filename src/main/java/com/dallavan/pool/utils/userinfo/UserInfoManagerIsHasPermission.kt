/*
 * True only when account_type is non-empty and not "delegate"; no user gives false.
 */
package com.dallavan.pool.utils.userinfo

suspend fun isHasPermission(): Boolean {
    val loginData = UserInfoManager.getUserInfo()
    return !loginData?.account_type.isNullOrEmpty() && loginData?.account_type != "delegate"
}
