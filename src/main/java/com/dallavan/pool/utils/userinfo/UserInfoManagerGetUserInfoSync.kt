/*
 * Returns LoginData without suspending, using the cached mLoginData first and blocking on
 * userInfoDeferred otherwise.
 */
package com.dallavan.pool.utils.userinfo

import com.dallavan.pool.model.account.LoginData
import kotlinx.coroutines.runBlocking

fun UserInfoManager.getUserInfoSync(): LoginData? {
    return if (mLoginData != null) {
        mLoginData
    } else if (userInfoDeferred?.isCompleted == true) {
        mLoginData
    } else {
        mLoginData = try {
            // Blocks the calling thread; a null deferred or any thrown failure leaves mLoginData
            // null.
            runBlocking { userInfoDeferred?.await() }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            null
        }
        mLoginData
    }
}
