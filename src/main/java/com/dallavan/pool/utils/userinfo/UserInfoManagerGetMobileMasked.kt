/*
 * Reads mobile_masked from getUserInfo(), giving null when that returns null.
 */
package com.dallavan.pool.utils.userinfo

suspend fun UserInfoManager.getMobileMasked(): String? {
    return getUserInfo()?.mobile_masked
}
