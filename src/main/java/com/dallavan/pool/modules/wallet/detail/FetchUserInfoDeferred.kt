/*
 * Fetches the account info from the user info repository and returns success with the value or
 * failure with whatever was thrown.
 */
package com.dallavan.pool.modules.wallet.detail

import com.dallavan.pool.account.UserInfoRepository
import com.dallavan.pool.model.account.AccountInfo
import kotlinx.coroutines.CoroutineScope

internal suspend fun fetchUserInfoDeferred(scope: CoroutineScope): Result<AccountInfo?> {
    return try {
        val value =
            UserInfoRepository.get().fetchAccountInfo()
        Result.success(value)
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
