/*
 * True only for a non-null, non-empty mobile; null user info gives false.
 */
package com.dallavan.pool.utils.userinfo

suspend fun UserInfoManager.isHasMobile(): Boolean {
    return getUserInfo()?.mobile.isNullOrEmpty().not()
}
