/*
 * Repository that runs each recovery-notice request through apiCall, so callers deal with a
 * Boolean or a finished write instead of raw responses.
 */
package com.dallavan.pool.modules.wallet.detail

import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.modules.wallet.detail.model.RecoveryNoticeBody
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RecoveryNoticeRepository @Inject constructor(
    private val api: RecoveryNoticeApi,
) {
    /** Returns the `switch` flag — true means recovery-notice is ON. */
    suspend fun isNoticeOn(key: String, coin: String): Boolean {
        return apiCall { api.queryWalletRecoveryNotice(key, coin) }.switch
    }

    suspend fun setNotice(key: String, coin: String, on: Boolean) {
        // The JSON reply is ignored; the function returns once apiCall completes.
        apiCall { api.setWalletRecoveryNotice(RecoveryNoticeBody(key, coin, on)) }
    }
}
