/*
 * Repository that wraps three DeleteAccountApi calls in suspend functions. Account info is fetched
 * through apiCall, which returns the DeleteAccountInfo model directly. The check and delete calls
 * go through apiCallRaw and return the whole NetResponse, so callers can read its code and
 * message.
 */
package com.dallavan.pool.modules.mine.safecenter.account

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.core.network.apiCall
import com.dallavan.pool.core.network.apiCallRaw
import com.dallavan.pool.modules.mine.safecenter.account.model.DeleteAccountBean
import com.dallavan.pool.modules.mine.safecenter.account.model.DeleteAccountBody
import com.dallavan.pool.modules.mine.safecenter.account.model.DeleteAccountInfo
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.JsonElement

@Singleton
class DeleteAccountRepository @Inject constructor(
    private val api: DeleteAccountApi,
) {

    suspend fun fetchDeleteAccountInfo(subAccount: String?): DeleteAccountInfo =
        apiCall { api.fetchDeleteAccountInfo(subAccount) }

    /**
     * Returns the raw NetResponse so the caller can act on its code, not only on the bean.
     */
    suspend fun checkDeleteAccount(subAccount: String?): NetResponse<DeleteAccountBean> =
        apiCallRaw { api.checkAccount(subAccount) }

    suspend fun deleteAccount(body: DeleteAccountBody): NetResponse<JsonElement> =
        apiCallRaw { api.deleteAccount(body) }
}
