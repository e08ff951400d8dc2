/*
 * Keeps UserInfoManager in step with the persisted user info flow, and treats a read error as
 * default user info. Each emission installs a fresh userInfoDeferred. An entry without an id
 * clears the stored info and fails the deferred. Any other entry is built into LoginData, cached
 * in mLoginData and used to complete the deferred.
 */
package com.dallavan.pool.utils.userinfo

import com.dallavan.pool.model.account.LoginData
import com.dallavan.pool.model.account.UserInfo
import com.dallavan.pool.utils.AppModule
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest

suspend fun preloadingUserInfoV2() {
    with(UserInfoSerializer) { AppModule.provideContext().userInfoDataStore }
        .data
        .catch {
            // fall back to an empty user info when the store cannot be read
            emit(UserInfo.getDefaultInstance())
        }
        .collectLatest { uis ->
            UserInfoManager.userInfoDeferred = CompletableDeferred()
            // A missing or empty id leaves nothing to build LoginData from.
            if (uis.id.isNullOrEmpty()) {
                UserInfoManager.clearUserInfo(AppModule.provideContext())
                UserInfoManager.userInfoDeferred?.completeExceptionally(IllegalStateException("user info is null but user status is login."))
            } else {
                val data = LoginData().build(uis)
                UserInfoManager.mLoginData = data
                UserInfoManager.userInfoDeferred?.complete(data!!)
            }
        }
}
