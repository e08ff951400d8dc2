/*
 * Retrofit service for reading and changing a wallet's recovery-notice setting, identified by a
 * key and a coin. Both methods are suspend functions, so callers must run them inside a coroutine.
 */
package com.dallavan.pool.modules.wallet.detail

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.wallet.detail.model.RecoveryNoticeBean
import com.dallavan.pool.modules.wallet.detail.model.RecoveryNoticeBody
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Wallet settings — recovery notice.
 *
 * `data.switch == true` means recovery-notice is ON.
 */
interface RecoveryNoticeApi {
    /**
     * Same path as the POST below; only the HTTP method separates reading the setting from writing
     * it.
     */
    @GET("/res/setting/wallet/recovery_notice")
    suspend fun queryWalletRecoveryNotice(
        @Query("key") key: String,
        @Query("coin") coin: String,
    ): NetResponse<RecoveryNoticeBean>

    /** POST recovery-notice toggle. */
    @POST("/res/setting/wallet/recovery_notice")
    suspend fun setWalletRecoveryNotice(@Body body: RecoveryNoticeBody): NetResponse<JsonElement>
}
