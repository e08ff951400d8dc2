/*
 * True only for a non-null, non-empty email; null user info gives false.
 */
package com.dallavan.pool.utils.userinfo

suspend fun UserInfoManager.isHasEmail(): Boolean {
    return getUserInfo()?.email.isNullOrEmpty().not()
}
