/*
 * Reads country_code from getUserInfo(), giving null when that returns null.
 */
package com.dallavan.pool.utils.userinfo

suspend fun UserInfoManager.getCountryCode(): String? {
    return getUserInfo()?.country_code
}
