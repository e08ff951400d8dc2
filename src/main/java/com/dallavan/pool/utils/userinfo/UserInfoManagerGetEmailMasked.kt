/*
 * Reads email_masked from getUserInfo(), giving null when that returns null.
 */
package com.dallavan.pool.utils.userinfo

suspend fun UserInfoManager.getEmailMasked(): String? {
    return getUserInfo()?.email_masked
}
