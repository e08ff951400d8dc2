/*
 * Retrofit endpoint that POSTs an account-freeze request with no body and returns the untyped JSON
 * reply wrapped in NetResponse.
 */
package com.dallavan.pool.modules.mine.safecenter

import com.dallavan.pool.core.network.NetResponse
import kotlinx.serialization.json.JsonElement
import retrofit2.http.POST

interface AccountFreezeApi {

    @POST("/res/account/freezeuser")
    suspend fun freezeUser(): NetResponse<out JsonElement>
}
