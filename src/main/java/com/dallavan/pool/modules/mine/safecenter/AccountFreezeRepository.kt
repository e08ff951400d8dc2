/*
 * Sends the account freeze request to AccountFreezeApi through apiCall, using one shared injected
 * instance.
 */
package com.dallavan.pool.modules.mine.safecenter

import com.dallavan.pool.core.network.apiCall
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AccountFreezeRepository @Inject constructor(
    private val api: AccountFreezeApi,
) {
    suspend fun freezeUser() {
        // Whatever apiCall returns is dropped, so callers receive no result.
        apiCall { api.freezeUser() }
    }
}
