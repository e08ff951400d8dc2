/*
 * Resets stored user info by writing a default UserInfo into the DataStore and printing any
 * failure.
 */
package com.dallavan.pool.utils.userinfo

import androidx.datastore.core.DataStore
import com.dallavan.pool.model.account.UserInfo
import com.dallavan.pool.utils.AppModule

suspend fun UserInfoManager.clearUserInfoDataStore() {
    try {
        val userInfoDataStore: DataStore<UserInfo> =
            with(UserInfoSerializer) { AppModule.provideContext().userInfoDataStore }
        userInfoDataStore.updateData {
            return@updateData UserInfo()
        }
    } catch (throwable: Throwable) {
        throwable.printStackTrace()
    } finally {
        // This runs on success or failure, so clearJob is always reset.
        clearJob = null
    }
}
