/*
 * Caches the given LoginData in UserInfoManager.mLoginData without writing the data store.
 */
package com.dallavan.pool.utils.userinfo

import com.dallavan.pool.model.account.LoginData

fun storeLoginData(loginData: LoginData) {
    UserInfoManager.mLoginData = loginData
}
