/*
 * Declares the Retrofit endpoints that post account language and currency changes. updateLanguage
 * sends no body, while updateCurrency sends a CurrencyBody as the request body.
 */
package com.dallavan.pool.modules.mine

import com.dallavan.pool.core.network.NetResponse
import com.dallavan.pool.modules.mine.model.CurrencyBody
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.POST

interface AccountPreferenceApi {
    @POST("/res/account/language/update")
    suspend fun updateLanguage(): NetResponse<JsonElement>

    @POST("/res/account/currency/update")
    suspend fun updateCurrency(@Body body: CurrencyBody): NetResponse<JsonElement>
}
